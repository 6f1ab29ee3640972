/*
 * One ranking entry parsed from JSON. String fields default to empty, while rankshowinfos, a list
 * of ShowInfo items, is null whenever its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankInfo {

    @Expose
    @SerializedName("rankno")
    public String rankNo = "";

    @Expose
    @SerializedName("rankname")
    public String rankName = "";

    @Expose
    @SerializedName("rankpics")
    public String rankPics = "";

    @Expose
    @SerializedName("rankrestype")
    public String rankResType = "";

    @Expose
    @SerializedName("rankshowinfos")
    public List<ShowInfo> rankShowInfos;
}
