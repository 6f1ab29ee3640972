/*
 * Holds three strings of a column config, null when absent; moreFlag is filled from the
 * "morebtntext" key as a string.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreColumnConfig implements Serializable{
	@Expose
	@SerializedName("morecolumnno")
	public String columnNo;
	@Expose
	@SerializedName("morecolumntype")
	public String columnType;
	@Expose
	@SerializedName("morebtntext")
	public String moreFlag;

}
