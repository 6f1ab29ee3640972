package com.iflytek.vbox.android.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.utils.wifi.WifiUtil;
import com.ixrivio.speakerapp.ChatApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtil {
    public static String cachedAddress = null;
    public static long lastUpdateTime = 0L;

    public static String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) ChatApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return "192.168.0.255";
        }

        String result = "";
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        result = Formatter.formatIpAddress(dhcpInfo.ipAddress);

        if (result.equals("0.0.0.0")) {
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface ni = en.nextElement();
                    Enumeration<InetAddress> enumIPAddress = ni
                            .getInetAddresses();
                    while (enumIPAddress.hasMoreElements()) {
                        InetAddress mInetAddress = enumIPAddress.nextElement();
                        if (!mInetAddress.isLoopbackAddress()
                                && InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) {
                            return mInetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (result.length() < 1 && wifiInfo != null) {
            result = intToIp(wifiInfo.getIpAddress());
        }
        return result;
    }


    /**
     * Reads the int lowest byte first, so 0x0100A8C0 gives 192.168.0.1.
     */
    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static String getWifiBssid() {
        WifiManager wifiManager = (WifiManager) ChatApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns an empty string when there is no connection info.
        return (wifiInfo != null) ? WifiUtil.formatBssid(wifiInfo.getBSSID()) : "";
    }

    public static int bufferSize = 5 * 1024;
    public static String separator = ":";
    public static String mountPoint = "/mnt";
    public static Map<String, String> cache = new HashMap<String, String>();
    public static double defaultValue = -1;
    public static float offsetX = 0;
    public static float offsetY = 0;
    public static String displayName = "";
    public static String displayValue = "";


    /**
     * 判断Mac地址是否相接近
     */
    public static boolean isMacAddressClose(String macA, String macB) {
        // Both strings must be non-empty, otherwise the result is false.
        if (StringUtils.isNotEmpty(macA) && StringUtils.isNotEmpty(macB)) {
            // Colon-separated parts are padded to two digits and joined, so a:b:c:d:e:f becomes
            // 0a0b0c0d0e0f; strings without colons are parsed as given.
            if (macA.contains(":")) {
                String[] arr = macA.split(":");
                StringBuffer sbA = new StringBuffer();
                for (String temp : arr) {
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    sbA.append(temp);
                }
                macA = sbA.toString();
            }
            if (macB.contains(":")) {
                String[] arr = macB.split(":");
                StringBuffer sbB = new StringBuffer();
                for (String temp : arr) {
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    sbB.append(temp);
                }
                macB = sbB.toString();
            }
            // A part that is not hex, or a value too large for a long, throws here and falls
            // through to false.
            try {
                long a = Long.parseLong(macA, 16);
                long b = Long.parseLong(macB, 16);
                // Close means a numeric difference below 10: 00:11:22:33:44:50 and
                // 00:11:22:33:44:59 differ by 9 and match, while 00:11:22:33:44:50 and
                // 00:11:22:33:44:5a differ by 10 and do not.
                if (Math.abs(a - b) < 10) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }


}
