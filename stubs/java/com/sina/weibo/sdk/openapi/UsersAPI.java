/*
 * Stand-in for the Weibo SDK's users API (com.sina.weibo.sdk). The Weibo servers cannot be
 * reached from here, so every request fails.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /** Asks for the user's profile. */
    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(new WeiboException("The Weibo service cannot be reached"));
    }
}
