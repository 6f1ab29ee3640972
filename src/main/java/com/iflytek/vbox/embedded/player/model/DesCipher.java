/*
 * There is no constructor, so new DesCipher() leaves both fields null; PlayList creates one this
 * way for each of its instances.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 歌单的检索参数：取得该歌单的请求（JSON）或其来源。Either may stay null.
 */
public class DesCipher {
    @Expose
    @SerializedName("queryjson")
    public String queryJson;

    @Expose
    @SerializedName("qarecgroup")
    public QaRecGroup qaRecGroup;
}
