/*
 * One entry of a member-state query, sent as "type", "openid" and "token". Unlike most request
 * classes, its fields have no "" default, so a null argument stays null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One account whose member state is asked for inside VipRequest.
 */
public class VipReq {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("openid")
    public String openId;
    @Expose
    @SerializedName("token")
    public String token;

    public VipReq(String type, String openId, String token) {
        this.type = type;
        this.openId = openId;
        this.token = token;
    }
}
