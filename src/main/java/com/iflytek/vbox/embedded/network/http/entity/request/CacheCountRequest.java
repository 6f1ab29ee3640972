/*
 * Reports how many playlist resources are cached, under the cachesonglistrescount key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 缓存歌单资源数
 */
public class CacheCountRequest {

    @Expose
    @SerializedName("cachesonglistrescount")
    public int cacheSongListResCount;

}
