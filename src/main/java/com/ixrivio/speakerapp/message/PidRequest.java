/*
 * Gson request body with a single pid field, empty until assigned.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息请求基础类
 */
public class PidRequest {

    @Expose
    @SerializedName("pid")
    public String pid = "";
}
