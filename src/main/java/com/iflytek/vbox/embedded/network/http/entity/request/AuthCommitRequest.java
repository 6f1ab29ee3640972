package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提交第三方授权结果
 */
public class AuthCommitRequest {
    @Expose
    @SerializedName("openbizid")
    public String openBizId = "";
    @Expose
    @SerializedName("openid")
    public String openId = "";
    /**
     * "1" for a web page authorisation, "2" for one returned by another app.
     */
    @Expose
    @SerializedName("type")
    public String type = "";
    /**
     * "1" authorised, "0" refused.
     */
    @Expose
    @SerializedName("authresult")
    public String authResult = "";
    /**
     * JSON list of the values the other app returned; "" for a web page authorisation.
     */
    @Expose
    @SerializedName("result")
    public String result = "";

    /**
     * type and authResult carry the codes above as text, so pass "1", not 1. Every argument, null
     * included, replaces its "" default.
     */
    public AuthCommitRequest(String openBizId, String openId, String type, String authResult, String result) {
        this.openBizId = openBizId;
        this.openId = openId;
        this.type = type;
        this.authResult = authResult;
        this.result = result;
    }
}
