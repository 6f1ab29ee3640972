/*
 * Requests one ranking by number and resource type; the constructor replaces both empty defaults
 * with its arguments.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankRequest {

    public RankRequest(String rankNo, String resType) {
        this.rankNo = rankNo;
        this.resType = resType;
    }

    @Expose
    @SerializedName("rankno")
    public String rankNo = "";

    @Expose
    @SerializedName("restype")
    public String resType = "";
}
