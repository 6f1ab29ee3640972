/*
 * Gson model of the song list JSON given to JsBridge.setPlayingSong; songs is read from the "list"
 * key and stays null when that key is absent, which the caller checks.
 */
package com.ixrivio.speakerapp.javascript;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongList {

    @Expose
    @SerializedName("index")
    public String index = "";
    @Expose
    @SerializedName("name")
    public String name = "";
    @Expose
    @SerializedName("description")
    public String description = "";
    @Expose
    @SerializedName("image")
    public String image = "";
    @Expose
    @SerializedName("list")
    public List<SongItem> songs;
}
