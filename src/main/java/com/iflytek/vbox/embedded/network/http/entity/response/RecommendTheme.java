/*
 * Recommended theme at a given level, with a URL and a list of Pinyin entries. None of the fields
 * has a default, so absent keys leave them null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecommendTheme {
    @SerializedName("level")
    @Expose
    public String level;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("pinyins")
    @Expose
    public List<Pinyin> pinyins;

    public static final TypeToken<ResponseWrapper<RecommendTheme>> typeToken() {
        return new TypeToken<ResponseWrapper<RecommendTheme>>() {
        };
    }
}
