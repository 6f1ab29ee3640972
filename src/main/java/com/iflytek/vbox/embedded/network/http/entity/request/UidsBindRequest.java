/*
 * Sends a uids string with a mapped id for binding.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UidsBindRequest {
    @SerializedName("uids")
    @Expose
    public String uids;
    @SerializedName("mappedid")
    @Expose
    public String mappedId;

    public UidsBindRequest(String ids, String mids) {
        uids = ids;
        mappedId = mids;
    }
}
