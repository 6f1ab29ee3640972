/*
 * Holds one message of a feedback reply as Gson reads it; fields missing from the JSON stay "".
 */
package com.iflytek.vbox.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 反馈回复中的一条消息；type tells whose message it is.
 */
public class MessageItem {
    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("content")
    public String content = "";

    @Expose
    @SerializedName("time")
    public String time = "";

    /**
     * The anonymous subclass keeps List<MessageItem> visible at runtime, so Gson can parse a JSON
     * array into this list.
     */
    public static TypeToken<List<MessageItem>> messageListType() {
        return new TypeToken<List<MessageItem>>() {
        };
    }
}
