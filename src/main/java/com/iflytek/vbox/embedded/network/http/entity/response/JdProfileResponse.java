/*
 * Profile response that pairs a jdprofile object with a userid string defaulting to empty. The
 * jdprofile object is parsed into the request-package NicknameRequest type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.NicknameRequest;

public class JdProfileResponse {
    @SerializedName("jdprofile")
    @Expose
    public NicknameRequest jdProfile;
    @SerializedName("userid")
    @Expose
    public String userId = "";

    /**
     * Token for ResponseWrapper<JdProfileResponse>, passed to Gson so the wrapper's generic
     * payload is typed.
     */
    public static final TypeToken<ResponseWrapper<JdProfileResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<JdProfileResponse>>() {
        };
    }
}
