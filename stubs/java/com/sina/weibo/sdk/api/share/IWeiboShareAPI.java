/*
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk), written from its callers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Whether an installed Weibo app can take a share. */
    boolean isWeiboAppSupportAPI();

    /** Hands the request to the Weibo app; false when it could not be sent. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Passes a share result that the Weibo app sent back in the intent; false when there is none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
