/*
 * Write-only holder of the client description: every field has a setter and no getter here, and
 * the class neither checks nor combines the values.
 */
package jd.wjlogin_sdk.model;

/**
 * Describes the app to the login helper. ChatApplication fills it once per process.
 */
public class ClientInfo {
	/**
	 * A short, so any value set must fit the signed 16-bit range of -32768 to 32767.
	 */
	private short dwAppID;
	private String clientType;
	private String osVer;
	private String dwAppClientVer;
	private String screen;
	private String appName;
	private String area;
	private String uuid;
	private int dwGetSig;

	public void setDwAppID(short dwAppID) {
		this.dwAppID = dwAppID;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public void setDwAppClientVer(String dwAppClientVer) {
		this.dwAppClientVer = dwAppClientVer;
	}
	public void setScreen(String screen) {
		this.screen = screen;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setDwGetSig(int dwGetSig) {
		this.dwGetSig = dwGetSig;
	}
}
