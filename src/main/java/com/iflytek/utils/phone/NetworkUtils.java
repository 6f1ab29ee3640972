/*
 * Reports the device's connection as text: none when no network is connected, wifi on Wi-Fi, and
 * otherwise the access point name that ApnHelper works out.
 */
package com.iflytek.utils.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.utils.string.StringUtils;

public class NetworkUtils {
	private final static String[] presetApns = {
		"", 
		"", 
		""
	};
	
	public final static String getApnName(Context context) {
		ApnHelper apnHelper = ApnHelper.getInstance(context);
		ApnHelper.ApnInfo apnInfo = apnHelper.getApnInfo();
		
		// A missing or blank name is reported as unknown rather than passed on.
		if(apnInfo == null || StringUtils.isBlank((CharSequence) apnInfo.getName())){
			return "unknown";
		} else {
			return apnInfo.getName();
		}
		
	}
	
	/**
	 * 当前网络类型：wifi，移动网络时为接入点名称，无网络时为none
	 */
	public final static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : getApnName(context);
	}
}
