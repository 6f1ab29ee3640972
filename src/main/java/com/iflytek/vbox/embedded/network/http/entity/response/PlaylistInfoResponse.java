/*
 * Maps the playlistinfo key to one PlaylistInfo object. typeToken() gives Gson the
 * ResponseWrapper<PlaylistInfoResponse> type needed for the wrapped parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PlaylistInfoResponse {
    @SerializedName("playlistinfo")
    @Expose
    public PlaylistInfo playlistInfo;

    public static final TypeToken<ResponseWrapper<PlaylistInfoResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<PlaylistInfoResponse>>() {
        };
    }
}
