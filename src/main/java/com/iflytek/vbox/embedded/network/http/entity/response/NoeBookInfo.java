/*
 * Book position made of source, level, book and unit strings. source starts as "1" and the others
 * start empty, so an absent source key reads as "1".
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoeBookInfo {
    @Expose
    @SerializedName("source")
    public String source = "1";

    @Expose
    @SerializedName("level")
    public String level = "";

    @Expose
    @SerializedName("book")
    public String book = "";

    @Expose
    @SerializedName("unit")
    public String unit = "";
}
