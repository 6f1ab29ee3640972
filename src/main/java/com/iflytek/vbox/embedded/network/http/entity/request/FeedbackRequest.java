/*
 * Sends feedback text and contact details, plus an optional third value. The two-argument
 * constructor leaves other as "", and the three-argument one chains to it before setting other.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 意见反馈
 */
public class FeedbackRequest {
    @Expose
    @SerializedName("content")
    public String content = "";//反馈内容
    @Expose
    @SerializedName("contact")
    public String contact = "";//联系方式
    @Expose
    @SerializedName("other")
    public String other = "";

    public FeedbackRequest(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }

    public FeedbackRequest(String content, String contact, String other) {
        this(content, contact);
        this.other = other;
    }
}
