/*
 * Sends a user id with its token under "userid" and "token". Both come from the constructor and
 * neither is checked for being empty.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfoRequest {
    @Expose
    @SerializedName("userid")
    public String userId = "";
    @Expose
    @SerializedName("token")
    public String token = "";

    public UserInfoRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
