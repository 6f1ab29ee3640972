/*
 * Decodes four string fields, with separate keys for the iOS variants of banner and source; each
 * stays empty when its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerSources {
	@Expose
	@SerializedName("banner")
	public String banner = "";
	@Expose
	@SerializedName("source")
	public String source = "";
	@Expose
	@SerializedName("iosbanner")
	public String iosBanner = "";
	@Expose
	@SerializedName("iossource")
	public String iosSource = "";
}
