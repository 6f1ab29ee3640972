/*
 * Marks a notice, identified by uuid, with an isnew value.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadStatusRequest {

    @SerializedName(value = "uuid")
    @Expose
    public String uuid;
    @SerializedName(value = "isnew")
    @Expose
    public String isNew;

    /**
     * u becomes uuid and n becomes isNew.
     */
    public ReadStatusRequest(String u ,String n) {
        uuid = u;
        isNew = n;
    }
}
