/*
 * Collects the radioinfo array into items of RadioInfo; the field is null when the key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioInfoList {
    @SerializedName("radioinfo")
    @Expose
    public List<RadioInfo> items;
}
