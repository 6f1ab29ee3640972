/*
 * Serializable Gson model of one playlist. String fields default to empty, and isCollect to "0",
 * so absent keys still give non-null values. isTypeOne and isTypeTwo classify the type code.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaylistInfo implements Serializable {

    @Expose
    @SerializedName("playlistname")
    public String name = "";

    @Expose
    @SerializedName("playlisttype")
    public String type = "";

    @Expose
    @SerializedName("playlistno")
    public String no = "";

    @Expose
    @SerializedName("playlistdesc")
    public String desc = "";

    @Expose
    @SerializedName("playlistpics")
    public String pics = "";

    @Expose
    @SerializedName("iscollect")
    public String isCollect = "0";

    /**
     * An int, so a missing rescnt leaves it at 0.
     */
    @Expose
    @SerializedName("rescnt")
    public int resCount;

    @Expose
    @SerializedName("tags")
    public String tags = "";

    @Expose
    @SerializedName("playlistress")
    public PlaylistData playlistRes;

    public PlaylistInfo() {
    }

    /**
     * Sets only name, type and number. The other fields keep their defaults, and playlistRes stays
     * null.
     */
    public PlaylistInfo(String name, String type, String no) {
        this.name = name;
        this.type = type;
        this.no = no;
    }

    /**
     * The literal comes first in the equals call, so a null type gives false instead of throwing;
     * isTypeTwo works the same way for "2".
     */
    public boolean isTypeOne() {
        return "1".equals(type);
    }

    public boolean isTypeTwo() {
        return "2".equals(type);
    }
}
