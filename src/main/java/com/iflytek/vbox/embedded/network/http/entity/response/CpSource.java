/*
 * Pairs the "cpno" and "cpsource" strings, both empty by default, so a missing key never yields
 * null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpSource implements Serializable {
	@Expose
	@SerializedName("cpno")
	public String cpNo = "";
	@Expose
	@SerializedName("cpsource")
	public String cpSource = "";
}
