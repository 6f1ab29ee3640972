/*
 * Keeps shared device and client settings in one eagerly created instance from getInstance, with
 * no locking. AES128.getKey reads both ids only while its key is unset, so later changes leave an
 * existing key as it was.
 */
package jd.wjlogin_sdk.util;

import jd.wjlogin_sdk.model.ClientInfo;

public class ConfigList {
	/**
	 * JSON object keyed by single letters, each holding an array of one-entry objects mapping a
	 * name to a numeric string; values can repeat, as "1" appears under both J and M.
	 */
	public static final String DEFAULT_COUNTRY_CODE_LIST = "{\"A\":[{\"阿联酋\":\"971\"},{\"安哥拉\":\"244\"},{\"澳大利亚\":\"61\"},{\"澳门\":\"853\"}],\"B\":[{\"巴西\":\"55\"}],\"D\":[{\"丹麦\":\"45\"},{\"德国\":\"49\"}],\"E\":[{\"俄罗斯\":\"7\"}],\"F\":[{\"法国\":\"33\"},{\"菲律宾\":\"63\"},{\"芬兰\":\"358\"}],\"H\":[{\"韩国\":\"82\"},{\"荷兰\":\"31\"}],\"J\":[{\"加拿大\":\"1\"},{\"捷克\":\"420\"}],\"M\":[{\"马来西亚\":\"60\"},{\"美国\":\"1\"}],\"R\":[{\"日本\":\"81\"},{\"瑞典\":\"46\"},{\"瑞士\":\"41\"}],\"T\":[{\"台湾\":\"886\"},{\"泰国\":\"66\"}],\"W\":[{\"委内瑞拉\":\"58\"}],\"X\":[{\"西班牙\":\"34\"},{\"香港\":\"852\"},{\"新加坡\":\"65\"},{\"新西兰\":\"64\"}],\"Y\":[{\"意大利\":\"39\"},{\"印度\":\"91\"},{\"印度尼西亚\":\"62\"},{\"英国\":\"44\"},{\"越南\":\"84\"}],\"Z\":[{\"中国\":\"86\"}]}";
	
	private static ConfigList instance=new ConfigList();
	
	//设备号
	private String deviceId="";
	/**
	 * Unlike getDeviceId, its getter can return null, which AES128.getKey turns into the text
	 * "null".
	 */
	private String simSerialNumber="";
	
	private ClientInfo clientInfo;

	private ConfigList(){
		
	}
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public static ConfigList getInstance() {
		return instance;
	}
	
	public String getDeviceId() {
		return deviceId==null?"":deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}
}
