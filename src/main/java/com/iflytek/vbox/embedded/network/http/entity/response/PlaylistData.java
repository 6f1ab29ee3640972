/*
 * Serializable Gson model mapping the "playlistres" array onto a list of SongInfo; the list is
 * left null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaylistData implements Serializable {
    @Expose
    @SerializedName("playlistres")
    public List<SongInfo> songs;

}
