/*
 * Stand-in for the Broadcom smart-config sender (com.broadcom.neeze). There is no Wi-Fi radio
 * here: each send is one UDP datagram to the LAN speaker stand-in on 127.0.0.1:PORT, holding the
 * JSON {"ssid","password","ip"} (ip: the phone address the caller gives, dotted) and, from the
 * five-argument send, "port" and "key"; then it waits the packet interval.
 */
package com.broadcom.neeze;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Neeze {
    /** The loopback port the LAN speaker stand-in takes smart-config datagrams on. */
    public static final int PORT = 18770;

    private static volatile int packetInterval;
    private static DatagramSocket socket;

    /** Milliseconds each send waits after its datagram. */
    public static void SetPacketInterval(int milliseconds) {
        packetInterval = milliseconds;
    }

    public static void send(String ssid, String password, int ip) {
        send(ssid, password, ip, null, null);
    }

    /** port: where the phone waits for the speaker's answer. */
    public static void send(String ssid, String password, int ip, int port, String key) {
        send(ssid, password, ip, Integer.valueOf(port), key);
    }

    private static void send(String ssid, String password, int ip, Integer port, String key) {
        try {
            JSONObject packet = new JSONObject();
            packet.put("ssid", ssid);
            packet.put("password", password);
            // WifiInfo gives the address with its first byte lowest.
            packet.put("ip", (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF));
            if (port != null) {
                packet.put("port", port.intValue());
                packet.put("key", key);
            }
            byte[] bytes = packet.toString().getBytes("UTF-8");
            synchronized (Neeze.class) {
                if (socket == null) {
                    socket = new DatagramSocket();
                }
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), PORT));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            // A datagram that cannot go out is lost, as on the air.
        }
        try {
            Thread.sleep(packetInterval);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
