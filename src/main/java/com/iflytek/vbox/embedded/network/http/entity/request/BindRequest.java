/*
 * Sends a mapped id together with a phone number for binding.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindRequest {
    @SerializedName("mappedid")
    @Expose
    public String mappedId;
    @SerializedName("telno")
    @Expose
    public String telNo;

    public BindRequest(String mId, String phone) {
        mappedId = mId;
        telNo = phone;
    }
}
