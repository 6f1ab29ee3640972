/*
 * Describes one device for Gson: name, model, uniqueId, online and imgUrl, all strings.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
	@Expose
	@SerializedName("name")
	public String name = "";

	@Expose
	@SerializedName("model")
	public String model = "";

	@Expose
	@SerializedName("uniqueId")
	public String uniqueId = "";

	@Expose
	@SerializedName("online")
	public String online = "";

	@Expose
	@SerializedName("imgUrl")
	public String imgUrl = "";

	/**
	 * Unlike the other fields, which default to "", this one starts with a fixed non-empty value.
	 */
	@Expose
	@SerializedName("productcid")
	public String productCid = "flp_hue";
}
