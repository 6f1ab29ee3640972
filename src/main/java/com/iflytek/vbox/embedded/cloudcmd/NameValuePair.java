/*
 * Name and value strings for Gson.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameValuePair {
	@Expose
	@SerializedName("name")
	public String name = "";

	/**
	 * Defaults to "-1" instead of "" when never set.
	 */
	@Expose
	@SerializedName("value")
	public String value = "-1";
}
