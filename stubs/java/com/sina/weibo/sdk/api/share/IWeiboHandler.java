/*
 * Stand-in for the Weibo SDK's result handlers (com.sina.weibo.sdk), written from its callers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
