/*
 * Identifies the device by physical address, IMEI and app ticket.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备信息
 */
public class DeviceRequest {

    public DeviceRequest(String vboxPhysicalAddress, String imei, String appTicket) {
        this.vboxPhysicalAddress = vboxPhysicalAddress;
        this.imei = imei;
        this.appTicket = appTicket;
    }

    @Expose
    @SerializedName("vboxphysicaladdress")
    public String vboxPhysicalAddress = "";

    @Expose
    @SerializedName("imei")
    public String imei = "";

    @Expose
    @SerializedName("appticket")
    public String appTicket = "";

    /**
     * Not set by the constructor, so it is sent as an empty string unless a caller assigns it.
     */
    @Expose
    @SerializedName("qrymusic")
    public String qryMusic = "";
}
