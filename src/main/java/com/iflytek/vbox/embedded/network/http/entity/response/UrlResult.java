/*
 * Holds one address read from the url key.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class UrlResult {
    @SerializedName("url")
    @Expose
    public String url = "";

    public UrlResult(String url) {
        this.url = url;
    }

    /**
     * Returns an anonymous TypeToken so that a ResponseWrapper<UrlResult> keeps its generic
     * payload type for Gson.
     */
    public static final TypeToken<ResponseWrapper<UrlResult>> typeToken() {
        return new TypeToken<ResponseWrapper<UrlResult>>() {
        }; // 需要使用匿名内部类
    }
}
