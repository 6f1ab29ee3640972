/*
 * Holds update entries as a list of UpdateInfo, plus idle and delay times kept as strings that
 * default to empty; the list stays null when its key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionConfig {
    @SerializedName("newversioninfo")
    @Expose
    public List<UpdateInfo> newVersionInfos;

    @SerializedName("idletime")
    @Expose
    public String idleTime = "";

    @SerializedName("delaytime")
    @Expose
    public String delayTime = "";

    public VersionConfig() {
    }
}
