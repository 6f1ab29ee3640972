package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 标签下的资源. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class TagResourceList {
    public static final TypeToken<ResponseWrapper<TagResourceList>> typeToken() {
        // The anonymous subclass keeps the wrapper's type argument at runtime.
        return new TypeToken<ResponseWrapper<TagResourceList>>() {
        };
    }
}
