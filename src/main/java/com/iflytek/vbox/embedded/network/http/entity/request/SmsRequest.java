/*
 * Requests a verification code for a phone number. The three-argument constructor leaves openId
 * and token as "", and the five-argument one chains to it before setting them, so both forms send
 * all five keys.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 发送短信验证码
 */
public class SmsRequest {
    @Expose
    @SerializedName("type")
    public String type = "";// 验证码类型
    @Expose
    @SerializedName("telno")
    public String telNo = "";// 接收验证码的电话号码
    @Expose
    @SerializedName("accountid")
    public String accountId = "";// 服务器通信账号id
    @Expose
    @SerializedName("openid")
    public String openId = "";
    @Expose
    @SerializedName("token")
    public String token = "";

    public SmsRequest(String type, String telNo, String accountId) {
        this.type = type;
        this.telNo = telNo;
        this.accountId = accountId;
    }

    public SmsRequest(String type, String telNo, String accountId, String openId, String token) {
        this(type, telNo, accountId);
        this.openId = openId;
        this.token = token;
    }
}
