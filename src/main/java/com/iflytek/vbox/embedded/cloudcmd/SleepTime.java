/*
 * Three int timings, timeM, timeS and sleeptime, read inside a ResultEnvelope through
 * getTypeToken.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SleepTime {
    @Expose
    @SerializedName("timeM")
    public int timeM;

    @Expose
    @SerializedName("timeS")
    public int timeS;

    /**
     * Held in sleepTime but read from and written to the key sleeptime.
     */
    @Expose
    @SerializedName("sleeptime")
    public int sleepTime;

    public static final TypeToken<ResultEnvelope<SleepTime>> getTypeToken() {
        return new TypeToken<ResultEnvelope<SleepTime>>() {
        };
    }
}
