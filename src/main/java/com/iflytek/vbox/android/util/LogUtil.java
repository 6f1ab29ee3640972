/*
 * Writes tagged lines to the Android log at four levels; String.valueOf turns a null message into
 * the text "null".
 */
package com.iflytek.vbox.android.util;

import android.util.Log;

/**
 * Tagged lines for the Android log, at four levels.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
