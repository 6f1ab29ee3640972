package com.iflytek.vbox.android.util;

import android.os.Build;

public class SystemUtil {

    /**
     * Android 4.4 (KitKat) or later, where picking a picture goes through ACTION_GET_CONTENT.
     */
    public static boolean isKitKatOrLater() {
        // KITKAT is API level 19; anything older returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
