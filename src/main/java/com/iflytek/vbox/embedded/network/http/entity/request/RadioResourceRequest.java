/*
 * Names one radio and one resource under radiono and resourceid. The constructor overwrites both
 * empty defaults, so null arguments give null fields.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RadioResourceRequest {

    public RadioResourceRequest(String radioNo, String resourceId) {
        this.radioNo = radioNo;
        this.resourceId = resourceId;
    }

    @Expose
    @SerializedName("radiono")
    public String radioNo = "";


    @Expose
    @SerializedName("resourceid")
    public String resourceId = "";
}
