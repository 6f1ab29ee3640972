/*
 * Gson model of one song in the list that page script passes to JsBridge.setPlayingSong; every
 * field defaults to an empty string, so a missing key leaves "" rather than null.
 */
package com.ixrivio.speakerapp.javascript;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongItem {

    @Expose
    @SerializedName("seq")
    public String seq = "";
    @Expose
    @SerializedName("songId")
    public String songId = ""; // 歌曲ID
    @Expose
    @SerializedName("songName")
    public String songName = ""; // 歌名
    @Expose
    @SerializedName("singer")
    public String singer = ""; // 歌手名
    @Expose
    @SerializedName("url")
    public String url = "";
    @Expose
    @SerializedName("img")
    public String img = ""; // 图片URL地址
    @Expose
    @SerializedName("songremark")
    public String songRemark = ""; // 描述
}
