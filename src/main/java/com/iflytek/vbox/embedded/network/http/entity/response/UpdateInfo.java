/*
 * Update package description: type, version, release and update types, a change log, publish time,
 * download path, MD5 digest and size. Every field is a string defaulting to empty.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("type")
    @Expose
    public String type = "";

    @SerializedName("version")
    @Expose
    public String version = "";

    @SerializedName("releasetype")
    @Expose
    public String releaseType = "";

    @SerializedName("updatetype")
    @Expose
    public String updateType = "";

    @SerializedName("updatelog")
    @Expose
    public String updateLog = "";

    @SerializedName("publishtime")
    @Expose
    public String publishTime = "";

    @SerializedName("path")
    @Expose
    public String path = "";

    @SerializedName("md5")
    @Expose
    public String md5 = "";

    /**
     * The size arrives as a string, so it must be parsed before any numeric comparison.
     */
    @SerializedName("size")
    @Expose
    public String size = "";
}
