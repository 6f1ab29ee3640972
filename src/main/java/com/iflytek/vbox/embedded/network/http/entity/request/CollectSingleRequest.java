/*
 * Sends one CollectedInfo nested under "collectedinfo". CollectBatchRequest carries a list of the
 * same type under "collectedinfos".
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;

/**
 * 单条收藏
 */
public class CollectSingleRequest {
    @Expose
    @SerializedName("collectedinfo")
    public CollectedInfo collectedInfo;

    public CollectSingleRequest(CollectedInfo collectedInfo) {
        this.collectedInfo = collectedInfo;
    }
}
