/*
 * Sends one business id under openbizid. The private field is read only through Gson, and the
 * constructor replaces its empty default.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenBizIdRequest {
    
    
    public OpenBizIdRequest(String openBizId) {
        this.openBizId = openBizId;
    }
    
    @Expose
    @SerializedName("openbizid")
    private String openBizId = "";
}
