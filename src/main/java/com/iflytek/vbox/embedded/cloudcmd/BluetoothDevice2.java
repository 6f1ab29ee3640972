/*
 * Gson model for one Bluetooth device entry; when the JSON omits a field, the strings stay empty,
 * state stays 0 and type stays 1.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BluetoothDevice2 {
    @SerializedName("name")
    @Expose
    public String name = "";
    
    @SerializedName("address")
    @Expose
    public String address = "";
    
    @SerializedName("state")
    @Expose
    public int state = 0;
    
    @SerializedName("type")
    @Expose
    public int type = 1;
}
