/*
 * Bundles a song list with one of its songs so that Gson can write or read both under the keys
 * songlistentity and songentity.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongListSongPair {

    @Expose
    @SerializedName("songlistentity")
    public SongListEntity songList;

    @Expose
    @SerializedName("songentity")
    public SongEntity song;

    public SongListSongPair(SongListEntity songList, SongEntity song) {
        this.songList = songList;
        this.song = song;
    }

}
