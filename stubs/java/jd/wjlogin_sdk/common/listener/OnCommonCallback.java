/*
 * Stand-in for the login SDK's listener OnCommonCallback (jd.wjlogin_sdk), written from its callers.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnCommonCallback {
	void onSuccess();

	void onFail(FailResult failResult);

	void onError(String error);
}
