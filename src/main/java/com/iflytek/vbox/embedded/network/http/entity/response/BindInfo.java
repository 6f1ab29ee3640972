/*
 * Gson model for a bind-status reply. typeToken supplies the full ResponseWrapper<BindInfo> type,
 * so Gson can parse the generic wrapper with this payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class BindInfo {
    @Expose
    @SerializedName("isbind")
    public String isBind;

    public static final TypeToken<ResponseWrapper<BindInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<BindInfo>>() {
        };
    }
}
