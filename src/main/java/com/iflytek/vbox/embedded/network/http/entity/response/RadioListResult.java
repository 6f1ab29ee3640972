/*
 * Gson model pairing radio categories, as ColumnInfo4 entries, with a flat list of RadioInfo
 * channels, each under its own JSON key.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioListResult {

    @Expose
    @SerializedName("radiocategory")
    public List<ColumnInfo4> columns;

    @Expose
    @SerializedName("radioinfo")
    public List<RadioInfo> radioList;

}
