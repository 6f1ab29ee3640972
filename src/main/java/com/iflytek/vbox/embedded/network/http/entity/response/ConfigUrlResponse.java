/*
 * Gson target holding the configuration URL from the configurl key; the URL defaults to an empty
 * string when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * 获取配置url实体结果类
 */
public class ConfigUrlResponse {
    @SerializedName("configurl")
    @Expose
    public String configUrl = "";

    /**
     * Returns a new token for ResponseWrapper<ConfigUrlResponse> on each call, so Gson can parse
     * the wrapped payload with its full generic type.
     */
    public static final TypeToken<ResponseWrapper<ConfigUrlResponse>> typeToken() {
        return new  TypeToken<ResponseWrapper<ConfigUrlResponse>>(){};
    }
}
