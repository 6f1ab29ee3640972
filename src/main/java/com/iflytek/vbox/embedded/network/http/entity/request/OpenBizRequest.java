/*
 * Sends a business id, a type and its parameters. bizParams is a single string, so the caller must
 * encode any structured parameters before passing them.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 开放平台业务
 */
public class OpenBizRequest {
    @Expose
    @SerializedName("openbizid")
    public String openBizId = "";
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("bizparams")
    public String bizParams = "";

    public OpenBizRequest(String openBizId, String type, String bizParams) {
        this.openBizId = openBizId;
        this.type = type;
        this.bizParams = bizParams;
    }
}
