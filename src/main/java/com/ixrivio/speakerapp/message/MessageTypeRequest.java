/*
 * Gson request body pairing a type with a message type, sent under the keys "type" and "msgtype";
 * both are set by the constructor.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息类型请求
 */
public class MessageTypeRequest {

    /** 消息类型 */
    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("msgtype")
    public String msgType = "";

    public MessageTypeRequest(String type, String msgType) {
        this.type = type;
        this.msgType = msgType;
    }
}
