/*
 * Gson model for a generic reply with a numeric return code, a description and an untyped body,
 * which Gson fills with maps, lists or primitives mirroring the JSON.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class CommonResponse {
    @SerializedName("returncode")
    @Expose
    public int returnCode;
    
    @SerializedName("returndesc")
    @Expose
    public String returnDesc;
    
    @SerializedName("body")
    @Expose
    public Object body;
    
    /**
     * Anonymous TypeToken subclass that keeps the ResultEnvelope<CommonResponse> generic type for
     * Gson.
     */
    public static final TypeToken<ResultEnvelope<CommonResponse>> responseType() {
        return new TypeToken<ResultEnvelope<CommonResponse>>(){};
    }
}
