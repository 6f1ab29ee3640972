/*
 * Asks about authorisation for one business and user by "openbizid", "openid" and "type".
 * AuthCommitRequest sends these same three keys and adds the result fields.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 开放平台授权信息
 */
public class OpenAuthRequest {
    @Expose
    @SerializedName("openbizid")
    public String openBizId = "";
    @Expose
    @SerializedName("openid")
    public String openId = "";
    @Expose
    @SerializedName("type")
    public String type = "";

    public OpenAuthRequest(String openBizId, String openId, String type) {
        this.openBizId = openBizId;
        this.openId = openId;
        this.type = type;
    }
}
