/*
 * Sends the imported list as a single string under "content"; any structure inside that string is
 * the caller's to build.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 第三方歌单导入
 */
public class ThirdSongsRequest {
    @Expose
    @SerializedName("content")
    public String content = "";

    public ThirdSongsRequest(String content) {
        this.content = content;
    }
}
