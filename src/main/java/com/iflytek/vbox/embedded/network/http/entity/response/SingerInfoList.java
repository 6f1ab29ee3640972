/*
 * Wraps the singerinfo array as a list of SingerInfo, which stays null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingerInfoList {
    @SerializedName("singerinfo")
    @Expose
    public List<SingerInfo> singerInfos;
}
