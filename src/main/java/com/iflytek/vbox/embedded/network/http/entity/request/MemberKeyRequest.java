/*
 * Sends an activation request as five string keys: type, source, the code, the password and a key.
 * The one constructor is declared above the fields, but Java runs field initializers before the
 * constructor body, so the arguments are what is sent, null included.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 会员激活：激活码、密码和应用端随机生成的加密key
 */
public class MemberKeyRequest {

    public MemberKeyRequest(String type, String source, String cdKey, String password, String secretKey) {
        this.type = type;
        this.source = source;
        this.cdKey = cdKey;
        this.password = password;
        this.secretKey = secretKey;
    }

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("source")
    public String source = "";

    @Expose
    @SerializedName("cdkey")
    public String cdKey = "";

    @Expose
    @SerializedName("password")
    public String password = "";

    @Expose
    @SerializedName("secretkey")
    public String secretKey = "";
}
