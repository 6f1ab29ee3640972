/*
 * Playlist operation body; opertype is sent together with either a playlist number or a source and
 * song ids.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 歌单相关接口参数
 */
public class PlaylistOperationRequest {

    /**
     * Leaves source and songIds null, so a default Gson sends only opertype, playlistname and
     * playlistno.
     */
    public PlaylistOperationRequest(String opType, String playlistName, String playlistNo) {
        this.opType = opType;
        this.playlistName = playlistName;
        this.playlistNo = playlistNo;
    }

    /**
     * Leaves playlistNo null. songIds is a single string, not a list.
     */
    public PlaylistOperationRequest(String opType, String playlistName, String source, String songIds) {
        this.opType = opType;
        this.playlistName = playlistName;
        this.source = source;
        this.songIds = songIds;
    }

    @Expose
    @SerializedName("opertype")
    public String opType;

    @Expose
    @SerializedName("playlistname")
    public String playlistName;

    @Expose
    @SerializedName("playlistno")
    public String playlistNo;

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("songids")
    public String songIds;
}
