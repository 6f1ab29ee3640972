/*
 * Reports a phone's IMEI together with physicalAddress, vboxId and appTicket as four string keys.
 * All four are set in one call and none is checked, so empty values are sent as "".
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 上报手机IMEI
 */
public class ImeiRequest {
    @Expose
    @SerializedName("imei")
    public String imei = "";
    @Expose
    @SerializedName("physicaladdress")
    public String physicalAddress = "";
    @Expose
    @SerializedName("vboxid")
    public String vboxId = "";
    @Expose
    @SerializedName("appticket")
    public String appTicket = "";

    public ImeiRequest(String imei, String physicalAddress, String vboxId, String appTicket) {
        this.imei = imei;
        this.physicalAddress = physicalAddress;
        this.vboxId = vboxId;
        this.appTicket = appTicket;
    }
}
