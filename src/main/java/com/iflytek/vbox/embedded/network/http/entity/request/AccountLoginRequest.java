/*
 * Carries account login fields as JSON, with each field written under the key in its
 * SerializedName; refreshToken keeps a mixed-case key while the others are lower case, and JSON
 * keys are case-sensitive. Every field starts as an empty string.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录
 */
public class AccountLoginRequest {


    @Expose
    @SerializedName("type")
    public String type = "";

    /**
     * 第三方账号登录开发者id
     */
    @Expose
    @SerializedName("openid")
    public String openId = "";

    /**
     * 第三方账号登录token
     */
    @Expose
    @SerializedName("token")
    public String token = "";

    /**
     * 第三方账号刷新token
     */
    @Expose
    @SerializedName("refreshToken")
    public String refreshToken = "";

    @Expose
    @SerializedName("telno")
    public String telNo = "";

    @Expose
    @SerializedName("password")
    public String password = "";

    /**
     * Assigns all six fields, so a constructed instance never keeps the empty defaults, and a null
     * argument leaves that field null.
     */
    public AccountLoginRequest(String type, String openId, String token, String refreshToken, String telNo, String password) {
        this.type = type;
        this.openId = openId;
        this.token = token;
        this.refreshToken = refreshToken;
        this.telNo = telNo;
        this.password = password;
    }
}
