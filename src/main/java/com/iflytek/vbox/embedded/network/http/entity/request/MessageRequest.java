/*
 * Builds a message body with id, title, content, read flag, type and new content, all private and
 * emitted only through serialization.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息请求对象
 * 
 */
public class MessageRequest {
    @Expose
    @SerializedName("tid")
    private String tid = "";//消息id
    @Expose
    @SerializedName("title")
    private String title = "";//消息标题
    @Expose
    @SerializedName("content")
    private String content = "";//消息内容
    @Expose
    @SerializedName("flag")
    private String flag = "";//  已读/未读
    @Expose
    @SerializedName("type")
    private String type = "";// 消息类型
    @Expose
    @SerializedName("newcontent")
    private String newContent = "";// 新消息内容

    /**
     * With no tid the id stays empty, which suits a message that does not exist yet.
     */
    public MessageRequest(String title, String content, String flag, String type, String newContent) {
        super();
        this.title = title;
        this.content = content;
        this.flag = flag;
        this.type = type;
        this.newContent = newContent;
    }

    /**
     * Given a tid, this form leaves content and flag empty and sets only title, type and new
     * content.
     */
    public MessageRequest(String tid, String title, String type, String newContent) {
        super();
        this.tid = tid;
        this.title = title;
        this.type = type;
        this.newContent = newContent;
    }
}
