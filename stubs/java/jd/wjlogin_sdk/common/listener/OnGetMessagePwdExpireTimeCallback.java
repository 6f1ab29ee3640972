/*
 * Stand-in for the login SDK's listener OnGetMessagePwdExpireTimeCallback (jd.wjlogin_sdk), written from its callers.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnGetMessagePwdExpireTimeCallback {
	/** seconds: how long the code that was sent stays valid. */
	void onSuccess(int seconds);

	void onFail(FailResult failResult);

	void onError(String error);
}
