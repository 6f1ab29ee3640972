/*
 * Sends a list of InfraredKey objects under "infraredkeys". The list is stored as passed, so a
 * null or empty list goes out as it is.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 红外按键
 */
public class InfraredKeysRequest {
    @Expose
    @SerializedName("infraredkeys")
    public List<InfraredKey> infraredKeys;

    public InfraredKeysRequest(List<InfraredKey> infraredKeys) {
        this.infraredKeys = infraredKeys;
    }
}
