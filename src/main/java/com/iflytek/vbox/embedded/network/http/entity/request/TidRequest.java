/*
 * Identifies a single message by its tid.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class TidRequest {
    @Expose
    @SerializedName("tid")
    private String tid = "";

    public TidRequest(String tid) {
        super();
        this.tid = tid;
    }

}
