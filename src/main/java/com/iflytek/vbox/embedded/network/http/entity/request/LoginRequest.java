/*
 * Login body that covers several sign-in styles through one set of lower-case keys, with every
 * field starting as an empty string. The two constructors fill different subsets: one sets only
 * type, osType and tokenCode, and the other sets the account, third-party token and
 * verification-code fields. A field a constructor skips keeps "" and is still serialized, so the
 * server receives an empty value for it rather than a missing key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录
 */
public class LoginRequest {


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
    @SerializedName("refreshtoken")
    public String refreshToken = "";

    @Expose
    @SerializedName("telno")
    public String telNo = "";

    @Expose
    @SerializedName("password")
    public String password = "";

    @Expose
    @SerializedName("vcode")
    public String vcode = "";

    /**
     * No constructor sets clientVersion, uhomeToken or uhomeClientId; callers must assign them
     * after construction, or they are sent empty.
     */
    @Expose
    @SerializedName("clientversion")
    public String clientVersion = "";

    @Expose
    @SerializedName("uhometoken")
    public String uhomeToken = "";

    @Expose
    @SerializedName("uhomeclientid")
    public String uhomeClientId = "";

    @Expose
    @SerializedName("ostype")
    public String osType = "";

    @Expose
    @SerializedName("tokencode")
    public String tokenCode = "";

    public LoginRequest(String type, String osType, String tokenCode) {
        this.type = type;
        this.osType = osType;
        this.tokenCode = tokenCode;
    }

    public LoginRequest(String type, String openId, String token, String refreshToken, String telNo, String password, String vcode) {
        this.type = type;
        this.openId = openId;
        this.token = token;
        this.refreshToken = refreshToken;
        this.telNo = telNo;
        this.password = password;
        this.vcode = vcode;
    }
}
