/*
 * Maps six lowercase JSON keys onto string fields; with no initializers a missing key leaves its
 * field null, and startTime and duration stay unparsed strings.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BroadcastItem{
	
	@Expose
	@SerializedName("tono")
	public String toNo;
	@Expose
	@SerializedName("toname")
	public String toName;
	@Expose
	@SerializedName("starttime")
	public String startTime;
	@Expose
	@SerializedName("duration")
	public String duration;
	@Expose
	@SerializedName("status")
	public String status;
	@Expose
	@SerializedName("uid")
	public String uid;
	
}
