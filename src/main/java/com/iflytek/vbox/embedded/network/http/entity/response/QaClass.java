/*
 * Gson model of one question-and-answer class, grouping its QaItem entries.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QaClass {
    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("rec")
    public String rec = "";

    /**
     * Starts at -1, so a reply lacking count can be told apart from a real zero.
     */
    @Expose
    @SerializedName("count")
    public int count = -1;

    @Expose
    @SerializedName("qaclassitems")
    public List<QaItem> qaClassItems;


}
