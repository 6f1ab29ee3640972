package jd.wjlogin_sdk.model;

/**
 * An image code: the picture the user reads, the code typed for it and the key it was issued
 * under. sPicData stays null unless the helper sent a picture.
 */
public class PicDataInfo {
	private byte[] sPicData;
	private String authCode;
	private String stEncryptKey;

	/**
	 * Returns the held array itself, so a change made by the caller changes this object too.
	 */
	public byte[] getsPicData() {
		return sPicData;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	public void setStEncryptKey(String stEncryptKey) {
		this.stEncryptKey = stEncryptKey;
	}
}
