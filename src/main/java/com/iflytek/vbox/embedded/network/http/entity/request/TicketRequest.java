/*
 * Sends a pin and a tgt string together; the constructor replaces both empty defaults with its
 * arguments.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketRequest {

    public TicketRequest(String pin, String tgt) {
        this.pin = pin;
        this.tgt = tgt;
    }

    @Expose
    @SerializedName("pin")
    public String pin = "";

    @Expose
    @SerializedName("tgt")
    public String tgt = "";
}
