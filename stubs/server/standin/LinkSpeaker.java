/*
 * Stand-in for the speaker while it waits to be set up by the BLE and easylink set-up jobs,
 * on the LAN speaker of LanSpeaker. Over Bluetooth LE (Robolectric's shadows) it
 * advertises its sn and version as BleLinkManager reads them and answers the Wi-Fi frames the
 * phone writes with the notifications the phone waits for. By easylink (UDP on
 * EasylinkConnector's port) it takes the Wi-Fi and answers with the address of its own HTTP API,
 * where "httpapi.asp?command=setJDUserID:<id>" names the user it reports its bind to. Credentials
 * of a network it knows (speaker.json "wifi") make it join that network; all on loopback.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.androidwiimusdk.library.smartlinkver2.EasylinkConnector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.vbox.android.ble.BleUuids;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LinkSpeaker {
    /** What the speaker advertises: its address, and the frame version (81 on: the password comes DES-encrypted). */
    public static final String BLE_ADDRESS = "02:00:00:00:7E:40";
    private static final int VERSION = 90;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Frame flags: Wi-Fi settings (phone), device info / acknowledgement, Wi-Fi state: joined, failed. */
    private static final int FLAG_WIFI = 3;
    private static final int FLAG_INFO = 19;
    private static final int FLAG_JOINED = 22;
    private static final int FLAG_FAILED = 23;
    private static final int TAG_USER = 0xFFFC;
    private static final int TAG_SSID = 0xFEF7;
    private static final int TAG_PASSWORD = 0xFEF6;
    private static final int TAG_INFO = 0xFFFA;
    private static final int TAG_STATE = 0xFEF1;
    private static final int PACKET = 20;

    private static LinkSpeaker instance;

    private final DatagramSocket easylink;
    private final HttpServer http;
    /** The Wi-Fi the speaker was last given and the user it heard of over BLE. */
    private volatile String ssid = "";
    private volatile String password = "";
    private volatile String bleUser = "";
    private ByteArrayOutputStream frame;
    private Handler main;
    private boolean advertising;

    private LinkSpeaker() throws IOException {
        easylink = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), EasylinkConnector.PORT));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/httpapi.asp", exchange -> {
            String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
            String prefix = "command=setJDUserID:";
            String user = query.startsWith(prefix) ? query.substring(prefix.length()) : "";
            byte[] answer = (user.isEmpty() || ssid.isEmpty() ? "Failed" : "Success").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            if (!user.isEmpty() && !ssid.isEmpty()) {
                LanSpeaker.start().configure(ssid, password, user, "");
            }
        });
        http.start();
        Thread t = new Thread(this::readEasylink, "LinkSpeaker-easylink");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the speaker's set-up side once. */
    public static synchronized LinkSpeaker start() {
        if (instance == null) {
            try {
                instance = new LinkSpeaker();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- easylink and the HTTP API

    /** Credentials of a network in reach: it joins it and answers with the address of its HTTP API. */
    private void readEasylink() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                easylink.receive(packet);
                JsonObject wifi = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (LanSpeaker.join(ApiServer.string(wifi, "ssid"), ApiServer.string(wifi, "password"))) {
                    ssid = ApiServer.string(wifi, "ssid");
                    password = ApiServer.string(wifi, "password");
                    JsonObject device = new JsonObject();
                    device.addProperty("IP", "127.0.0.1:" + http.getAddress().getPort());
                    byte[] answer = device.toString().getBytes(StandardCharsets.UTF_8);
                    easylink.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- Bluetooth LE

    /**
     * Puts the speaker in the phone's Bluetooth reach (Bluetooth on, LE supported): it advertises
     * while the phone scans and takes the phone's GATT connection. Robolectric resets the
     * shadows for each test, so each test calls this.
     */
    public void inBleReach(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(BLE_ADDRESS);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        main = new Handler(Looper.getMainLooper());
        advertising = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!advertising) {
                    return;
                }
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device, -50, advertisement(LanSpeaker.start().speaker.sn));
                }
                main.postDelayed(this, 300);
            }
        });
    }

    /** Out of reach again (the rest of the test runs without it). */
    public void outOfBleReach() {
        advertising = false;
    }

    /** Manufacturer data: "FA00", the version, the sn in ASCII. */
    private static byte[] advertisement(String sn) {
        byte[] data = sn.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[data.length + 7];
        record[0] = (byte) (data.length + 4);
        record[1] = (byte) 0xFF;
        record[2] = (byte) 0xFA;
        record[3] = 0x00;
        record[4] = VERSION;
        System.arraycopy(data, 0, record, 5, data.length);
        return record;
    }

    /** The phone connects: the speaker offers its service and hears the phone's writes. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleUuids.writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleUuids.notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        frame = null;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                phone.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue().clone();
                phone.onCharacteristicWrite(g, c, status);
                // it answers after the radio's round trip, not within the phone's own turn
                main.postDelayed(() -> written(packet, reply -> {
                    notify.setValue(reply);
                    phone.onCharacteristicChanged(g, notify);
                }), 50);
            }
        });
        main.post(() -> shadowOf(gatt).notifyConnection(BLE_ADDRESS));
    }

    private interface Notifier {
        void send(byte[] packet);
    }

    /** A packet of a frame: [count][index][magic, 2 bytes] (+ [flow id] in the first) + body bytes. */
    private void written(byte[] packet, Notifier out) {
        int count = packet[0] & 0xFF;
        int index = packet[1] & 0xFF;
        if (index == 0) {
            frame = new ByteArrayOutputStream();
        }
        if (frame == null) {
            return;
        }
        frame.write(packet, index == 0 ? 5 : 4, packet.length - (index == 0 ? 5 : 4));
        if (index == count - 1) {
            byte[] body = frame.toByteArray();
            frame = null;
            answer(body[0] & 0xFF, items(body), out);
        }
    }

    /** The items of a frame body [flag][length, 2 bytes LE][tag, 2 LE][length, 2 LE][value]... */
    private static Map<Integer, byte[]> items(byte[] body) {
        Map<Integer, byte[]> items = new HashMap<>();
        int end = Math.min(body.length, 3 + ((body[1] & 0xFF) | (body[2] & 0xFF) << 8));
        for (int i = 3; i + 4 <= end; ) {
            int tag = (body[i] & 0xFF) | (body[i + 1] & 0xFF) << 8;
            int size = (body[i + 2] & 0xFF) | (body[i + 3] & 0xFF) << 8;
            items.put(tag, Arrays.copyOfRange(body, i + 4, i + 4 + size));
            i += 4 + size;
        }
        return items;
    }

    /**
     * The first Wi-Fi frame (with the user id, the password encrypted) is answered with the
     * speaker's info; the second (name and password, encrypted the same way) is acknowledged, then the speaker joins
     * that network, reports the result and, once on it, its bind to the user.
     */
    private void answer(int flag, Map<Integer, byte[]> items, Notifier out) {
        if (flag != FLAG_WIFI || !items.containsKey(TAG_SSID) || !items.containsKey(TAG_PASSWORD)) {
            return;
        }
        String name = new String(items.get(TAG_SSID), StandardCharsets.UTF_8);
        if (items.containsKey(TAG_USER)) {
            bleUser = new String(items.get(TAG_USER), StandardCharsets.UTF_8);
            password = decrypt(items.get(TAG_PASSWORD), name);
            notify(FLAG_INFO, TAG_INFO, LanSpeaker.start().speaker.sn.getBytes(StandardCharsets.UTF_8), out);
            return;
        }
        String given = decrypt(items.get(TAG_PASSWORD), name);
        notify(FLAG_INFO, TAG_SSID, new byte[] {0}, out);
        if (given.equals(password) && LanSpeaker.join(name, given)) {
            ssid = name;
            notify(FLAG_JOINED, TAG_STATE, new byte[] {2}, out);
            LanSpeaker.start().configure(name, given, bleUser, "");
        } else {
            notify(FLAG_FAILED, TAG_STATE, new byte[] {1}, out);
        }
    }

    /** DES/ECB with the first 8 bytes of the MD5 of the network's name. */
    private static String decrypt(byte[] secret, String ssid) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(ssid.getBytes(StandardCharsets.UTF_8)), 8);
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            return new String(des.doFinal(secret), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A one-item frame in packets of at most 20 bytes, as the phone reads notifications. */
    private static void notify(int flag, int tag, byte[] value, Notifier out) {
        byte[] body = new byte[7 + value.length];
        body[0] = (byte) flag;
        body[1] = (byte) (4 + value.length);
        body[3] = (byte) tag;
        body[4] = (byte) (tag >> 8);
        body[5] = (byte) value.length;
        System.arraycopy(value, 0, body, 7, value.length);
        List<byte[]> chunks = new ArrayList<>();
        for (int at = 0; at < body.length; ) {
            int size = Math.min(body.length - at, chunks.isEmpty() ? PACKET - 5 : PACKET - 4);
            chunks.add(Arrays.copyOfRange(body, at, at + size));
            at += size;
        }
        for (int i = 0; i < chunks.size(); i++) {
            byte[] head = i == 0 ? new byte[] {(byte) chunks.size(), 0, 0x40, 0x7E, 0} : new byte[] {(byte) chunks.size(), (byte) i, 0x40, 0x7E};
            byte[] packet = Arrays.copyOf(head, head.length + chunks.get(i).length);
            System.arraycopy(chunks.get(i), 0, packet, head.length, chunks.get(i).length);
            out.send(packet);
        }
    }
}
