/*
 * Single-translation response that maps noetransinfo to one NoeTrans, while NoeTransList handles
 * the plural noetransinfos key.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class NoeTransResponse {
    @SerializedName("noetransinfo")
    @Expose
    public NoeTrans noeTransInfo;

    public static final TypeToken<ResponseWrapper<NoeTransResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<NoeTransResponse>>() {
        };
    }
}
