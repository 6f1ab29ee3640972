/*
 * Sends a single resource id under "resid"; the constructor stores it without any check.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 取消收藏
 */
public class UncollectRequest {
    @Expose
    @SerializedName("resid")
    public String resId = "";

    public UncollectRequest(String resId) {
        this.resId = resId;
    }
}
