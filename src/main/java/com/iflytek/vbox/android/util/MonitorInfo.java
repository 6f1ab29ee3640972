/*
 * The constructor sets all five public fields in one call; they stay public and can be changed
 * afterwards.
 */
package com.iflytek.vbox.android.util;

/**
 * Who and what a monitor report is about.
 */
public class MonitorInfo {
    public String userId;
    public String sessionId;
    public String deviceId;
    public String version;
    public String extra;

    public MonitorInfo(String userId, String sessionId, String deviceId, String version, String extra) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.version = version;
        this.extra = extra;
    }
}
