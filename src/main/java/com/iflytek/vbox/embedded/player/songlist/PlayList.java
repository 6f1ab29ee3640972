/*
 * Carries a song list to the speaker as one JSON object. The list fields reach SongListEntity
 * through the super constructor, and this class adds the queued count, the tapped index, a session
 * id and the songs under "playlistitem". Callers build it with one of the three constructors and
 * then call addSong for each song. The songs list and textSearchParams are already set, so no
 * further setup is needed.
 */
package com.iflytek.vbox.embedded.player.songlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.player.model.DesCipher;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下发给音箱播放的歌单：歌单信息加上要播放的歌曲。
 * total is the whole list's size (songCount); count is how many songs are queued here.
 */
public class PlayList extends SongListEntity {

    /**
     * Set only by the constructor. addSong does not change it, so count is not kept equal to
     * songs.size().
     */
    @Expose
    @SerializedName("count")
    public int count;

    /**
     * Index of the tapped song, as the screen counts it.
     */
    @Expose
    @SerializedName("playindex")
    public String playIndex = "";

    /**
     * Starts as ""; no constructor takes it, so callers set it after construction.
     */
    @Expose
    @SerializedName("sessionid")
    public String sessionId = "";

    /**
     * Starts as an empty list, so addSong works right away. The songs are serialized in the order
     * they were added.
     */
    @Expose
    @SerializedName("playlistitem")
    public List<PlayingListEntity> songs = new ArrayList<PlayingListEntity>();

    /**
     * The three constructors differ only in which super constructor they call. Each sets count and
     * gives textSearchParams a fresh DesCipher whose two fields are null.
     */
    public PlayList(String no, String name, int type, int total, int count, String serverType) {
        super(no, name, type, total, serverType);
        this.count = count;
        textSearchParams = new DesCipher();
    }

    public PlayList(String no, String name, int type, int total, int count, String serverType, String sortOrder) {
        super(no, name, type, total, serverType, sortOrder);
        this.count = count;
        textSearchParams = new DesCipher();
    }

    public PlayList(String no, String name, int type, int total, int count, String serverType, String reqId, String kind) {
        super(no, name, type, total, serverType, reqId, kind);
        this.count = count;
        textSearchParams = new DesCipher();
    }

    /**
     * Appends in call order without checking anything, so null and duplicate songs are kept as
     * given.
     */
    public void addSong(PlayingListEntity song) {
        songs.add(song);
    }
}
