/*
 * Request body for adding songs to a playlist, written by Gson under the lowercase keys in the
 * SerializedName annotations.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 添加歌曲
 */
public class AddSongsRequest {
    @Expose
    @SerializedName("playlistno")
    public String playlistNo = "";
    @Expose
    @SerializedName("playlistname")
    public String playlistName = "";
    @Expose
    @SerializedName("source")
    public String source = "";
    @Expose
    @SerializedName("songids")
    public String songIds = "";
    @Expose
    @SerializedName("type")
    public int type = 0;
    @Expose
    @SerializedName("songcount")
    public int songCount = 0;

    /**
     * Sets all six fields from its arguments, so every construction overwrites the initial values
     * above; type and songCount are written as JSON numbers and the rest as strings.
     */
    public AddSongsRequest(String playlistNo, String playlistName, String source, String songIds, int type, int songCount) {
        this.playlistNo = playlistNo;
        this.playlistName = playlistName;
        this.source = source;
        this.songIds = songIds;
        this.type = type;
        this.songCount = songCount;
    }
}
