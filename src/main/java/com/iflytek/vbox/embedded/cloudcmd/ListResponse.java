/*
 * Gson model with a string code and message plus a list of loosely typed maps, whose numeric
 * values Gson reads as Double by default.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ListResponse {
    @SerializedName("code")
    @Expose
    public String code;
    
    @SerializedName("msg")
    @Expose
    public String msg;
    
    @SerializedName("list")
    @Expose
    public List<Map<String,Object>> list;
    
    /**
     * Anonymous TypeToken keeping the ResultEnvelope<ListResponse> type for parsing.
     */
    public static final TypeToken<ResultEnvelope<ListResponse>> responseType() {
        return new TypeToken<ResultEnvelope<ListResponse>>(){};
    }
}
