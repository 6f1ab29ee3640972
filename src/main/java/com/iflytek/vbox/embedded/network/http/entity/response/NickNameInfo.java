/*
 * Gson model for a nickname reply. typeToken gives ResponseWrapper<NickNameInfo> for the generic
 * parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class NickNameInfo {

    /**
     * Empty by default, so a reply without the key leaves an empty name, not null.
     */
    @Expose
    @SerializedName("nickname")
    public String nickName = "";

    public static final TypeToken<ResponseWrapper<NickNameInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<NickNameInfo>>() {
        };
    }
}
