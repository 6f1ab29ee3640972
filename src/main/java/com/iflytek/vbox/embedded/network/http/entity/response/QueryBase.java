/*
 * Carries the paging block of a response: total and start are ints that default to 0, and
 * sessionId is a string that stays null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryBase {
    /**
     * 总数据量
     */
    @SerializedName("total")
    @Expose
    public int totalCount;
    /**
     * 开始数据下标
     */
    @SerializedName("start")
    @Expose
    public int start;
    @SerializedName("sessionid")
    @Expose
    public String sessionId;
}
