package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 收藏结果. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class CollectResult {
    public static final TypeToken<ResponseWrapper<CollectResult>> typeToken() {
        // The anonymous subclass keeps ResponseWrapper<CollectResult> available to Gson at
        // runtime.
        return new TypeToken<ResponseWrapper<CollectResult>>() {
        };
    }
}
