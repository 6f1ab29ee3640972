/*
 * Wraps one playlist number under playlistno. The field has no default, so a null argument is
 * dropped by a default Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaylistNoRequest {


    public PlaylistNoRequest(String playlistNo) {
        this.playlistNo = playlistNo;
    }

    @Expose
    @SerializedName("playlistno")
    public String playlistNo;
}
