/*
 * Static helpers that read the context's DisplayMetrics on every call. No value is cached, so
 * results follow the current configuration.
 */
package com.iflytek.vbox.android.view.wheel;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public class DisplayUtils {

    /**
     * dp 转像素，四舍五入，例如密度 3 时 73dp 为 219 像素。
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer instead of
        // truncating them.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（像素） */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕密度（dpi） */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
