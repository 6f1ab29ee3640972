/*
 * Extra data for one song read through Gson: picture, lyric text and song id, with a TypeToken for
 * ResultEnvelope wrapping.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SongDetailInfo {

    /**
     * No field has a default, so a missing key leaves it null.
     */
    @Expose
    @SerializedName("songPic")
    public String songPic;

    @Expose
    @SerializedName("lyric")
    public String lyric;

    @Expose
    @SerializedName("songid")
    public String songId;

    public static final TypeToken<ResultEnvelope<SongDetailInfo>> getTypeToken() {
        return new TypeToken<ResultEnvelope<SongDetailInfo>>() {
        };
    }

    /**
     * The labels use mSongId, mLyric and mSongPic, not the JSON keys songid, lyric and songPic.
     */
    @Override
    public String toString() {
        return "SongDetailInfo{" +
                "mSongId='" + songId + '\'' +
                ", mLyric='" + lyric + '\'' +
                ", mSongPic='" + songPic + '\'' +
                '}';
    }
}
