/*
 * Sends a list of playlist numbers under the playlistnos key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络请求对象
 * 
 */
public class PlaylistIdsRequest {
    @Expose
    @SerializedName("playlistnos")
    public List<String> playlistNos;

    public PlaylistIdsRequest(List<String> playlistNos) {
        super();
        this.playlistNos = playlistNos;
    }

}
