/*
 * Pairs a vboxid with its nickname; both default to empty strings.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VboxProfile implements Serializable {
	@Expose
	@SerializedName("vboxid")
	public String vboxId = "";
	@Expose
	@SerializedName("nickname")
	public String nickname = "";
}
