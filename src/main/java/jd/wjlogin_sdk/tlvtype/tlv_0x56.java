/*
 * Holds one PicUrl string, which stays null until set.
 */
package jd.wjlogin_sdk.tlvtype;

public class tlv_0x56 {

	private String PicUrl;

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
}
