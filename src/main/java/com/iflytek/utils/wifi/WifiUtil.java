package com.iflytek.utils.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/**
 * Wi-Fi helpers: BSSID and SSID text, and joining networks through the saved configurations.
 */
public class WifiUtil {

	/**
	 * A BSSID as six two-digit lower-case hex groups joined by ":", e.g. "A:B:c:1:2:3" gives
	 * "0a:0b:0c:01:02:03". Null gives "".
	 */
	public static String formatBssid(String bssid) {
		if (bssid == null) {
			return "";
		}
		String[] parts = bssid.split(":");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			// Only one-digit groups are padded; the number of groups is not checked.
			if (part.length() == 1) {
				sb.append('0');
			}
			sb.append(part.toLowerCase(Locale.US));
		}
		return sb.toString();
	}

	/**
	 * The text without the double quotes the system puts around SSIDs; null stays null.
	 */
	public static String trimQuotes(String text) {
		// Both ends must be quotes; a lone '"' is returned as it is.
		if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
			return text.substring(1, text.length() - 1);
		}
		return text;
	}

	/**
	 * The SSID in double quotes, as WifiConfiguration.SSID takes it.
	 */
	public static String convertToQuotedString(String ssid) {
		return "\"" + ssid + "\"";
	}

	/**
	 * The saved configuration of the network named ssid, or of the scan result's network when
	 * ssid is null; null when none is saved.
	 */
	public static WifiConfiguration findConfiguration(WifiManager wifiManager, ScanResult scanResult, String ssid) {
		// Saved SSIDs are compared in quoted form; the first match wins.
		String quoted = convertToQuotedString(ssid != null ? ssid : scanResult.SSID);
		List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
		// getConfiguredNetworks can return null, which gives no match.
		if (configured != null) {
			for (WifiConfiguration wc : configured) {
				if (quoted.equals(wc.SSID)) {
					return wc;
				}
			}
		}
		return null;
	}

	/**
	 * Saves a configuration for the scan result's network with the password and the given
	 * priority, and joins it.
	 */
	public static void connectNew(Context context, WifiManager wifiManager, ScanResult scanResult,
			String password, int priority) {
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = convertToQuotedString(scanResult.SSID);
		wc.priority = priority;
		setPassword(wc, scanResult.capabilities, password);
		// addNetwork returns -1 on failure, and nothing is enabled then.
		int networkId = wifiManager.addNetwork(wc);
		// true disables every other saved network while joining this one.
		if (networkId >= 0 && wifiManager.enableNetwork(networkId, true)) {
			wifiManager.reconnect();
		}
	}

	/**
	 * Puts the password into a saved configuration of the same security and joins that network.
	 */
	public static void connectConfigured(Context context, WifiManager wifiManager, WifiConfiguration wc,
			String password) {
		// Turns the saved security into the name setPassword expects: "PSK" when WPA-PSK is
		// allowed, "WEP" when key 0 is set, otherwise open.
		String security = wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ? "PSK"
				: wc.wepKeys[0] != null ? "WEP" : "";
		setPassword(wc, security, password);
		wifiManager.updateNetwork(wc);
		reconnectConfigured(context, wifiManager, wc, true);
	}

	/**
	 * Joins a saved network; with disableOthers the phone leaves every other network for it.
	 */
	public static void reconnectConfigured(Context context, WifiManager wifiManager, WifiConfiguration wc,
			boolean disableOthers) {
		// When enableNetwork refuses, reconnect is not called.
		if (wifiManager.enableNetwork(wc.networkId, disableOthers)) {
			wifiManager.reconnect();
		}
	}

	/**
	 * Sets key management and key for the security named in capabilities ("PSK", "WEP" or open).
	 * Hex keys of a valid length are used as they are, other keys are quoted.
	 */
	private static void setPassword(WifiConfiguration wc, String capabilities, String password) {
		// PSK is tested before WEP; capabilities such as "[WPA2-PSK-CCMP]" contain it. For PSK and
		// WEP the password must not be null; open networks ignore it.
		if (capabilities.contains("PSK")) {
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// A 64-digit hex key is the raw key and is stored unquoted; anything else is a
			// passphrase in quotes.
			wc.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
		} else if (capabilities.contains("WEP")) {
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			int length = password.length();
			// WEP keys of 10, 26 or 32 hex digits are raw; any other key is quoted as text.
			boolean hex = (length == 10 || length == 26 || length == 32) && password.matches("[0-9A-Fa-f]*");
			wc.wepKeys[0] = hex ? password : "\"" + password + "\"";
		} else {
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
	}
}
