/*
 * Gson-mapped voice settings, with each field tied to a JSON key; a field that Gson leaves unset
 * keeps its default of an empty string or -1.
 */
package com.iflytek.vbox.android.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceParams implements Serializable {

    @Expose
    @SerializedName("id")
    public String id = "";
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("name")
    public String name = "";
    @Expose
    @SerializedName("speaktype")
    public int speakType = -1;
    @Expose
    @SerializedName("sex")
    public int sex = -1;
    @Expose
    @SerializedName("showtext")
    public String showText = "";

    // speaker
    @Expose
    @SerializedName("voicer")
    public String voicer = "";
    //语速
    @SerializedName("speed")
    @Expose
    public String speed = "";
    //音调
    @SerializedName("pitch")
    @Expose
    public String pitch = "";
    //音量
    @SerializedName("volume")
    @Expose
    public String volume = "";

    /**
     * The no-arg constructor lets Gson and callers start from the field defaults, while the other
     * constructors set only name, or id and name.
     */
    public VoiceParams() {
    }

    public VoiceParams(String name) {
        this.name = name;
    }

    public VoiceParams(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
