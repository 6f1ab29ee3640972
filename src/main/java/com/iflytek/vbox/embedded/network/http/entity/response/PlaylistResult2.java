/*
 * Gson model for a reply whose "playlistress" object holds PlaylistData. typeToken yields
 * ResponseWrapper<PlaylistResult2> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PlaylistResult2 {
    @Expose
    @SerializedName("playlistress")
    public PlaylistData playlistData;

    public static final TypeToken<ResponseWrapper<PlaylistResult2>> typeToken() {
        return new TypeToken<ResponseWrapper<PlaylistResult2>>() {
        };
    }
}
