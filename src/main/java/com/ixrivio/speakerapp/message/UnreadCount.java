/*
 * Gson model of unread totals; both stay 0 when their keys are absent.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

/**
 * 服务器返回未读消息总数
 * 
 */
public class UnreadCount {

    /**
     * Returns a new token so Gson can read the wrapped generic type.
     */
    public static final TypeToken<ResponseWrapper<UnreadCount>> typeToken() {
        return new TypeToken<ResponseWrapper<UnreadCount>>() {
        };
    }

    @Expose
    @SerializedName("unread")
    public int unread;

    @Expose
    @SerializedName("bizunread")
    public int bizUnread;
}
