package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parameters of a singer query to the speech service: the singer and who asks.
 */
public class MscRequestParams
{
	/**
	 * Starts as "" rather than null, until setSingerId is called.
	 */
	@Expose
	@SerializedName("singerid")
	public String singerId = "";

	/**
	 * Null until setUserInfo is called.
	 */
	@Expose
	@SerializedName("userinfo")
	public UserInfo userInfo;

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
