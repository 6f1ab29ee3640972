/*
 * Gson model for a collected-state reply. typeToken gives the full ResponseWrapper<CollectedInfo>
 * type for parsing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class CollectedInfo {

    /**
     * Starts as an empty string, so it stays non-null when the reply has no iscollected key.
     */
    @Expose
    @SerializedName("iscollected")
    public String isCollected = "";

    public static final TypeToken<ResponseWrapper<CollectedInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<CollectedInfo>>() {
        };
    }
}
