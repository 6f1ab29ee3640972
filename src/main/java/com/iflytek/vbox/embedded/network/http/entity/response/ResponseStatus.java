/*
 * Maps the same status, returncode and returndesc keys as ResponseBase, but reads status as a
 * String, adds mssessionid and sets no defaults, so missing keys leave nulls; SongDetailResponse
 * uses it as its respbase.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    /**
     * 接口调用状态
     */
    @SerializedName("status")
    @Expose
    public String status;

    /**
     * 接口返回码
     */
    @SerializedName("returncode")
    @Expose
    public String returnCode;
    /**
     * 接口返回描述
     */
    @SerializedName("returndesc")
    @Expose
    public String returnDesc;
    /**
     * 代理Session标识
     */
    @SerializedName("mssessionid")
    @Expose
    public String mssessionId;
}
