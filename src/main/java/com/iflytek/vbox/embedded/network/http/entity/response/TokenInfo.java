/*
 * Gson model for a token reply. typeToken yields ResponseWrapper<TokenInfo>, so the wrapper's
 * generic payload is parsed as this class.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class TokenInfo {
    @Expose
    @SerializedName("token")
    public String token;

    public static final TypeToken<ResponseWrapper<TokenInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<TokenInfo>>() {
        };
    }
}
