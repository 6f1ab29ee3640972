/*
 * Stand-in for the QQ SDK's result listener (com.tencent.tauth), written from its callers.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** response: the login result as a JSONObject. */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
