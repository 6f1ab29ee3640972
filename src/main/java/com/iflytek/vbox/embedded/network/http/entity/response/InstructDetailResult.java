package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 指令详情. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class InstructDetailResult {
    public static final TypeToken<ResponseWrapper<InstructDetailResult>> typeToken() {
        // Each call builds a new token; the braces keep the type argument for Gson.
        return new TypeToken<ResponseWrapper<InstructDetailResult>>() {
        };
    }
}
