/*
 * Gson model grouping the user and device parts. Its constructor builds every part straight away,
 * so one construction reads telephony, network, storage and CPU data and the stored flag in
 * UserStatus. RequestBase builds it once, for its template, so these values reflect the moment of
 * the first request.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo
{
	@Expose
	@SerializedName("userbaseinfo")
	public UserBaseInfo baseInfo;
	
	@Expose
	@SerializedName("userdeviceinfo")
	public DeviceInfo deviceInfo;
	
	@Expose
	@SerializedName("usersocialaccount")
	public SocialAccount socialAccount;
	
	@Expose
	@SerializedName("operatersinfo")
	public OperatorInfo operatorInfo;
	
	@Expose
	@SerializedName("extendinfo")
	public ExtendInfo extendInfo;


	@Expose
	@SerializedName("userstatusinfo")
	public UserStatus statusInfo;

	public UserInfo(){
		initBaseInfo();
		initDeviceInfo();
		initSocialAccount();
		initOperatorInfo();
		initExtendInfo();
		initStatusInfo();
	}

	private void initBaseInfo(){
		baseInfo = new UserBaseInfo();
	}
	
	private void initDeviceInfo(){
		deviceInfo = new DeviceInfo();
	}
	
	private void initSocialAccount(){
		socialAccount = new SocialAccount();
	}
	
	private void initOperatorInfo(){
		operatorInfo = new OperatorInfo();
	}
	
	private void initExtendInfo(){
		extendInfo = new ExtendInfo();
	}
	
	private void initStatusInfo(){
		statusInfo=new UserStatus();
	}
}
