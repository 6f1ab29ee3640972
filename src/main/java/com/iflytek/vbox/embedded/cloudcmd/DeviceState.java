/*
 * Gson model holding a single integer state, which is 0 if absent.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class DeviceState{
    @SerializedName("state")
    @Expose
    public int state;
    /**
     * Supplies the generic envelope type that Gson needs to parse this model.
     */
    public static final TypeToken<ResultEnvelope<DeviceState>> responseType() {
        return new TypeToken<ResultEnvelope<DeviceState>>(){};
    }
}
