/*
 * Gson request body holding a single message type, set by the constructor.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息类型查询
 */
public class MessageTypeQuery {

    /** 消息类型 */
    @Expose
    @SerializedName("type")
    public String type = "";

    public MessageTypeQuery(String type) {
        this.type = type;
    }
}
