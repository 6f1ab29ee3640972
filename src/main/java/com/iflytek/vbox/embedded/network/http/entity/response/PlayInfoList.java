/*
 * Gathers the playinfo array into PlayInfo objects; PlayUrlList reads the same key into the
 * smaller PlayUrlInfo type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayInfoList implements Serializable {
    @SerializedName("playinfo")
    @Expose
    public List<PlayInfo> playInfos;
}
