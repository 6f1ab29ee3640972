package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging info. Both values are 0 when absent.
 */
public class QueryBase {
    /**
     * 总数据量
     */
    @SerializedName("total")
    @Expose
    public int total;
    /**
     * 开始数据下标
     */
    @SerializedName("start")
    @Expose
    public int start;
}
