/*
 * Holds one banner entry decoded by Gson, each @SerializedName giving the lowercase key for a
 * String field. Every field starts as an empty string, and the implicit no-argument constructor
 * lets Gson keep that default, so a missing key reads as "" while an explicit JSON null still
 * stores null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable{

	@Expose
	@SerializedName("bannerno")
	public String bannerNo = "";
	@Expose
	@SerializedName("bannertype")
	public String bannerType = "";
	@Expose
	@SerializedName("sourcetype")
	public String sourceType = "";
	@Expose
	@SerializedName("radiosource")
	public String radioSource = "";
	@Expose
	@SerializedName("sourcename")
	public String sourceName = "";
	@Expose
	@SerializedName("sourceno")
	public String sourceNo = "";
	@Expose
	@SerializedName("picurl")
	public String picUrl = "";
	@Expose
	@SerializedName("sourcedesc")
	public String sourceDesc = "";
	@Expose
	@SerializedName("bannerdesc")
	public String bannerDesc = "";
	@Expose
	@SerializedName("desturl")
	public String destUrl = "";
	@Expose
	@SerializedName("bannername")
	public String bannerName = "";
}
