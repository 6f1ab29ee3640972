/*
 * Checks the byte and text formats of speaker set-up under Robolectric. TLV entries are framed,
 * split into BLE packets and joined back, and BleLinkManager turns notified status frames into
 * callbacks. The advertisement bytes give a version and a serial, and ImrCodec round-trips an
 * SSID. UdpBroadcaster carries a JSON command to a socket on loopback and hands the reply back.
 * Each test builds its own objects and shares no state with the others.
 */
package com.iflytek.vbox.android.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Parcel;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.localcmd.CmdRequest;
import com.iflytek.vbox.android.localcmd.CmdResult;
import com.iflytek.vbox.android.localcmd.UdpBroadcaster;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;
import com.iflytek.vbox.utils.SecuTools;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The speaker set-up formats the phone writes and reads: BLE frames, the advertisement, the key
 * suffixes of an encoded SSID, and the local Wi-Fi command on UDP.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupLinkFormatsTest {

    @Test
    public void bleFramesSplitIntoTwentyBytePacketsAndParseBack() {
        // frame(3, entries) gives a body that starts with the type byte 3, then two bytes read
        // little-endian below, then the TLV items; encode(0, body) cuts that body into packets.
        List<TlvEntry> entries = new ArrayList<TlvEntry>();
        entries.add(new TlvEntry(0xFEF7, "HomeWifi-With-A-Long-Name".getBytes()));
        entries.add(new TlvEntry(0xFEF6, "password123".getBytes()));
        byte[] body = TlvCodec.frame(3, entries);
        List<byte[]> packets = TlvCodec.encode(0, body);

        // The 25-byte SSID alone is longer than one 20-byte packet, so the body has to be split.
        assertTrue(packets.size() > 1);
        byte[] joined = null;
        for (int i = 0; i < packets.size(); i++) {
            byte[] p = packets.get(i);
            assertTrue(p.length <= 20);
            // Each packet starts with the packet count, then its own index.
            assertEquals(packets.size(), p[0]);
            assertEquals(i, p[1]);
            // The first packet has a five-byte header and later ones four, so the payload is
            // sliced after that many bytes.
            int header = i == 0 ? 5 : 4;
            byte[] part = new byte[p.length - header];
            System.arraycopy(p, header, part, 0, part.length);
            // joined starts as null, so concat has to accept null as its first array on the first
            // pass.
            joined = ByteUtils.concat(joined, part);
        }
        assertArrayEquals(body, joined);
        assertEquals(3, joined[0]);
        byte[] items = new byte[joined.length - 3];
        System.arraycopy(joined, 3, items, 0, items.length);
        // Bytes 1 and 2 of the body become parse's first argument, and the items after them its
        // second.
        List<TlvEntry> parsed = TlvCodec.parse(ByteUtils.toInt(new byte[] {joined[1], joined[2]}, ByteOrder.LITTLE_ENDIAN), items);
        assertEquals(2, parsed.size());
        // Entries come back in the order they were framed, so the password is the second one.
        assertEquals(0xFEF6, parsed.get(1).getTag());
        assertEquals("password123", new String(parsed.get(1).getValue()));
    }

    @Test
    public void theLinkReadsTheSpeakersWifiStatusFrames() {
        final List<String> events = new ArrayList<String>();
        BleLinkManager link = new BleLinkManager();
        link.setListener(new RecordingLink(events));
        // setBleParams registers the WifiConfigListener that status values reach; only
        // onWifiStatus records anything here.
        link.setBleParams("HomeWifi", "", "pw", "user", "SN1", 81, new WifiConfigListener() {
            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onWifiStatus(int status) {
                events.add("status " + status);
            }

            @Override
            public void onDone() {
            }
        });
        // A frame of type 22 with one 0xFEF1 entry holding 2 is encoded and fed packet by packet,
        // as if the speaker had notified it.
        for (byte[] packet : TlvCodec.encode(0, TlvCodec.frame(22, new TlvEntry(0xFEF1, new byte[] {2})))) {
            link.onNotify(packet);
        }
        // Runs whatever the link posted to the main looper before the events are read.
        ShadowLooper.idleMainLooper();

        // The status reaches the config listener first; the link then disconnects and reports
        // done, in that order.
        assertEquals("[status 2, disconnect, done]", events.toString());
    }

    @Test
    public void advertisementCarriesVersionThenSerialNumber() {
        // The first byte is the version (81), and the remaining bytes are the serial text "SN12".
        byte[] data = {81, 'S', 'N', '1', '2'};
        assertEquals(81, SecuTools.parseVersion(data));
        assertEquals("SN12", SecuTools.parseSn(data));
        // Only a lower bound on the key length is checked: at least 8 bytes.
        assertTrue(SecuTools.genEncryptKey("HomeWifi").length >= 8);
    }

    @Test
    public void encodedSsidsRoundTripAndGiveLongEnoughSuffixes() {
        // A non-ASCII SSID exercises multi-byte characters; the encoded text must be at least 8
        // characters long.
        String encoded = ImrCodec.encode("Home网络");
        assertTrue(encoded.length() >= 8);
        assertEquals("Home网络", ImrCodec.decode(encoded));
        assertEquals("", ImrCodec.decode(""));
    }

    @Test
    public void wifiCommandGoesOutOnUdpAndTheAnswerComesBack() throws Exception {
        // The phone binds its command port on all addresses and sends to the same port of the
        // speaker, so the speaker here takes a second loopback address.
        DatagramSocket probe = new DatagramSocket(0);
        // Port 0 lets the system pick a free port; the probe is closed at once so both sides can
        // use that number.
        int port = probe.getLocalPort();
        probe.close();
        DatagramSocket speaker = new DatagramSocket(null);
        // Reuse is set before bind so the port just freed can be bound again, on 127.0.0.2.
        speaker.setReuseAddress(true);
        speaker.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), port));
        // receive gives up after 5 s, so a lost datagram fails the test instead of hanging it.
        speaker.setSoTimeout(5000);

        final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(4);
        UdpBroadcaster phone = new UdpBroadcaster(port, null);
        phone.setTarget("127.0.0.2");
        phone.setListener(new UdpBroadcaster.UdpListener() {
            @Override
            public void onData(byte[] data, int len) {
                // The bind is asynchronous, so onData may run off the test thread; the blocking
                // queue passes the text across.
                answers.add(new String(data, 0, len));
            }

            @Override
            public void onClosed() {
            }
        });
        try {
            String json = JsonUtils.toJson(new CmdRequest("42", "connectwifi", "user-1", "{\"ssid\":\"Home\"}"));
            phone.bindAsync(true);
            phone.sendString(json);
            DatagramPacket got = new DatagramPacket(new byte[1024], 1024);
            speaker.receive(got);
            String sent = new String(got.getData(), 0, got.getLength(), "UTF-8");
            // The JSON is checked by substrings so that the order of its fields does not matter.
            assertTrue(sent, sent.contains("\"cmd\":\"connectwifi\"") && sent.contains("\"id\":\"42\"")
                    && sent.contains("\"userid\":\"user-1\""));

            byte[] reply = "{\"id\":\"42\",\"result\":\"success\"}".getBytes("UTF-8");
            // The reply goes back to the address the command came from, which is the phone's bound
            // port.
            speaker.send(new DatagramPacket(reply, reply.length, got.getSocketAddress()));
            // poll waits up to 5 s for the reply to reach the listener.
            CmdResult result = JsonUtils.fromJson(answers.poll(5, TimeUnit.SECONDS), CmdResult.class);
            assertEquals("success", result.result);
            assertEquals("42", result.id);
        } finally {
            // release and close run even when an assertion fails, so the port is freed.
            phone.release();
            speaker.close();
        }
    }

    /**
     * Records only disconnect and done, as text in the shared list; the other link callbacks do
     * nothing.
     */
    private static class RecordingLink implements BleLinkManager.BleLinkCallback {
        private final List<String> events;

        RecordingLink(List<String> events) {
            this.events = events;
        }

        @Override
        public void onDeviceFound(BleDevice device) {
        }

        @Override
        public void onServiceFound(BluetoothGatt gatt, BluetoothGattCharacteristic charac) {
        }

        @Override
        public void onWriteValue(BluetoothGattCharacteristic charac) {
        }

        @Override
        public void onNoCharacteristic() {
        }

        @Override
        public void onDeviceInfo(String sn) {
        }

        @Override
        public void onDisconnect() {
            events.add("disconnect");
        }

        @Override
        public void onLinkDone() {
            events.add("done");
        }
    }

    @Test
    public void aFoundSpeakerKeepsItsFirmwareVersionWhenPassedToTheNextScreen() {
        Parcel parcel = Parcel.obtain();
        // The test expects 60 to come back as the version and "SN1" as the serial after the parcel
        // round trip.
        new BleDevice(null, 1, 60, "SN1").writeToParcel(parcel, 0);
        // The position is rewound so that createFromParcel reads from the first written field.
        parcel.setDataPosition(0);
        BleDevice device = BleDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(60, device.getVersion());
        assertEquals("SN1", device.getSn());
    }
}
