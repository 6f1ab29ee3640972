package jd.wjlogin_sdk.model;

/**
 * Sent with a login failure that needs a web check: the page to open and the token it takes.
 */
public class JumpResult {
	private String url;
	private String token;

	/**
	 * Null until setUrl is called.
	 */
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
