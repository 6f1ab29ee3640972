/*
 * Reads the screen's pixel height and width from the application's current display metrics on
 * every call.
 */
package com.iflytek.utils.phone;

import com.iflytek.app.BaseApplication;

public class ScreenUtils {

	
	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
