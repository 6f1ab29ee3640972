/*
 * Identifies a column by number and type under columnno and columntype; neither field has a
 * default, so null arguments stay null.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColumnRequest {

    public ColumnRequest(String columnNo, String columnType) {
        this.columnNo = columnNo;
        this.columnType = columnType;
    }

    @Expose
    @SerializedName("columnno")
    public String columnNo;

    @Expose
    @SerializedName("columntype")
    public String columnType;
}
