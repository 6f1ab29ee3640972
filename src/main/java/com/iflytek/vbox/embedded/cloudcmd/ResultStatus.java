/*
 * Gson model with a string code and a string description.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ResultStatus
{
    @SerializedName("code")
    @Expose
    public String code;
    
    @SerializedName("desc")
    @Expose
    public String desc;
    
    /**
     * Returns an anonymous TypeToken subclass so the ResultEnvelope<ResultStatus> type survives
     * erasure for Gson.
     */
    public static final TypeToken<ResultEnvelope<ResultStatus>> responseType()
    {
        return new TypeToken<ResultEnvelope<ResultStatus>>(){};
    }
}
