/*
 * Gson model pairing a key string with a code string; either is left null when absent. typeToken
 * yields ResponseWrapper<KeyCode> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class KeyCode {
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("code")
    public String code;

    public static final TypeToken<ResponseWrapper<KeyCode>> typeToken() {
        return new TypeToken<ResponseWrapper<KeyCode>>() {
        };
    }
}
