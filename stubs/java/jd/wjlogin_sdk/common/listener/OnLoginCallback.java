/*
 * Stand-in for the login SDK's listener OnLoginCallback (jd.wjlogin_sdk), written from its callers.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface OnLoginCallback {
	void onSuccess();

	/** A refused login, with a new image code when one is needed. */
	void onFail(FailResult failResult, PicDataInfo picDataInfo);

	/** A refused login that needs a check on the web page the jump result names. */
	void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo);

	void onError(String error);
}
