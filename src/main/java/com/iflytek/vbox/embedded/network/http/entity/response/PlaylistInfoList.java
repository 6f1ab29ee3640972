/*
 * Decodes the singular "playlistinfo" key into a list of PlaylistInfo, null when the key is
 * absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistInfoList{
	@Expose
	@SerializedName("playlistinfo")
	public List<PlaylistInfo> playlistInfos;
}
