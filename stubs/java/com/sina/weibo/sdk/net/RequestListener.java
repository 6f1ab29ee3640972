/*
 * Stand-in for the Weibo SDK's API request listener (com.sina.weibo.sdk), written from its
 * callers.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
