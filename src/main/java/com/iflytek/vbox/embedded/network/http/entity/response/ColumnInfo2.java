/*
 * Gson model of one content column. It holds identity and display strings plus optional nested
 * banner, radio, broadcast and sub-column lists and a more-column config, each under its own JSON
 * key. Nested objects whose keys are absent stay null. Because the class is Serializable, Java
 * serialization of a column succeeds only if every non-null nested object is Serializable too.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColumnInfo2 implements Serializable {
    @Expose
    @SerializedName("columnno")
    public String columnNo;

    @Expose
    @SerializedName("columntype")
    public String columnType;

    @Expose
    @SerializedName("columnname")
    public String columnName;

    /**
     * displayType and radioSource default to empty strings, so a reply missing these keys still
     * gives non-null values, unlike the three identity fields above.
     */
    @Expose
    @SerializedName("displaytype")
    public String displayType = "";

    @Expose
    @SerializedName("radiosource")
    public String radioSource = "";

    @Expose
    @SerializedName("bannerlistinfo")
    public BannerList bannerListInfo;

    @Expose
    @SerializedName("radiolistinfo")
    public RadioInfoList2 radioListInfo;

    @Expose
    @SerializedName("broadcastlistinfo")
    public BroadcastList broadcastListInfo;

    @Expose
    @SerializedName("columninfolist")
    public ColumnInfoList2 columnInfoList;

    @Expose
    @SerializedName("columnconfig")
    public MoreColumnConfig columnConfig;
}
