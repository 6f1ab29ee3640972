/*
 * Stand-in for the radio side of the phone's Wi-Fi, on Robolectric's Wi-Fi shadows: the networks
 * the phone sees (those of speaker.json "wifi" and the speaker's set-up hotspot), the one it is
 * on (with loopback addresses), and the end of a join to the speaker's hotspot, which Robolectric
 * records but does not announce.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

public class PhoneWifi {
    private static final String HOTSPOT_BSSID = "02:00:00:00:5a:01";

    /**
     * Puts the phone's Wi-Fi on the network: connected, with its own address and gateway on
     * loopback, the networks of speaker.json in reach (the first the strongest) and the speaker's
     * hotspot too.
     */
    public static void onNetwork(Context context, String ssid) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        int level = -45;
        String bssid = "";
        for (JsonElement n : networks()) {
            JsonObject network = n.getAsJsonObject();
            results.add(ShadowScanResult.newInstance(network.get("ssid").getAsString(),
                    network.get("bssid").getAsString(), "[WPA2-PSK-CCMP][ESS]", level, 2437));
            if (network.get("ssid").getAsString().equals(ssid)) {
                bssid = network.get("bssid").getAsString();
            }
            level -= 15;
        }
        results.add(ShadowScanResult.newInstance(LanSpeaker.hotspot(), HOTSPOT_BSSID, "[WPA2-PSK-CCMP][ESS]", -40, 2412));
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        shadowOf(wifi).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID(bssid);
        shadow.setNetworkId(1);
        shadow.setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(lease(InetAddress.getLoopbackAddress().getAddress()));
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
    }

    /**
     * Once the phone has asked to join the speaker's hotspot: gives it the hotspot's lease (the
     * speaker's address as gateway and DHCP server) and announces the connection; true then.
     */
    public static boolean joinHotspot(Context context) throws IOException {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        if (!ssid.equals(LanSpeaker.hotspot())) {
            return false;
        }
        if (wifi.getDhcpInfo().gateway != lease(InetAddress.getByName(LanSpeaker.HOTSPOT_ADDRESS).getAddress()).gateway) {
            DhcpInfo lease = lease(InetAddress.getByName(LanSpeaker.HOTSPOT_ADDRESS).getAddress());
            lease.ipAddress = lease(InetAddress.getLoopbackAddress().getAddress()).ipAddress;
            shadowOf(wifi).setDhcpInfo(lease);
            NetworkInfo joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(joined).setExtraInfo("\"" + ssid + "\"");
            Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, joined);
            context.sendBroadcast(intent);
        }
        return true;
    }

    /**
     * A lease whose gateway and server are the address, as DhcpInfo holds it (first byte lowest);
     * its netmask holds that one address, so its broadcast address is the phone's own, where the
     * Double 11 page's lights controller (AppArea) listens.
     */
    private static DhcpInfo lease(byte[] address) {
        int ip = (address[0] & 0xFF) | (address[1] & 0xFF) << 8 | (address[2] & 0xFF) << 16 | (address[3] & 0xFF) << 24;
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = ip;
        lease.gateway = ip;
        lease.serverAddress = ip;
        lease.netmask = 0xFFFFFFFF;
        return lease;
    }

    private static Iterable<JsonElement> networks() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("wifi").getAsJsonArray("networks");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
