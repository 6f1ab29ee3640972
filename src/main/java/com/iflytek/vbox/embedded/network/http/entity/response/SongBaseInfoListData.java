/*
 * Holds the songbaseinfo array as a list of SongBaseInfo; SongDetail reaches it through
 * songbaseinfolist.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongBaseInfoListData {
    @SerializedName("songbaseinfo")
    @Expose
    public List<SongBaseInfo> songList;

    public SongBaseInfoListData() {
    }
}
