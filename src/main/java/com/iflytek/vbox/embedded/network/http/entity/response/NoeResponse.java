/*
 * Combined response with three independent parts: a list of NoeColumn, a RadioInfoList and a
 * PlaylistInfoList. Any key missing from the JSON leaves its field null, so each part needs its
 * own null check.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoeResponse {
    @SerializedName("noecolumninfo")
    @Expose
    public List<NoeColumn> noeColumnInfo;

    @SerializedName("noeradioinfolist")
    @Expose
    public RadioInfoList noeRadioInfoList;

    @SerializedName("playlistinfos")
    @Expose
    public PlaylistInfoList playlistInfos;


    public static final TypeToken<ResponseWrapper<NoeResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<NoeResponse>>() {
        };
    }
}
