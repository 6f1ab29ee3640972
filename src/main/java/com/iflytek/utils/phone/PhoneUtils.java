/*
 * Reads the screen's pixel size from an activity's default display and turns dp into pixels using
 * the device density.
 */
package com.iflytek.utils.phone;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class PhoneUtils {

	/**
	 * 屏幕尺寸：{宽, 高}，单位像素
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dipToPx(Context context, float dp) {
		// For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
