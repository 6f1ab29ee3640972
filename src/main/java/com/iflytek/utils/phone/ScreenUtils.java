package com.iflytek.utils.phone;

import com.iflytek.utils.common.ContextHolder;

public class ScreenUtils {

	
	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight() {
		return ContextHolder.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		return ContextHolder.getResources().getDisplayMetrics().widthPixels;
	}
}
