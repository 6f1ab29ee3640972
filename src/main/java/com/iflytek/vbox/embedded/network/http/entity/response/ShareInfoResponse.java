/*
 * Maps the shareinfo key to a NoticeItem. With no import, this is the NoticeItem in this same
 * package, not the request-package type that VboxInstrsResponse imports.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ShareInfoResponse {
    @SerializedName("shareinfo")
    @Expose
    public NoticeItem shareInfo;

    public static final TypeToken<ResponseWrapper<ShareInfoResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<ShareInfoResponse>>() {
        };
    }
}
