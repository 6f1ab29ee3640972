/*
 * Holds the hotwordinfo array as a list of HotWord; the list stays null when the key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotWordInfoList {
    @SerializedName("hotwordinfo")
    @Expose
    public List<HotWord> hotWords;
}
