/*
 * Gson model holding a singer and song name pair; both default to empty strings when their keys
 * are absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingerSong {
    @Expose
    @SerializedName("singer")
    public String singer ="";
    @Expose
    @SerializedName("song")
    public String song ="";
}
