/*
 * Gson request body holding a status type and the message ids under "msgids"; the constructor sets
 * both, replacing the empty defaults.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息状态请求
 */
public class MessageStatusRequest {

    /** 消息类型 */
    @Expose
    @SerializedName("type")
    public String type = "";

    /** 消息ID */
    @Expose
    @SerializedName("msgids")
    public String msgIds = "";

    public MessageStatusRequest(String type, String msgIds) {
        this.type = type;
        this.msgIds = msgIds;
    }
}
