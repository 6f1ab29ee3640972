/*
 * Carries login credentials: platform type, openid, token, phone number and password.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 */
public class LoginRequest2 {
    @Expose
    @SerializedName("type")
    public String type = "";//接入平台标识
    @Expose
    @SerializedName("openid")
    public String openId = "";//openid
    @Expose
    @SerializedName("token")
    public String token = "";//登陆token
    @Expose
    @SerializedName("telno")
    public String telNo = "";//手机号
    @Expose
    @SerializedName("password")
    public String password = "";//密码

    /**
     * The psw argument becomes password. Every field is overwritten, so a null argument replaces
     * its empty default.
     */
    public LoginRequest2(String type, String openId, String token, String telNo, String psw) {
        super();
        this.type = type;
        this.openId = openId;
        this.token = token;
        this.telNo = telNo;
        this.password = psw;
    }

}
