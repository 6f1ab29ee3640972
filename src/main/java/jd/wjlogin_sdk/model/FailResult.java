/*
 * Plain mutable bean carrying the fields of a failed reply; every setter stores its argument
 * unchecked, so String fields stay null and numeric ones zero until set.
 */
package jd.wjlogin_sdk.model;

public class FailResult {
	/**
	 * A byte, so codes above 127 read back negative unless masked with 0xFF.
	 */
	private byte replyCode;
	private String Message;
	private int dwLimitTime;
	private String softFingerprint;
	private String url;

	public byte getReplyCode() {
		return replyCode;
	}
	public void setReplyCode(byte replyCode) {
		this.replyCode = replyCode;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getDwLimitTime() {
		return dwLimitTime;
	}
	public void setDwLimitTime(int dwLimitTime) {
		this.dwLimitTime = dwLimitTime;
	}
	public String getSoftFingerprint() {
		return softFingerprint;
	}
	public void setSoftFingerprint(String softFingerprint) {
		this.softFingerprint = softFingerprint;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
