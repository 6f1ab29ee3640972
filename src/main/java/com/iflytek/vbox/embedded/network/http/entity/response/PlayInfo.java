/*
 * One playable source, made up of a URL, level, type, source URL, bitrate, audio id and volume
 * ratio.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayInfo implements Serializable {
    @Expose
    @SerializedName("playurl")
    public String playUrl = "";
    @Expose
    @SerializedName("playlevel")
    public String playLevel = "";
    /**
     * Has no initializer, so a missing volratio gives 0.0f, unlike PlayUrlInfo.volRatio, which
     * defaults to 1.0f.
     */
    @Expose
    @SerializedName("volratio")
    public float volRatio;
    @Expose
    @SerializedName("playtype")
    public String playType = "";
    /**
     * playUrlSrc and bitrate have no defaults and stay null when their keys are absent.
     */
    @Expose
    @SerializedName("playurlsrc")
    public String playUrlSrc;
    @Expose
    @SerializedName("bitrate")
    public String bitrate;
    @Expose
    @SerializedName("audioid")
    public String audioId = "";
}
