/*
 * One page of a playlist as read through Gson: the start offset, a return code, the list entity
 * and its song items. getTypeToken gives the generic type for reading it inside a ResultEnvelope.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.player.model.SongListEntity;

import java.util.List;

public class PlaylistPageResponse {

    @Expose
    @SerializedName("start")
    public int start;

    @Expose
    @SerializedName("returncode")
    public int returnCode;

    @Expose
    @SerializedName("songlistentity")
    public SongListEntity songListEntity;

    /**
     * May be null when the key is missing, since the field has no default.
     */
    @Expose
    @SerializedName("playlistitem")
    public List<SongItem> playlistItems;

    public static final TypeToken<ResultEnvelope<PlaylistPageResponse>> getTypeToken() {
        return new TypeToken<ResultEnvelope<PlaylistPageResponse>>() {
        };
    }

}
