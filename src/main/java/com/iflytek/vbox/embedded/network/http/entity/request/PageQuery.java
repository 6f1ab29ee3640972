/*
 * Holds paging for ApiRequest's reqqrybase: a start offset, a count and an asc or desc order.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分页查询
 *
 */
public class PageQuery {
    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("start")
    public int start;
    /**
     * Stays desc unless the three-argument constructor is given ASC.
     */
    @Expose
    @SerializedName("order")
    public String order = "desc";

    public enum SortOrder {
        DESC,
        ASC
    }

    /**
     * Leaves order at desc. For example, (20, 10) asks for 10 items from offset 20, newest first.
     */
    public PageQuery(int start, int count) {
        this.count = count;
        this.start = start;
    }

    /**
     * t must be non-null, because a switch on a null enum throws NullPointerException.
     */
    public PageQuery(int start, int count, SortOrder t) {
        this.start = start;
        this.count = count;
        switch (t) {
            case ASC:
                order = "asc";
                break;
            case DESC:
                order = "desc";
                break;
        }
    }
}
