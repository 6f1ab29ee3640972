/*
 * Declares WifiCallback, a nested interface with no methods.
 */
package com.iflytek.utils.wifi;

public class WifiCallbacks {

	public interface WifiCallback {
	}

}
