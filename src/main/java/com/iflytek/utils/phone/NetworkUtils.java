package com.iflytek.utils.phone;

import android.content.Context;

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
		
		if(apnInfo == null || StringUtils.isBlank((CharSequence) apnInfo.getName())){
			return "unknown";
		} else {
			return apnInfo.getName();
		}
		
	}
	
	
}
