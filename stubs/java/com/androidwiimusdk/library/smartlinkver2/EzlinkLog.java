/*
 * Stand-in for the easylink SDK's log switch (com.androidwiimusdk), written from its callers.
 */
package com.androidwiimusdk.library.smartlinkver2;

import android.util.Log;

public class EzlinkLog {
    private static volatile boolean enabled;

    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    static void d(String text) {
        if (enabled) {
            Log.d("Ezlink", text);
        }
    }
}
