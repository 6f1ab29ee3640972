/*
 * Column description with name, number, type, description, picture and source strings, plus an
 * optional display config and a NoeBookInfo. NoeResponse carries a list of these columns.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoeColumn implements Serializable {
    @Expose
    @SerializedName("columnname")
    public String columnName = "";
    @Expose
    @SerializedName("columnno")
    public String columnNo = "";
    @Expose
    @SerializedName("columntype")
    public String columnType = "";
    @Expose
    @SerializedName("columndesc")
    public String columnDesc = "";
    @Expose
    @SerializedName("columnpic")
    public String columnPic = "";
    /**
     * Defaults to "1" when the key is absent, the same default as NoeBookInfo.source.
     */
    @Expose
    @SerializedName("columnsource")
    public String columnSource = "1";
    @Expose
    @SerializedName("columnconfig")
    public ColumnConfig columnConfig;
    @Expose
    @SerializedName("noebookinfo")
    public NoeBookInfo noeBookInfo;

    /**
     * Non-static inner class, so creating one with new needs an enclosing NoeColumn instance. Its
     * two strings have no defaults and stay null when their keys are absent.
     */
    public class ColumnConfig {
        @Expose
        @SerializedName("displaytype")
        public String displayType;

        @Expose
        @SerializedName("bottomtips")
        public String bottomTips;
    }
}
