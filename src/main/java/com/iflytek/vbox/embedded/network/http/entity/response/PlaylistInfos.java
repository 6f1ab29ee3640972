/*
 * Decodes the "playlistinfos" array straight into a list, unlike ResourceList, where the same key
 * holds a PlaylistInfoList object.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlaylistInfos {
	@Expose
	@SerializedName("playlistinfos")
	public List<PlaylistInfo> playlistInfos;
	
	/**
	 * Captures the wrapper type for Gson.
	 */
	public static final TypeToken<ResponseWrapper<PlaylistInfos>> typeToken(){
		return new TypeToken<ResponseWrapper<PlaylistInfos>>(){};
	}
}
