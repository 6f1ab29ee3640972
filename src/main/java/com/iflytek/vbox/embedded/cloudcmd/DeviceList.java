/*
 * Gson model of Bluetooth device lists with an integer connection state; the paired and available
 * lists stay null, not empty, when their keys are missing.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DeviceList {
    @SerializedName("connectstate")
    @Expose
    public int connectState;
    
    @SerializedName("paireddevices")
    @Expose
    public List<BluetoothDevice2> pairedDevices;
    
    @SerializedName("availabledevices")
    @Expose
    public List<BluetoothDevice2> availableDevices;
    
    /**
     * Returns a TypeToken so Gson can parse a DeviceList wrapped inside a ResultEnvelope.
     */
    public static final TypeToken<ResultEnvelope<DeviceList>> responseType() {
        return new TypeToken<ResultEnvelope<DeviceList>>(){};
    }
}
