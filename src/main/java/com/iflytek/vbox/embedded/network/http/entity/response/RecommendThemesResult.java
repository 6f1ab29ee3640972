package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 主题排序结果. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class RecommendThemesResult {
    public static final TypeToken<ResponseWrapper<RecommendThemesResult>> typeToken() {
        // The braces create a subclass, so Gson can read the full generic type.
        return new TypeToken<ResponseWrapper<RecommendThemesResult>>() {
        };
    }
}
