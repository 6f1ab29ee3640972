/*
 * Holds a static flag that each new instance resets to false.
 */
package com.iflytek.vbox.android.util;

public class FlagHolder {
	private static boolean initialized=false;
	public FlagHolder() {
		initialized=false;
	}
	
	
	
	
}
