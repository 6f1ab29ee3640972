/*
 * Gson model of a switch state, holding an open flag and a number, both as strings. typeToken
 * yields ResponseWrapper<SwitchInfo> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SwitchInfo {
    @Expose
    @SerializedName("isopen")
    public String isOpen;
    @Expose
    @SerializedName("num")
    public String num;

    public static final TypeToken<ResponseWrapper<SwitchInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<SwitchInfo>>() {
        };
    }
}
