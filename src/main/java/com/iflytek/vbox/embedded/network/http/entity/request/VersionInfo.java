/*
 * Pairs a type with its current version string. AreaVersionRequest sends a list of these.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @SerializedName(value = "type")
    @Expose
    private String type;
    @SerializedName(value = "version")
    @Expose
    private String version;

    public VersionInfo(String t, String ver){
        type = t;
        version = ver;
    }
}
