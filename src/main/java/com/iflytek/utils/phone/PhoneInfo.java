/*
 * Wraps the telephony and Wi-Fi system services in one shared instance and derives the carrier
 * from the SIM operator code. The managers are fetched once from the Context given to the first
 * getInstance call. Later calls reuse them whatever Context they pass.
 */
package com.iflytek.utils.phone;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class PhoneInfo {
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	
	private static PhoneInfo instance = null;
	
	public static PhoneInfo getInstance (Context context) {
		if (instance == null) {
			instance = new PhoneInfo(context);
		}
		return instance;
	}
	
	private PhoneInfo(Context context) {
		this.telephonyManager = (TelephonyManager) (context
				.getSystemService(Context.TELEPHONY_SERVICE));
		this.wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
	}
	
	public String getSimOperator() {
		return telephonyManager.getSimOperator();
	}
	
	public String getMnc() {
		String simOperator = getSimOperator();
		// The network code is taken from the characters at index three and four, so an operator
		// value ending in 01 gives 01. A null value, or one shorter than five characters, gives
		// null.
		if(simOperator != null && simOperator.length() >= 5) {
			return simOperator.substring(3, 5);
		}
		return null;
	}
	
	public Carrier getCarrier() {
		String mnc = getMnc();
		if(mnc != null) {
			if(mnc.equals("00") || mnc.equals("02")) {
				return Carrier.China_Mobile;
			} else if(mnc.equals("01")) {
				return Carrier.China_Unicom;
			} else if(mnc.equals("03") || mnc.equals("05")) {
				return Carrier.China_Telecom;
			}
		}
		
		// Reached for a null code or for any code not matched above.
		return Carrier.Unknown;
	}

	/**
	 * 获取设备标识符，通常可以作为设备的唯一标识
	 */
	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取用户标识，通常是标识用户的IMSI
	 */
	public String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	/**
	 * 获取SIM卡序列号
	 */
	public String getCardNo() {
		return telephonyManager.getSimSerialNumber();
	}

	public enum Carrier {
		China_Mobile, China_Unicom, China_Telecom, Unknown
	}

}
