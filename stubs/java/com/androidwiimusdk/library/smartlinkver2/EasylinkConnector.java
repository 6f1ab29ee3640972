/*
 * Stand-in for the easylink provisioning sender (com.androidwiimusdk). Every SEND_INTERVAL_MS it
 * sends the phone's current Wi-Fi name and the password as one UDP datagram, JSON
 * {"ssid","password","product"}, to the LAN speaker stand-in on 127.0.0.1:PORT, and hands the
 * first datagram that comes back (the device's JSON, with its "IP") to success.
 */
package com.androidwiimusdk.library.smartlinkver2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.androidwiimusdk.library.smartlinkver2.matcheasylink.bc18983.ProductType;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class EasylinkConnector {
    /** The loopback port the LAN speaker stand-in takes easylink datagrams on. */
    public static final int PORT = 18771;
    private static final int SEND_INTERVAL_MS = 100;

    private final Context context;
    private ProductType productType;
    private IProvisionCallback callback;
    private volatile DatagramSocket socket;

    public EasylinkConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setProvisionCallback(IProvisionCallback callback) {
        this.callback = callback;
    }

    /** Starts sending on its own thread and returns. */
    public void startConnection(String password) {
        stopConnection();
        final byte[] packet;
        final DatagramSocket own;
        try {
            JSONObject json = new JSONObject();
            json.put("ssid", currentSsid());
            json.put("password", password);
            json.put("product", String.valueOf(productType));
            packet = json.toString().getBytes("UTF-8");
            own = new DatagramSocket();
            own.setSoTimeout(SEND_INTERVAL_MS);
        } catch (Exception e) {
            if (callback != null) {
                callback.fail(e.getMessage());
            }
            return;
        }
        socket = own;
        final IProvisionCallback listener = callback;
        new Thread("EasylinkConnector") {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (socket == own) {
                    try {
                        own.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), PORT));
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        own.receive(answer);
                        String result = new String(answer.getData(), 0, answer.getLength(), "UTF-8");
                        EzlinkLog.d("device answered: " + result);
                        stopConnection();
                        if (listener != null) {
                            listener.success(result);
                        }
                    } catch (SocketTimeoutException e) {
                        // No answer yet: send again.
                    } catch (IOException e) {
                        if (socket == own) {
                            stopConnection();
                            if (listener != null) {
                                listener.fail(e.getMessage());
                            }
                        }
                    }
                }
            }
        }.start();
    }

    public void stopConnection() {
        DatagramSocket old = socket;
        socket = null;
        if (old != null) {
            old.close();
        }
    }

    /** The name of the Wi-Fi network the phone is on, without quotes; empty when none. */
    private String currentSsid() {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
