/*
 * Receives the result of a Weibo share and reports it with a toast. onCreate hands the launching
 * intent to the app-wide weiboApi, with this activity as the handler. onResponse maps errCode 0, 1
 * and 2 to success, cancelled and failed (the last adds the SDK's error message). Any other code
 * shows nothing, and every response finishes the activity.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.vbox.android.util.ToastUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class ShareResultActivity extends Activity implements IWeiboHandler.Response{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChatApplication.weiboApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                ToastUtil.showToast(R.string.weibosdk_demo_toast_share_success);
                break;
            case 1:
                ToastUtil.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                ToastUtil.showToast(getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg);
                break;
        }
        finish();
    }
}
