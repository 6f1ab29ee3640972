/*
 * Sends the area header together with the current version of each listed item.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaVersionRequest {

    @SerializedName(value = "useareainfo")
    @Expose
    private RequestHeader areaInfo;
    @SerializedName(value = "curversioninfo")
    @Expose
    private List<VersionInfo> versionInfos;

    /**
     * Stores both references as given.
     */
    public AreaVersionRequest(RequestHeader header, List<VersionInfo> infos) {
        areaInfo = header;
        versionInfos = infos;
    }

}
