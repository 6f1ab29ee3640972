/*
 * Holds server configuration decoded from JSON: a base address string, a common-config object
 * typed with CacheCountRequest, and a timeout block.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.request.CacheCountRequest;

public class ServerConfig {
    /**
     * 服务API根地址
     */
    @SerializedName("apibaseurl")
    @Expose
    public String encryptBaseUrl = "";

    /**
     * 通用配置
     */
    @SerializedName("vboxcommonconfig")
    @Expose
    public CacheCountRequest commonConfig;

    /**
     * 超时配置
     */
    @SerializedName("timeoutconfig")
    @Expose
    public TimeoutConfig timeoutConfig;

    /**
     * Being a static nested class, it needs no ServerConfig instance to be created; seconds is 0
     * when its key is missing.
     */
    public static class TimeoutConfig {
        @SerializedName("seconds")
        @Expose
        public int seconds;
    }

    public ServerConfig() {

    }
}
