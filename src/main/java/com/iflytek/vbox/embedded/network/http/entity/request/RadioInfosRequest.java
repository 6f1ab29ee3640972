/*
 * Asks for a radio's resources by radio number, resource id and order, all as strings. The "order"
 * value is passed through unchanged, and nothing here checks its allowed values.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 电台资源
 */
public class RadioInfosRequest {
    @Expose
    @SerializedName("radiono")
    public String radioNo = "";
    @Expose
    @SerializedName("resourceid")
    public String resourceId = "";
    @Expose
    @SerializedName("order")
    public String order = "";

    public RadioInfosRequest(String radioNo, String resourceId, String order) {
        this.radioNo = radioNo;
        this.resourceId = resourceId;
        this.order = order;
    }
}
