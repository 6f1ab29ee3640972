/*
 * Carries one custom wake word request or reply as a JSON object keyed by the SerializedName
 * annotations. The constructors chain from widest to narrowest, so each sets only its own extra
 * fields and leaves the rest at their initial empty strings. The getters return only the pinyin,
 * the display pinyin and the rating.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Custom wake word packet, sent to the speaker and sent back by it with its rating.
 * type: "1" add, "2" replace extraWakeWord, "3" delete, "4" give up a pending replacement.
 * level runs from "A" (best) downwards.
 */
public class RandomCodePacket {
    /**
     * Every field starts as an empty string, so a field that no constructor fills is written as ""
     * rather than left out, unless a caller passes null.
     */
    @Expose
    @SerializedName("wakeword")
    private String wakeWord = "";

    @Expose
    @SerializedName("extrawakeword")
    private String extraWakeWord = "";

    @Expose
    @SerializedName("pinyin")
    private String pinyin = "";

    @Expose
    @SerializedName("prepinyin")
    private String prePinyin = "";

    @Expose
    @SerializedName("pinyinshow")
    private String pinyinShow = "";

    @Expose
    @SerializedName("level")
    private String level = "";

    @Expose
    @SerializedName("url")
    private String url = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    public RandomCodePacket(String wakeWord, String type) {
        this.wakeWord = wakeWord;
        this.type = type;
    }

    public RandomCodePacket(String wakeWord, String pinyin, String pinyinShow, String level, String url, String type) {
        this(wakeWord, type);
        this.pinyin = pinyin;
        this.pinyinShow = pinyinShow;
        this.level = level;
        this.url = url;
    }

    /**
     * The eight-argument form runs the six-argument one, which runs the two-argument one, and then
     * sets extraWakeWord and prePinyin on top.
     */
    public RandomCodePacket(String wakeWord, String extraWakeWord, String pinyin, String prePinyin, String pinyinShow,
                            String level, String url, String type) {
        this(wakeWord, pinyin, pinyinShow, level, url, type);
        this.extraWakeWord = extraWakeWord;
        this.prePinyin = prePinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinShow() {
        return pinyinShow;
    }

    public String getLevel() {
        return level;
    }
}
