/*
 * Gson model carrying one URL under the "url" key, set through its only constructor.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlInfo {
    @Expose
    @SerializedName("url")
    public String url;

    public UrlInfo(String url) {
        this.url = url;
    }
}
