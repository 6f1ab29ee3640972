/*
 * Gson-mapped holder for a Wi-Fi network's SSID, BSSID and password, written under the keys ssid,
 * bssid and password.
 */
package com.iflytek.vbox.android.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiCredentials {
    @SerializedName("ssid")
    @Expose
    public String ssid = "";

    @SerializedName("password")
    @Expose
    public String password = "";

    @SerializedName("bssid")
    @Expose
    public String bssid = "";

    public WifiCredentials() {

    }

    /**
     * The arguments come in the order ssid, bssid, password, which differs from the field order.
     */
    public WifiCredentials(String ssid, String bssid, String password) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
    }

}
