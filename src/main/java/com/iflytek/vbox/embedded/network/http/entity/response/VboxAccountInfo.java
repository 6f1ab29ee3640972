/*
 * Maps an account record onto eight string fields, several under names unlike their keys: "user"
 * fills userId, "vbox" vboxName, "publishver" publishVersion. Each starts empty, so a missing key
 * reads as "".
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VboxAccountInfo implements Serializable {
	@Expose
	@SerializedName("user")
	public String userId = "";
	@Expose
	@SerializedName("vbox")
	public String vboxName = "";
	@Expose
	@SerializedName("vboxid")
	public String vboxId = "";
	@Expose
	@SerializedName("nickname")
	public String nickname = "";
	@Expose
	@SerializedName("mode")
	public String mode = "";
	@Expose
	@SerializedName("bizid")
	public String bizId = "";
	@Expose
	@SerializedName("appid")
	public String appId = "";
	@Expose
	@SerializedName("publishver")
	public String publishVersion = "";
}
