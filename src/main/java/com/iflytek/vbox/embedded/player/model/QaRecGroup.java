/*
 * The type field is an int and is sent as a JSON number, unlike the string codes in the request
 * classes. The constructor sets all three fields, and a null string argument replaces its ""
 * default.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 列表来源：语义理解结果（type 1，content 为 qareccontent）或歌手（type 2，singerId）。
 */
public class QaRecGroup {
    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("content")
    public String content = "";

    @Expose
    @SerializedName("singerid")
    public String singerId = "";

    public QaRecGroup(int type, String content, String singerId) {
        this.type = type;
        this.content = content;
        this.singerId = singerId;
    }
}
