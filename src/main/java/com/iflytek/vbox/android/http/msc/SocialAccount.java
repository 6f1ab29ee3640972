/*
 * Gson model for a linked account inside UserInfo, holding account type, account name, token and
 * other info. All four start empty, and this code never fills them.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialAccount
{
	@Expose
	@SerializedName("accounttype")
	public String accountType = "";
	
	@Expose
	@SerializedName("accountname")
	public String accountName = "";
	
	@Expose
	@SerializedName("token")
	public String token = "";
	
	@Expose
	@SerializedName("otherinfo")
	public String otherInfo = "";
}
