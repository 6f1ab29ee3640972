/*
 * Reads Wi-Fi hotspot (soft AP) constants and the current AP state from WifiManager by reflection,
 * so callers never reference those members at compile time. Each constant is looked up once,
 * during class initialization, and falls back to a literal default when the lookup fails.
 * getApState returns one of these values, and WifiEnabler compares it with wifiApStateEnabled and
 * wifiApStateEnabling.
 */
package com.iflytek.utils.wifi;

import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WifiApCompat {
	public static final String wifiApStateChangedAction = readStringConstant(
            "WIFI_AP_STATE_CHANGED_ACTION", "android.net.wifi.WIFI_AP_STATE_CHANGED");
    public static final String extraWifiApState = readStringConstant(
            "EXTRA_WIFI_AP_STATE", "wifi_state");
    public static final String extraPreviousWifiApState = readStringConstant(
            "EXTRA_PREVIOUS_WIFI_AP_STATE", "previous_wifi_state");
    public static final int wifiApStateDisabling = readIntConstant(
            "WIFI_AP_STATE_DISABLING", 10);
    public static final int wifiApStateDisabled = readIntConstant(
            "WIFI_AP_STATE_DISABLED", 11);
    public static final int wifiApStateEnabling = readIntConstant(
            "WIFI_AP_STATE_ENABLING", 12);
    public static final int wifiApStateEnabled = readIntConstant(
            "WIFI_AP_STATE_ENABLED", 13);
    public static final int wifiApStateFailed = readIntConstant(
            "WIFI_AP_STATE_FAILED", 14);
    
    /**
     * Any exception is swallowed and defaultValue returned: a missing field, an inaccessible
     * field, a non-Integer value (ClassCastException) or a null value (unboxing
     * NullPointerException); field.get(null) only succeeds for a static field.
     */
    private static int readIntConstant(String constName, int defaultValue) {
        try {
            Field field = WifiManager.class.getDeclaredField(constName);
            return (Integer)field.get(null);
        } catch (Exception e) {
        }
        
        return defaultValue;
    }
    
    private static String readStringConstant(String constName, String defaultValue) {
        try {
            Field field = WifiManager.class.getDeclaredField(constName);
            return (String)field.get(null);
        } catch (Exception e) {
        }
        
        return defaultValue;
    }
    
    /**
     * getMethod finds only a public getWifiApState. A null wm, a missing method or a non-Integer
     * result all land in the catch and yield wifiApStateFailed, so callers cannot tell these apart
     * from a real failed state.
     */
    public static int getApState(WifiManager wm) {
        try {
            Method getWiFiApStateMethod = WifiManager.class.getMethod("getWifiApState");
            return (Integer)getWiFiApStateMethod.invoke(wm);
        } catch (Exception e) {
        }
        
        return wifiApStateFailed;
    }
}
