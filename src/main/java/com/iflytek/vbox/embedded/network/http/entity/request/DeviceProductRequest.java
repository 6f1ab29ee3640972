/*
 * Sends a product source and, optionally, product ids and a device name. The one-argument
 * constructor leaves productid, productcid and devicename null, so a default Gson drops those
 * keys; the four-argument constructor fills them all. The private fields have no getters and are
 * read only through Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备商品信息
 */
public class DeviceProductRequest {

    @Expose
    @SerializedName("source")
    private String source = "";

    @Expose
    @SerializedName("productid")
    private String productId;

    @Expose
    @SerializedName("productcid")
    private String productCid;

    @Expose
    @SerializedName("devicename")
    private String deviceName;

    public DeviceProductRequest(String source) {
        this.source = source;
    }

    public DeviceProductRequest(String source, String productId, String productCid, String deviceName) {
        this.source = source;
        this.productId = productId;
        this.productCid = productCid;
        this.deviceName = deviceName;
    }
}
