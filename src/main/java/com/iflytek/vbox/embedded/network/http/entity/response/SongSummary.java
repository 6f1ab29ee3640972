/*
 * Holds a short song record with an id, name, singer name and singer id, each read from its own
 * key and defaulting to an empty string when that key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongSummary {
    /**
     * 资源id
     */
    @SerializedName("songid")
    @Expose
    public String songId = "";
    /**
     * 歌曲名
     */
    @SerializedName("songname")
    @Expose
    public String songName = "";
    /**
     * 歌手名
     */
    @SerializedName("singername")
    @Expose
    public String singerName = "";
    /**
     * 歌手id
     */
    @SerializedName("singerid")
    @Expose
    public String singerId = "";
}
