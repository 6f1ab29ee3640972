/*
 * Serializable Gson model of one radio channel whose mapped fields all default to empty strings.
 * It also works out a picture URL lazily from radioPics. getPicUrl fills the unannotated picUrl
 * field on first use and returns the cached value afterwards.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.android.util.StringUtils;

import java.io.Serializable;

public class RadioInfo implements Serializable{

    @Expose
    @SerializedName("radiono")
    public String radioNo = "";

    @Expose
    @SerializedName("radiosource")
    public String radioSource = "";

    @Expose
    @SerializedName("radiosourcename")
    public String radioSourceName = "";

    @Expose
    @SerializedName("radioname")
    public String radioName = "";

    @Expose
    @SerializedName("recommendtrack")
    public String recommendTrack = "";

    @Expose
    @SerializedName("radiodesc")
    public String radioDesc = "";

    @Expose
    @SerializedName("iscollect")
    public String isCollect = "";

    @Expose
    @SerializedName("radiopics")
    public String radioPics = "";

    @Expose
    @SerializedName("tags")
    public String tags = "";

    /**
     * Counts arrive here as strings, unlike the int count in PlaylistInfo, so they must be parsed
     * before any arithmetic.
     */
    @Expose
    @SerializedName("rescnt")
    public String resCount = "";

    @Expose
    @SerializedName("newcnt")
    public String newCount = "";

    @Expose
    @SerializedName("hasnew")
    public String hasNew = "";

    @Expose
    @SerializedName("status")
    public String status = "";

    public String picUrl = "";
    public String getPicUrl(){
        // Recomputes whenever the cached value is empty, so a radioPics that yields an empty URL
        // is worked out again on every call. A non-empty value assigned directly to picUrl is
        // returned unchanged.
        if(TextUtils.isEmpty(picUrl)){
            picUrl = StringUtils.getPrimaryUrl(radioPics);
        }
        return picUrl;
    }
}
