/*
 * Holds radio detail decoded from JSON: a list of RadioResource items, three string switches for
 * collect and order support, and a picture path. No field has a default, so each one is null when
 * its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioDetail {
    @SerializedName("radiores")
    @Expose
    public List<RadioResource> radioResInfos;
    @SerializedName("iscollect")
    @Expose
    public String isCollect;
    @SerializedName("supportcollect")
    @Expose
    public String supportCollect;
    @SerializedName("supportorder")
    @Expose
    public String supportOrder;
    @SerializedName("radiopic")
    @Expose
    public String radioPic;
}
