package com.ixrivio.speakerapp.wxapi;

/**
 * Holds the screen that waits for a WeChat login. The login screens set their listener before
 * they send the authorization request to WeChat.
 */
public class WxAuthHelper {

    private static WxAuthHelper instance;

    private LoginListener listener;

    private WxAuthHelper() {
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized WxAuthHelper getInstance() {
        if (instance == null) {
            instance = new WxAuthHelper();
        }
        return instance;
    }

    /**
     * Replaces the previous listener, so only the screen that started the last login hears the
     * result.
     */
    public void setListener(LoginListener listener) {
        // A screen that never sets its listener gets no result.
        this.listener = listener;
    }

    /**
     * The result of a WeChat login. BaseLoginActivity names the same three strings access token,
     * open id and refresh token.
     */
    public interface LoginListener {
        void onLogin(String openId, String accessToken, String unionId);
    }
}
