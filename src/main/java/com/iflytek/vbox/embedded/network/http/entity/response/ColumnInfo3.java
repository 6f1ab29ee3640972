/*
 * Describes one column decoded from JSON: its number, name and types as strings, a list of
 * TagInfo2 tags and a nested list of ColumnInfo4 class entries. The strings default to empty, but
 * both lists stay null when their keys are missing, so callers must null-check them before
 * iterating.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColumnInfo3 implements Serializable {

    /**
     * 栏目ID
     */
    @SerializedName("columnno")
    @Expose
    public String columnNo = "";
    /**
     * 栏目名称
     */
    @SerializedName("columnname")
    @Expose
    public String columnName = "";
    /**
     * 标签类型
     */
    @SerializedName("tagtype")
    @Expose
    public String tagType = "";
    /**
     * 栏目类型
     */
    @SerializedName("columntype")
    @Expose
    public String columnType = "";
    /**
     * 标签信息
     */
    @SerializedName("taginfos")
    @Expose
    public List<TagInfo2> tagInfos;


    @SerializedName("classinfo")
    @Expose
    public List<ColumnInfo4> classInfos;

    public ColumnInfo3() {
    }
}
