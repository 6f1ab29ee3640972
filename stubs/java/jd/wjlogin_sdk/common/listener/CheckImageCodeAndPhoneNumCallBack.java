/*
 * Stand-in for the login SDK's listener CheckImageCodeAndPhoneNumCallBack (jd.wjlogin_sdk), written from its callers.
 */
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.BindResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface CheckImageCodeAndPhoneNumCallBack {
	/** The number may register: an SMS code has been sent to it. */
	void onSuccess();

	void onFail(FailResult failResult, PicDataInfo picDataInfo);

	void onFail(FailResult failResult, PicDataInfo picDataInfo, BindResult bindResult);

	void onError(String error);
}
