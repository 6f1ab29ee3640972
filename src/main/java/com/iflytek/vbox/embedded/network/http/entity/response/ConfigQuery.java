/*
 * Wraps a single "type" value as the whole JSON body; a null argument replaces the "" default.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 配置地址查询
 */
public class ConfigQuery {
    @Expose
    @SerializedName("type")
    public String type = "";

    public ConfigQuery(String type) {
        this.type = type;
    }
}
