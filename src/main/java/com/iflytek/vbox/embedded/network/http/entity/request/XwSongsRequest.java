/*
 * Asks for a playlist's songs by type, source and playlist number, sent as three string keys. The
 * constructor sits above the fields, but Java runs initializers first, so its values are the ones
 * kept.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询xw歌单的歌曲
 */
public class XwSongsRequest {

    public XwSongsRequest(String type, String source, String playlistNo) {
        this.type = type;
        this.source = source;
        this.playlistNo = playlistNo;
    }

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("source")
    public String source = "";

    @Expose
    @SerializedName("playlistno")
    public String playlistNo = "";
}
