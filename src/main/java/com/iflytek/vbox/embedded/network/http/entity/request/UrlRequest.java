/*
 * Carries a single URL under the url key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class UrlRequest {
	@Expose
	@SerializedName("url")
	public String url = "";

	public UrlRequest(String url) {
		super();
		this.url = url;
	}

}
