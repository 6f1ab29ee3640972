/*
 * Gson model for personal details inside UserInfo, from phone number and email to birthday and
 * education. Every string starts empty, and the constructor only attaches an empty ExtendInfo, so
 * values must be written to the public fields afterwards. userName is sent under the JSON name
 * "name".
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBaseInfo
{
	@Expose
	@SerializedName("telno")
	public String telNo = "";
	
	@Expose
	@SerializedName("email")
	public String email = "";
	
	@Expose
	@SerializedName("account")
	public String account = "";
	
	@Expose
	@SerializedName("age")
	public String age = "";
	
	@Expose
	@SerializedName("name")
	public String userName = "";
	
	@Expose
	@SerializedName("sex")
	public String sex = "";
	
	@Expose
	@SerializedName("birthday")
	public String birthday = "";
	
	@Expose
	@SerializedName("education")
	public String education = "";
	
	@Expose
	@SerializedName("extendinfo")
	public ExtendInfo extendInfo;
	
	public UserBaseInfo(){
		initExtendInfo();
	}
	
	private void initExtendInfo(){
		extendInfo = new ExtendInfo();
	}
}
