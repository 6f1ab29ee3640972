/*
 * One song entry in a playlist, mapped by Gson to lowercase keys, with getters for id, name and
 * singer and a method that builds the picture URL. Ids, names and singers have no default, while
 * other strings default to "".
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.android.util.StringUtils;

public class SongItem {
    @Expose
    @SerializedName("songid")
    public String songId;

    @Expose
    @SerializedName("songname")
    public String songName;

    @Expose
    @SerializedName("singername")
    public String singerName;

    @Expose
    @SerializedName("songpic")
    public String songPic = "";

    @Expose
    @SerializedName("songremark")
    public String songRemark = "";

    /**
     * isOffline is an int flag, set after parsing through setOffline.
     */
    @Expose
    @SerializedName("isoffline")
    public int isOffline;

    @Expose
    @SerializedName("songlistid")
    public String songListId = "";

    @Expose
    @SerializedName("uri")
    public String uri = "";

    @Expose
    @SerializedName("restype")
    public int resType;

    @Expose
    @SerializedName("cpsource")
    public String cpSource = "";

    /**
     * playtime is read as a long, so values beyond the int range are kept.
     */
    @Expose
    @SerializedName("playtime")
    public long playTime;

    public String getSongId() {
        return this.songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongPicUrl() {
        if (songPic.startsWith("http://")) {
            return songPic;
        }

        return StringUtils.getPrimaryUrl(songPic);
    }

    public void setOffline(int offline) {
        this.isOffline = offline;
    }
}
