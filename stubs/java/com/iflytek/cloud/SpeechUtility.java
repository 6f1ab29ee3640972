/*
 * Stand-in for the iFlytek speech SDK's set-up (com.iflytek.cloud). It keeps the settings the app
 * gives; TextUnderstander does not use their server_url (see there).
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final Map<String, String> settings = new LinkedHashMap<String, String>();

    private SpeechUtility(String params) {
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                settings.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /** params: comma-separated key=value pairs, such as appid=...,server_url=..., */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
