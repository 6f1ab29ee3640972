/*
 * Queries one playlist by its number under playlistno. The only constructor sets this field, and a
 * null argument stays null.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaylistQueryRequest {

    public PlaylistQueryRequest(String playlistNo) {
        this.playlistNo = playlistNo;
    }

    /**
     * 歌单id
     */
    @Expose
    @SerializedName("playlistno")
    public String playlistNo;
}
