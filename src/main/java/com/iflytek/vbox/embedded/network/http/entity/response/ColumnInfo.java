/*
 * Describes one column (栏目) parsed from a server JSON response. Each field takes its key from
 * @SerializedName. Besides its type, number, name and display type, a column can carry a config
 * object, a banner list and a theme list object.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 栏目实体类
 */
public class ColumnInfo implements Serializable {
    @SerializedName("columntype")
    @Expose
    public String columnType;
    @SerializedName("columnno")
    @Expose
    public String columnNo;
    @SerializedName("columnname")
    @Expose
    public String columnName;
    /**
     * Starts as an empty string, so a JSON object without a displaytype key still gives a non-null
     * value, as long as Gson builds the object through the no-argument constructor.
     */
    @SerializedName("displaytype")
    @Expose
    public String displayType = "";
    @SerializedName("columnconfig")
    @Expose
    public MoreColumnConfig columnConfig;
    @SerializedName("bannerlistinfo")
    @Expose
    public BannerList bannerListInfo;
    @SerializedName("themelistinfo")
    @Expose
    public ColumnInfoList themeListInfo;

    /**
     * Sets every field from its argument, so passing null for displayType replaces the
     * empty-string default.
     */
    public ColumnInfo(String columnType, String columnNo, String columnName, String displayType, MoreColumnConfig columnConfig, BannerList bannerListInfo, ColumnInfoList themeListInfo) {
        this.columnType = columnType;
        this.columnNo = columnNo;
        this.columnName = columnName;
        this.displayType = displayType;
        this.columnConfig = columnConfig;
        this.bannerListInfo = bannerListInfo;
        this.themeListInfo = themeListInfo;
    }

    /**
     * Other code cannot call this constructor, but Gson can reach it by reflection, and then the
     * field defaults above take effect.
     */
    private ColumnInfo() {
    }
}
