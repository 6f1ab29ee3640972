/*
 * Describes a device and its product: ids, names, product icon, partition tag, source and status,
 * each defaulting to an empty string.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备信息
 */
public class DeviceInfo {
    @Expose
    @SerializedName("deviceid")
    public String deviceId = "";//设备号
    @Expose
    @SerializedName("devicename")
    public String deviceName = "";//设备名
    @Expose
    @SerializedName("productname")
    public String productName = "";//产品名
    @Expose
    @SerializedName("productimg")
    public String productImg = "";//产品图标
    @Expose
    @SerializedName("productid")
    public String productId = "";//产品id
    @Expose
    @SerializedName("productcid")
    public String productCid = "";//产品分区标识
    @Expose
    @SerializedName("source")
    public String source = "";//来源
    /**
     * Sent as a string under the status key.
     */
    @Expose
    @SerializedName("status")
    public String status = "";//设备状态
}
