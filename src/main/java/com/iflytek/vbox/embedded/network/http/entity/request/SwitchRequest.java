/*
 * Sends the switch state under "isopen" as a string, not a JSON boolean, so the caller chooses the
 * exact text.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 开关
 */
public class SwitchRequest {
    @Expose
    @SerializedName("isopen")
    public String isOpen = "";

    public SwitchRequest(String isOpen) {
        this.isOpen = isOpen;
    }
}
