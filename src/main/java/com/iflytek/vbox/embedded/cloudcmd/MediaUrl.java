/*
 * Pairs an int media type with a URL string, both set only through the constructor.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Multimedia object address.
 * 
 */
public class MediaUrl {
	@Expose
	@SerializedName("type")
	public int type;

	@Expose
	@SerializedName("url")
	public String url = "";

	public MediaUrl(int type, String url) {
		this.type = type;
		this.url = url;
	}
}
