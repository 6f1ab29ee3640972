/*
 * Asks for the call records of one user under "userid", the same key UserInfoRequest uses.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 通话记录查询
 */
public class CallRecordRequest {
    @Expose
    @SerializedName("userid")
    public String userId = "";

    public CallRecordRequest(String userId) {
        this.userId = userId;
    }
}
