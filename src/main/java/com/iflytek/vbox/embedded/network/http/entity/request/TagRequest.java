/*
 * Sends one tag id under "tagid"; the string is passed through unchanged.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 标签
 */
public class TagRequest {
    @Expose
    @SerializedName("tagid")
    public String tagId = "";

    public TagRequest(String tagId) {
        this.tagId = tagId;
    }
}
