/*
 * Holds the songotherinfo array as LyricInfo items; it is null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongOtherInfoList {
    @SerializedName("songotherinfo")
    @Expose
    public List<LyricInfo> infos;
}
