/*
 * Sends a wake word, its pinyin and a mode code. Field initializers run before the constructor
 * body even though the fields are declared after it, so the passed values replace the "" defaults.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 自定义唤醒词：type "0" 只评测，"1" 保存
 */
public class WakeWordRequest {

    public WakeWordRequest(String wakeWord, String pinyin, String type) {
        this.wakeWord = wakeWord;
        this.pinyin = pinyin;
        this.type = type;
    }

    @Expose
    @SerializedName("wakeword")
    public String wakeWord = "";

    @Expose
    @SerializedName("pinyin")
    public String pinyin = "";

    @Expose
    @SerializedName("type")
    public String type = "";
}
