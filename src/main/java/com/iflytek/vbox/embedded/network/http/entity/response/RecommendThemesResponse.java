/*
 * Response listing recommended themes as ThemeInfo objects from the player model package, not as
 * RecommendTheme. typeToken() gives Gson the ResponseWrapper<RecommendThemesResponse> type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.player.model.ThemeInfo;

import java.util.List;

public class RecommendThemesResponse {
    @SerializedName("recommendthemes")
    @Expose
    public List<ThemeInfo> recommendThemes;

    public static final TypeToken<ResponseWrapper<RecommendThemesResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<RecommendThemesResponse>>() {
        };
    }
}
