/*
 * Reports a status for one business and user as "openbizid", "openid" and "status". The same id
 * pair keys OpenAuthRequest and AuthCommitRequest.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 上报授权状态
 */
public class ReportRequest {
    @Expose
    @SerializedName("openbizid")
    public String openBizId = "";
    @Expose
    @SerializedName("openid")
    public String openId = "";
    @Expose
    @SerializedName("status")
    public String status = "";

    public ReportRequest(String openBizId, String openId, String status) {
        this.openBizId = openBizId;
        this.openId = openId;
        this.status = status;
    }
}
