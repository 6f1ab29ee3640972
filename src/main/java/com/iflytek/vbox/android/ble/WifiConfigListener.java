/*
 * Receives provisioning progress: log text, reported Wi-Fi status codes and completion.
 */
package com.iflytek.vbox.android.ble;

public interface WifiConfigListener {

	void onMessage(String msg);

	void onWifiStatus(int status);

	void onDone();
}
