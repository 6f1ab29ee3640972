/*
 * Carries a list of DemoInfo under the instruct key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络请求对象
 */
public class InstructRequest {
    /**
     * No constructor sets this, so it is null until a caller assigns it.
     */
    @SerializedName(value = "instruct")
    @Expose
    public List<DemoInfo> instruct;
}
