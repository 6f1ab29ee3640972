package com.iflytek.vbox.android.util;

import com.ixrivio.speakerapp.ChatApplication;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The login SDK helper shared by the screens that work on the signed-in JD account.
 */
public class ClientInfoHelper {

    /**
     * The one helper the application builds in ChatApplication.initSdk.
     */
    public static WJLoginHelper getLoginHelper() {
        // Every caller gets the application's helper, so all of them share one login session.
        return ChatApplication.getLoginHelper();
    }
}
