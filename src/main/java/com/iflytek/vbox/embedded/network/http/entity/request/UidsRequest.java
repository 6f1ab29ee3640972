/*
 * Sends a single uids string.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UidsRequest {
    @SerializedName("uids")
    @Expose
    public String uids;

    public UidsRequest(String ids){
        uids = ids;
    }
}
