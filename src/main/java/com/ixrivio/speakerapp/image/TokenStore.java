package com.ixrivio.speakerapp.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the last Weibo access token in the app's preferences, so the user API can be called
 * after the login screen has closed.
 */
public class TokenStore {

    /**
     * A file of its own, so the token is kept apart from the app's other preferences.
     */
    private static final String PREFS_NAME = "weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void saveToken(Context context, Oauth2AccessToken token) {
        // commit writes synchronously, so the token is stored before saveToken returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_TOKEN, token.getToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    /**
     * Never null: with nothing saved the fields are empty, and the token is not a valid session.
     */
    public static Oauth2AccessToken getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys give empty strings and an expiry of 0.
        return new Oauth2AccessToken(prefs.getString(KEY_UID, ""), prefs.getString(KEY_TOKEN, ""),
                prefs.getString(KEY_REFRESH_TOKEN, ""), prefs.getLong(KEY_EXPIRES_TIME, 0));
    }
}
