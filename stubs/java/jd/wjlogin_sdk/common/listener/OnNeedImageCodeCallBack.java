/*
 * Stand-in for the login SDK's listener OnNeedImageCodeCallBack (jd.wjlogin_sdk), written from its callers.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface OnNeedImageCodeCallBack {
	/** picDataInfo is null when no image code is needed. */
	void onSuccess(PicDataInfo picDataInfo);

	void onFail(FailResult failResult);

	void onError(String error);
}
