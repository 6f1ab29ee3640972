/*
 * Holds one named, typed parameter value, all as strings.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * AppCommandRequest carries a list of these as its request parameters.
 */
public class RequestParam implements Serializable{
    @Expose
    @SerializedName("name")
    public String name = "";//参数名
    @SerializedName("type")
    @Expose
    public String type = "";//参数类型
    @Expose
    @SerializedName("value")
    public String value = "";//参数对应的值
}
