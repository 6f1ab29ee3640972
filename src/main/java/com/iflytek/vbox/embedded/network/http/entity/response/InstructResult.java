package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 指令查询结果. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class InstructResult {
    public static final TypeToken<ResponseWrapper<InstructResult>> typeToken() {
        // The anonymous subclass is what carries the wrapper's type argument to Gson.
        return new TypeToken<ResponseWrapper<InstructResult>>() {
        };
    }
}
