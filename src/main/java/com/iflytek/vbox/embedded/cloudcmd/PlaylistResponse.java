/*
 * Playlist without paging fields: the list entity and its songs, read inside a ResultEnvelope
 * through getTypeToken.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.player.model.SongListEntity;

import java.util.List;

/**
 * Playlist result entity object
 * 
 */
public class PlaylistResponse {
	@Expose
	@SerializedName("songlistentity")
	public SongListEntity songListEntity;

	/**
	 * No default is set, so a missing key leaves this null.
	 */
	@Expose
	@SerializedName("playlistitem")
	public List<SongItem> playlistItems;

	public static final TypeToken<ResultEnvelope<PlaylistResponse>> getTypeToken() {
		return new TypeToken<ResultEnvelope<PlaylistResponse>>() {};
	}
}
