/*
 * Gson model for the network operator. The constructor attaches an empty ExtendInfo, maps the
 * carrier from PhoneInfo to a code string, and stores the NetworkUtils network type in appNet.
 */
package com.iflytek.vbox.android.http.msc;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.phone.NetworkUtils;
import com.iflytek.utils.phone.PhoneInfo;
import com.ixrivio.speakerapp.ChatApplication;

public class OperatorInfo
{
	@Expose
	@SerializedName("operatersid")
	public String operatorId = "";
	
	@Expose
	@SerializedName("appnet")
	public String appNet = "";
	
	@Expose
	@SerializedName("extendinfo")
	public ExtendInfo extendInfo;
	
	public OperatorInfo(){
		initExtendInfo();
		initOperator();
	}
	
	private void initOperator(){
		Context context = ChatApplication.getAppContext();
		// The three named carriers get "1", "2" and "3" in the order listed. Unknown and any other
		// value get "4".
		switch (PhoneInfo.getInstance(context).getCarrier()) 
		{
		case China_Mobile:
			operatorId="1";
			break;
		case China_Unicom:
			operatorId="2";
			break;
		case China_Telecom:
			operatorId="3";
			break;
		case Unknown :
			operatorId="4";
			break;
		default:
			operatorId="4";
			break;
		}
		
		appNet = NetworkUtils.getNetworkType(context);
	}
	
	private void initExtendInfo(){
		extendInfo = new ExtendInfo();
	}
}
