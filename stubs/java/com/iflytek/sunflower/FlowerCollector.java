/*
 * Stand-in for the iFlytek analytics SDK (com.iflytek.sunflower). It records what the app reports
 * in this process's log (tag "FlowerCollector") and sends nothing anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

import com.iflytek.sunflower.entity.UserEntity;

import java.util.Map;

public class FlowerCollector {
    private static final String TAG = "FlowerCollector";

    public enum UserState {
        Login, Logout
    }

    private static String userId = "";

    /** Whether uncaught exceptions are recorded; there is nowhere to record them but the log. */
    public static void setCaptureUncaughtException(boolean capture) {
        record("capture uncaught exceptions: " + capture);
    }

    /** Everything is logged in either mode. */
    public static void setDebugMode(boolean debug) {
    }

    /** Whether Wi-Fi information is collected; none is. */
    public static void setCollectWfEnable(boolean enable) {
        record("collect Wi-Fi: " + enable);
    }

    public static void setUserID(Context context, String id) {
        userId = id;
    }

    public static void bindUser(Context context, UserState state, UserEntity user) {
        record(state + " " + user);
    }

    public static void onResume(Context context) {
        record("resume " + name(context));
    }

    public static void onPause(Context context) {
        record("pause " + name(context));
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        record("event " + event + " " + values + " user=" + userId);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    private static void record(String text) {
        Log.i(TAG, text);
    }
}
