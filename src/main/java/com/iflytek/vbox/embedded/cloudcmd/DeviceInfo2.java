/*
 * Gson model describing a device in a listing; its JSON keys mix case, such as isOnline,
 * deviceSSID, deviceID and SN, and must match exactly. Every string defaults to empty except
 * source, which defaults to "3" when the key is missing, and isOnline defaults to false.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo2 {
    @SerializedName("isOnline")
    @Expose
    public boolean isOnline;
    
    @SerializedName("deviceSSID")
    @Expose
    public String deviceSsid = "";
    
    @SerializedName("deviceName")
    @Expose
    public String deviceName = "";
    
    @SerializedName("deviceType")
    @Expose
    public String deviceType = "";
    
    @SerializedName("deviceID")
    @Expose
    public String deviceId = "";
    
    @SerializedName("deviceSubType")
    @Expose
    public String deviceSubType = "";
    
    @SerializedName("SN")
    @Expose
    public String sn = "";
    
    @SerializedName("imgUrl")
    @Expose
    public String imgUrl = "";
    
    @SerializedName("source")
    @Expose
    public String source = "3";
}
