/*
 * Sends one search keyword under "keyword"; nothing here checks it, so an empty string is passed
 * through.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 按关键字查询资源
 */
public class KeywordRequest {
    @Expose
    @SerializedName("keyword")
    public String keyword = "";

    public KeywordRequest(String keyword) {
        this.keyword = keyword;
    }
}
