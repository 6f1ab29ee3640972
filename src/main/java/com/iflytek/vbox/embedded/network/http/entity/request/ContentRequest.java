/*
 * Wraps one content string. The only constructor overwrites the empty default, so passing null
 * gives a null field.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentRequest {

    public ContentRequest(String content) {
        this.content = content;
    }

    @Expose
    @SerializedName("content")
    public String content = "";
}
