/*
 * Gson model linking a user to a device, serialized as userid, vboxid, username, imei and type;
 * each field is a public string that defaults to empty.
 */
package com.ixrivio.speakerapp.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDevice {

	@SerializedName("userid")
	@Expose
	public String userId = "";

	@SerializedName("vboxid")
	@Expose
	public String vboxId = "";

	@SerializedName("username")
	@Expose
	public String userName = "";

	@SerializedName("imei")
	@Expose
	public String imei = "";

	@SerializedName("type")
	@Expose
	public String type = "";

}
