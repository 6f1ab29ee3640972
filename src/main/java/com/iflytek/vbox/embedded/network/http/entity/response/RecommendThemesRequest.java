/*
 * Sends a type code and a list of RecommendTheme objects under "recommendthemes". The list has no
 * default, and the JSON array keeps the order the caller gave.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 主题排序; the list is stored as passed.
 */
public class RecommendThemesRequest {
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("recommendthemes")
    public List<RecommendTheme> recommendThemes;

    public RecommendThemesRequest(String type, List<RecommendTheme> recommendThemes) {
        this.type = type;
        this.recommendThemes = recommendThemes;
    }
}
