/*
 * Carries one nickname field, which is null until a caller assigns it.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NicknameRequest {

    @Expose
    @SerializedName("nickname")
    public String nickname;
}
