/*
 * Gson model of whether push messages are switched on.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

/**
 * 服务器返回推送消息开关开闭状态
 */
public class OpenStatus {

    /**
     * Each call builds a new anonymous TypeToken so Gson keeps the full generic type despite
     * erasure.
     */
    public static final TypeToken<ResponseWrapper<OpenStatus>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenStatus>>() {
        };
    }

    /**
     * 是否开启（1：开启）
     */
    @Expose
    @SerializedName("isopen")
    public String openFlag = "";

    /**
     * Only "1", in any case, counts as open; the empty default reads as closed.
     */
    public boolean isOpen() {
        return openFlag.equalsIgnoreCase("1");
    }
}
