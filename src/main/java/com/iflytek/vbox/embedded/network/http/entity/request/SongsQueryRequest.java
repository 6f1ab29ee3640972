/*
 * Searches songs by name, singer and album, together with a source and a type. The type field is
 * an int defaulting to 0 and is sent as a JSON number, while the other four values are strings.
 * The constructor sets all five, and a null string argument replaces its "" default.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 歌曲查询
 */
public class SongsQueryRequest {
    @Expose
    @SerializedName("songname")
    public String songName = "";
    @Expose
    @SerializedName("singername")
    public String singerName = "";
    @Expose
    @SerializedName("albumname")
    public String albumName = "";
    @Expose
    @SerializedName("source")
    public String source = "";
    @Expose
    @SerializedName("type")
    public int type = 0;

    public SongsQueryRequest(String songName, String singerName, String albumName, String source, int type) {
        this.songName = songName;
        this.singerName = singerName;
        this.albumName = albumName;
        this.source = source;
        this.type = type;
    }
}
