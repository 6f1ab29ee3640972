/*
 * Gson model whose "openauthinfo" object is parsed into the request-side AppAuthRequest type.
 * typeToken yields ResponseWrapper<OpenAuthResult>, so the generic wrapper keeps its payload type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.AppAuthRequest;

public class OpenAuthResult {
    @Expose
    @SerializedName("openauthinfo")
    public AppAuthRequest openAuthInfo;

    public static final TypeToken<ResponseWrapper<OpenAuthResult>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenAuthResult>>() {
        };
    }
}
