package com.iflytek.vbox.android.util;

import com.iflytek.app.BaseApplication;
import com.ixrivio.speakerapp.ChatApplication;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The login SDK helper shared by the screens that work on the signed-in JD account.
 */
public class ClientInfoHelper {

    private static WJLoginHelper loginHelper;

    /**
     * Built on first use from the app's client info, against the production service.
     */
    public static synchronized WJLoginHelper getLoginHelper() {
        if (loginHelper == null) {
            loginHelper = new WJLoginHelper(BaseApplication.getInstance(), ChatApplication.getClientInfo());
            loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
        }
        return loginHelper;
    }
}
