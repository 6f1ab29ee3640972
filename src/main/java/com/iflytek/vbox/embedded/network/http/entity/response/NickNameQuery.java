/*
 * Pairs a vboxId with a nickname and a user id. The userId field is sent under the key "uid", not
 * "userid" as in CallRecordRequest and UserInfoRequest.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 昵称查询
 */
public class NickNameQuery {
    @Expose
    @SerializedName("vboxid")
    public String vboxId = "";
    @Expose
    @SerializedName("nickname")
    public String nickName = "";
    @Expose
    @SerializedName("uid")
    public String userId = "";

    public NickNameQuery(String vboxId, String nickName, String userId) {
        this.vboxId = vboxId;
        this.nickName = nickName;
        this.userId = userId;
    }
}
