/*
 * Holds a notice: title, uuid, detail lines and a string isnew marker.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络请求对象
 * 
 */
public class NoticeItem {
    @Expose
    @SerializedName("details")
    public List<String> details;
    /**
     * A string, not a boolean, matching ReadStatusRequest's isNew.
     */
    @Expose
    @SerializedName("isnew")
    public String isNew;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("uuid")
    public String uuid;

}
