/*
 * Describes one playable song decoded from JSON, together with a few fields filled in locally.
 * Fields that carry @Expose and @SerializedName map to response keys. speed, displayName and
 * singerId have neither, so a Gson set to require @Expose skips them both when reading and when
 * writing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SongInfo2 implements Serializable {
    @SerializedName("songname")
    @Expose
    public String songName = "";

    @SerializedName("resid")
    @Expose
    public String resId = "";

    @SerializedName("ringno")
    @Expose
    public String ringNo = "";

    @SerializedName("lyric")
    @Expose
    public String lyric = "";

    @SerializedName("singername")
    @Expose
    public String singerName = "";

    /**
     * bitrate and singerPicture have no initializer, so unlike the neighbouring strings they are
     * null when absent.
     */
    @SerializedName("bitrate")
    @Expose
    public String bitrate;

    @SerializedName("singerpicture")
    @Expose
    public String singerPicture;

    @SerializedName("audioid")
    @Expose
    public String audioId = "";

    @SerializedName("playinfolist")
    @Expose
    public PlayInfoList playInfoList;

    /**
     * Holds the playback speed factor, 1.0f by default, with no JSON key.
     */
    public float speed = 1.0f;

    /**
     * Set locally from a search result, like speed; not read from the response.
     */
    public String displayName = "";
    /**
     * Starts empty and has no JSON key of its own.
     */
    public String singerId = "";

    @SerializedName("cpsource")
    @Expose
    public String cpSource = "";

    @SerializedName("songremark")
    @Expose
    public String songRemark = "";

    public SongInfo2() {
    }
}
