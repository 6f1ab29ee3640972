/*
 * Sends a registration as six string keys: type, openid, token, phone number, password and
 * verification code. One constructor sets all six, so a caller must give a value for each field,
 * even ones its form of registration leaves empty. The password goes into the body exactly as
 * given.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 注册
 */
public class RegisterRequest {
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("openid")
    public String openId = "";
    @Expose
    @SerializedName("token")
    public String token = "";
    @Expose
    @SerializedName("telno")
    public String telNo = "";
    @Expose
    @SerializedName("password")
    public String password = "";
    @Expose
    @SerializedName("vcode")
    public String vcode = "";

    public RegisterRequest(String type, String openId, String token, String telNo, String password, String vcode) {
        this.type = type;
        this.openId = openId;
        this.token = token;
        this.telNo = telNo;
        this.password = password;
        this.vcode = vcode;
    }
}
