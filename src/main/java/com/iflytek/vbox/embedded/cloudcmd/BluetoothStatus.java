/*
 * Gson model for a Bluetooth status reply, holding integer adapter and connection state codes plus
 * a nested DeviceList that stays null when absent.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class BluetoothStatus {
    @SerializedName("bluetoothstate")
    @Expose
    public int bluetoothState;
    
    @SerializedName("bluetoothconnectionstate")
    @Expose
    public int bluetoothConnectionState;
    
    @SerializedName("deviceinfolist")
    @Expose
    public DeviceList deviceInfoList;
    
    /**
     * Returns a fresh anonymous TypeToken so Gson keeps the full ResultEnvelope<BluetoothStatus>
     * generic type when parsing.
     */
    public static final TypeToken<ResultEnvelope<BluetoothStatus>> responseType() {
        return new TypeToken<ResultEnvelope<BluetoothStatus>>(){};
    }
}
