/*
 * Carries four strings from a VIP status reply, vipFlag and endTime left unparsed; each is null
 * when its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VboxVipStatus {

	@Expose
	@SerializedName("error")
	public String error;
	@Expose
	@SerializedName("vipflag")
	public String vipFlag;
	@Expose
	@SerializedName("endtime")
	public String endTime;
	@Expose
	@SerializedName("mappedid")
	public String mappedId;
}
