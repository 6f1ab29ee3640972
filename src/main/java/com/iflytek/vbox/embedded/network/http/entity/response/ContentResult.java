package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 内容提交结果. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class ContentResult {
    public static final TypeToken<ResponseWrapper<ContentResult>> typeToken() {
        // The empty braces make a subclass, so the generic type survives erasure.
        return new TypeToken<ResponseWrapper<ContentResult>>() {
        };
    }
}
