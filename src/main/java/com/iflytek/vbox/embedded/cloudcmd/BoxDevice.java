/*
 * Gson model for a box entry with info text, IP, a connection flag and a device id; strings
 * default to empty and connected to false.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoxDevice {
    @SerializedName("info")
    @Expose
    public String info = "";
    
    @SerializedName("ip")
    @Expose
    public String ip = "";
    
    @SerializedName("connected")
    @Expose
    public boolean connected;
    
    @SerializedName("devid")
    @Expose
    public String devId = "";
}
