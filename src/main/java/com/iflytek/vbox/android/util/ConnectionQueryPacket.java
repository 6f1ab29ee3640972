package com.iflytek.vbox.android.util;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * The addresses of the network the phone has just joined, read from its DHCP lease: on the
 * speaker's hotspot the gateway is the speaker's command host, and the DHCP server the host of
 * its TCP command port.
 */
public class ConnectionQueryPacket {

    private final DhcpInfo dhcpInfo;

    public ConnectionQueryPacket(WifiManager wifiManager) {
        // Read once here. A packet made before the phone joins a network keeps the lease it saw
        // then.
        dhcpInfo = wifiManager.getDhcpInfo();
    }

    /**
     * The gateway, e.g. "192.168.43.1"; null without a lease.
     */
    public String getHostAddress() {
        return dhcpInfo == null ? null : toAddress(dhcpInfo.gateway);
    }

    /**
     * The DHCP server; null without a lease or when the lease names none.
     */
    public String getCloudAddress() {
        return dhcpInfo == null ? null : toAddress(dhcpInfo.serverAddress);
    }

    /**
     * The int holds the first octet in its low byte, as DhcpInfo gives it; 0 means no address.
     */
    private static String toAddress(int ip) {
        if (ip == 0) {
            return null;
        }
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
