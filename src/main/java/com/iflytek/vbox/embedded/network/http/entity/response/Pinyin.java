/*
 * Pinyin text paired with a separate display form, both empty strings by default; RecommendTheme
 * holds a list of these.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pinyin {
    @SerializedName("pinyin")
    @Expose
    public String pinyin = "";

    @SerializedName("pinyinshow")
    @Expose
    public String pinyinShow = "";
}
