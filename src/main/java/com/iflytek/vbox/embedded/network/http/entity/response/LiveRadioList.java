/*
 * Collects the liveradioinfo array into items, which is null rather than empty when the key is
 * missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveRadioList {
    @SerializedName("liveradioinfo")
    @Expose
    public List<LiveRadio> items;
}
