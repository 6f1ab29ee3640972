/*
 * Gson model of one user or push message; string fields default to empty, except source, which
 * defaults to "1", and status, which defaults to "0". MessageCenter chooses the screen from
 * msgType, matches the push token against msgId and passes title, content and time to the text
 * screen.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息信息
 */
public class MessageInfo {

    /** 产品ID */
    @Expose
    @SerializedName("pid")
    public String pid = "";

    /** 消息ID */
    @Expose
    @SerializedName("msgid")
    public String msgId = "";

    /** 标题 */
    @Expose
    @SerializedName("title")
    public String title = "";

    /** 内容 */
    @Expose
    @SerializedName("content")
    public String content = "";

    /** 消息类型 */
    @Expose
    @SerializedName("msgtype")
    public String msgType = "";

    /** 消息标记 */
    @Expose
    @SerializedName("msgflag")
    public String msgFlag = "";

    /** 消息来源 */
    @Expose
    @SerializedName("source")
    public String source = "1";

    /** 创建时间 */
    @Expose
    @SerializedName("time")
    public String time = "";

    /** 消息状态 */
    @Expose
    @SerializedName("status")
    public String status = "0";

    /** 状态不为 "0" 时返回 true */
    public boolean isUnread() {
        // A message with no status key keeps "0" and counts as read.
        return !status.equalsIgnoreCase("0");
    }
}
