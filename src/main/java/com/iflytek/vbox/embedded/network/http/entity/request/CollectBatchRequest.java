/*
 * Sends a list of CollectedInfo objects with a type code. The list has no default and is stored as
 * passed, and nothing checks that the type matches the list's size.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;

import java.util.List;

/**
 * 批量收藏；type "2" 为多条，"1" 为单条
 */
public class CollectBatchRequest {
    @Expose
    @SerializedName("collectedinfos")
    public List<CollectedInfo> collectedInfos;
    @Expose
    @SerializedName("type")
    public String type = "";

    public CollectBatchRequest(List<CollectedInfo> collectedInfos, String type) {
        this.collectedInfos = collectedInfos;
        this.type = type;
    }
}
