/*
 * Names one playlist and the operation to perform on it.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class PlaylistOperRequest {
	@Expose
	@SerializedName("playlistno")
	public String playlistNo = "";
	@Expose
	@SerializedName("opertype")
	public String operType = "";

	/**
	 * Both arguments overwrite the empty defaults, including with null.
	 */
	public PlaylistOperRequest(String playlistNo, String operType) {
		super();
		this.playlistNo = playlistNo;
		this.operType = operType;
	}

}
