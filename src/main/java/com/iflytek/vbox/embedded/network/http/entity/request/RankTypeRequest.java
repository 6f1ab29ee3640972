/*
 * Sends one ranking type. The sole constructor always overwrites the "1" default with its
 * argument.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankTypeRequest {

    public RankTypeRequest(String rankType) {
        this.rankType = rankType;
    }

    @Expose
    @SerializedName("ranktype")
    public String rankType = "1";
}
