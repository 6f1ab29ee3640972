/*
 * Sends one process id under procid from a private field that only Gson reads.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcIdRequest {

    public ProcIdRequest(String procId) {
        this.procId = procId;
    }

    @Expose
    @SerializedName("procid")
    private String procId = "";
}
