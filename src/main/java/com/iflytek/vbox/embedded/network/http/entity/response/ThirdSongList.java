/*
 * Gson model of a song list with a source label, a list name and SongSummary entries under
 * "thirdsonginfos". typeToken yields ResponseWrapper<ThirdSongList>, so the generic wrapper is
 * parsed with this payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ThirdSongList {
    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("songlistname")
    public String songListName;

    @Expose
    @SerializedName("thirdsonginfos")
    public List<SongSummary> thirdSongInfos;

    public static final TypeToken<ResponseWrapper<ThirdSongList>> typeToken() {
        return new TypeToken<ResponseWrapper<ThirdSongList>>() {
        };
    }
}
