/*
 * Filters messages by read flag and message type.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlagTypeRequest {
    @Expose
    @SerializedName("flag")
    private String flag = "";//  已读/未读
    @Expose
    @SerializedName("type")
    private String type = "";// 消息类型

    /**
     * The fields are private with no getters, so the values are only reachable through
     * serialization.
     */
    public FlagTypeRequest(String flag, String type) {
        super();
        this.flag = flag;
        this.type = type;
    }
}
