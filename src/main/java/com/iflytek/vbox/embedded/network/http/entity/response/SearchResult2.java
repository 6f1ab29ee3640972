/*
 * Holds the singerinfo and songinfo arrays, both decoded as lists of SingerSong; each is null when
 * its key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResult2 {
    @SerializedName("singerinfo")
    @Expose
    public List<SingerSong> singerInfos;
    @SerializedName("songinfo")
    @Expose
    public List<SingerSong> songInfos;
}
