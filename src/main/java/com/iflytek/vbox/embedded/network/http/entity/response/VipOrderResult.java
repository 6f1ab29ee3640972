package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.reflect.TypeToken;

/**
 * 会员订单结果. No caller reads a field of the body, so only the wrapper is parsed.
 */
public class VipOrderResult {
    public static final TypeToken<ResponseWrapper<VipOrderResult>> typeToken() {
        // The braces are needed for the generic type to reach Gson intact.
        return new TypeToken<ResponseWrapper<VipOrderResult>>() {
        };
    }
}
