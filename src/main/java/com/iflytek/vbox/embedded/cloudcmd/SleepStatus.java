/*
 * Gson model with one integer issleep field, which is 0 when absent.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SleepStatus {
    @SerializedName("issleep")
    @Expose
    public int isSleep;
    
    /**
     * Envelope TypeToken used to parse this model with its generic type intact.
     */
    public static final TypeToken<ResultEnvelope<SleepStatus>> responseType() {
        return new TypeToken<ResultEnvelope<SleepStatus>>(){};
    }
}
