/*
 * Holds version strings per platform under six keys, plain and with new_ or small_ prefixes; each
 * starts empty, so a missing key reads as "", and nothing is parsed here.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlatformVersions {
	@Expose
	@SerializedName("android")
	public String android = "";
	@Expose
	@SerializedName("ios")
	public String ios = "";
	@Expose
	@SerializedName("new_android")
	public String newAndroid = "";
	@Expose
	@SerializedName("small_android")
	public String smallAndroid = "";
	@Expose
	@SerializedName("new_ios")
	public String newIos = "";
	@Expose
	@SerializedName("small_ios")
	public String smallIos = "";
}
