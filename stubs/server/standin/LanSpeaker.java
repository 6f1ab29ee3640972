/*
 * Stand-in for the smart speaker as the phone meets it on the LAN (a device, not rebuilt): the
 * Speaker behind CloudServer, seen from the Wi-Fi it is on. It announces itself on UDP 2345 (the
 * "broadcast" JSON LocalConnector reads) and serves its TCP control port in the framing of
 * embedded/cloudcommand. While waiting to be set up it takes Wi-Fi credentials from its hotspot
 * (the "connectwifi" command on UDP 3333 / TCP 3334) and from the smart-config sender (Neeze JSON
 * on NEEZE_PORT). Credentials of a network it knows (speaker.json "wifi") make it join that
 * network and report the bind: on the relay to the phone that sent them (by user id or random
 * code), else as a "bindsuccess" on the LAN. All on loopback.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.CMD_CURRENT_STATE;
import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.CMD_SET_WIFI;

public class LanSpeaker {
    public static final int DISCOVERY_PORT = 2345;
    public static final int HOTSPOT_UDP_PORT = 3333;
    public static final int HOTSPOT_TCP_PORT = 3334;
    /** Where the smart-config stand-in (com.broadcom.neeze.Neeze) sends. */
    public static final int NEEZE_PORT = 18770;
    /**
     * The speaker's address on its own hotspot: a second loopback address, so that its UDP port
     * 3333 is not the phone's (the phone binds 3333 on every address).
     */
    public static final String HOTSPOT_ADDRESS = "127.0.0.2";

    private static final int MAGIC = 0x12567835;
    private static final int PING = 99;
    /** Payload frames: 11 from protocol 11, 10 from the phone's LAN protocol 21. */
    private static final int PAYLOAD = 11;
    private static final int PAYLOAD_V21 = 10;
    /** The phone's LAN frames start with this fixed key, without a length. */
    private static final int PHONE_KEY_LENGTH = "test10".length();
    /** The password and the random code travel in one smart-config field, split by this. */
    private static final char CODE_SEPARATOR = '\u000e';

    private static LanSpeaker instance;
    /** speaker.json "wifi": the networks in reach, the one it is on, its hotspot's name. */
    private static JsonObject wifi;
    private static String current = "";

    public final Speaker speaker;
    private final CloudServer cloud;
    private final ServerSocket control;
    private final DatagramSocket hotspotUdp;
    private final ServerSocket hotspotTcp;
    private final DatagramSocket smartConfig;
    private final DatagramSocket announcer;
    private final List<Closeable> links = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;
    private String lastConfig = "";
    private String lastGreeting = "";
    private long lastConfigAt;

    private LanSpeaker() throws IOException {
        cloud = CloudServer.start();
        speaker = cloud.speaker;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        control = new ServerSocket(0, 50, loopback);
        hotspotTcp = new ServerSocket(HOTSPOT_TCP_PORT, 50, InetAddress.getByName(HOTSPOT_ADDRESS));
        hotspotUdp = udp(new InetSocketAddress(HOTSPOT_ADDRESS, HOTSPOT_UDP_PORT));
        smartConfig = udp(new InetSocketAddress(loopback, NEEZE_PORT));
        announcer = new DatagramSocket();
        thread("control", this::acceptControl);
        thread("hotspot-tcp", this::acceptHotspot);
        thread("hotspot-udp", this::readHotspotUdp);
        thread("smart-config", this::readSmartConfig);
        thread("announce", this::announce);
    }

    /** Starts the speaker's LAN side once, on its Wi-Fi of speaker.json. */
    public static synchronized LanSpeaker start() {
        if (instance == null) {
            load(true);
            try {
                instance = new LanSpeaker();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Leaves the LAN: stops announcing, closes its ports and drops the phones' links. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.running = false;
            for (Closeable c : new Closeable[] {instance.control, instance.hotspotTcp, instance.hotspotUdp,
                    instance.smartConfig, instance.announcer}) {
                close(c);
            }
            for (Closeable link : instance.links) {
                close(link);
            }
            instance = null;
        }
    }

    // ---------------------------------------------------------------- the speaker's Wi-Fi

    /** The network the speaker is on. */
    public static synchronized String ssid() {
        load(false);
        return current;
    }

    /** The name of the hotspot the speaker opens for set-up. */
    public static synchronized String hotspot() {
        load(false);
        return wifi.get("hotspot").getAsString();
    }

    /** The networks the speaker sees. */
    static synchronized List<String> networks() {
        load(false);
        List<String> names = new ArrayList<>();
        for (JsonElement n : wifi.getAsJsonArray("networks")) {
            names.add(n.getAsJsonObject().get("ssid").getAsString());
        }
        return names;
    }

    /** Joins the network if it is in reach and the password is its own; else stays where it is. */
    static synchronized boolean join(String ssid, String password) {
        JsonObject network = network(ssid);
        if (network == null || !network.get("password").getAsString().equals(password)) {
            return false;
        }
        current = ssid;
        return true;
    }

    private static JsonObject network(String ssid) {
        load(false);
        for (JsonElement n : wifi.getAsJsonArray("networks")) {
            if (n.getAsJsonObject().get("ssid").getAsString().equals(ssid)) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    private static void load(boolean again) {
        if (wifi == null || again) {
            try {
                wifi = JsonParser.parseString(new String(Files.readAllBytes(
                        new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("wifi");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            current = wifi.get("current").getAsString();
        }
    }

    // ---------------------------------------------------------------- set-up

    /** A "connectwifi" command from the hotspot; answers with the CmdResult of its id. */
    private String connectWifi(String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        if (!"connectwifi".equals(ApiServer.string(request, "cmd"))) {
            return null;
        }
        JsonObject params = JsonParser.parseString(ApiServer.string(request, "params")).getAsJsonObject();
        configure(ApiServer.string(params, "ssid"), ApiServer.string(params, "password"),
                ApiServer.string(request, "userid"), "");
        JsonObject result = new JsonObject();
        result.addProperty("id", ApiServer.string(request, "id"));
        result.addProperty("result", "success");
        return result.toString();
    }

    /** A smart-config packet: the password, then the random code if the phone had one. */
    private void smartConfig(String text) {
        JsonObject packet = JsonParser.parseString(text).getAsJsonObject();
        String password = ApiServer.string(packet, "password");
        String code = "";
        int split = password.indexOf(CODE_SEPARATOR);
        if (split >= 0) {
            code = password.substring(split + 1);
            password = password.substring(0, split);
        }
        String userId = "";
        if (packet.has("port")) {
            // the phone waits on this port: greeted once per session, it answers with its user id
            String greeting = ApiServer.string(packet, "ssid") + "\n" + password + "\n" + packet.get("port").getAsInt();
            synchronized (this) {
                if (greeting.equals(lastGreeting) || !join(ApiServer.string(packet, "ssid"), password)) {
                    return;
                }
                lastGreeting = greeting;
            }
            userId = greet(ApiServer.string(packet, "ip"), packet.get("port").getAsInt());
        }
        configure(ApiServer.string(packet, "ssid"), password, userId, code);
    }

    /** Sends a datagram to the phone's port and returns its answer (the user id), "" if none. */
    private static String greet(String ip, int port) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(500);
            byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 10; i++) {
                socket.send(new DatagramPacket(hello, hello.length, InetAddress.getByName(ip), port));
                DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
                try {
                    socket.receive(answer);
                    return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                } catch (java.net.SocketTimeoutException e) {
                    // not listening yet: again
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }

    /**
     * Joins the network and reports the bind, once for the same credentials (the phone repeats
     * them many times a second).
     */
    void configure(String ssid, String password, String userId, String code) {
        String config = ssid + "\n" + password + "\n" + userId + "\n" + code;
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (config.equals(lastConfig) && now - lastConfigAt < 30000) {
                return;
            }
            lastConfig = config;
            lastConfigAt = now;
        }
        if (!join(ssid, password)) {
            return;
        }
        String to = code.isEmpty() ? userId : code;
        String user = to.isEmpty() ? null : cloud.bind(to);
        if (user != null) {
            SetupArea.bind(ApiServer.start(), user, speaker.sn, speaker.vboxId);
            return;
        }
        JsonObject bind = identity("bindsuccess");
        bind.addProperty("userid", userId);
        send(bind);
    }

    // ---------------------------------------------------------------- on the LAN

    private JsonObject identity(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("sn", speaker.sn);
        o.addProperty("vboxid", speaker.vboxId);
        String ssid = ssid();
        JsonObject network = network(ssid);
        o.addProperty("ssid", ssid);
        o.addProperty("bssid", network == null ? "" : network.get("bssid").getAsString());
        return o;
    }

    private void announce() {
        while (running) {
            JsonObject broadcast = identity("broadcast");
            broadcast.addProperty("ip", control.getInetAddress().getHostAddress());
            broadcast.addProperty("tcpport", control.getLocalPort());
            broadcast.addProperty("ssltcpport", 0);
            send(broadcast);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void send(JsonObject message) {
        byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
        try {
            announcer.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
        } catch (IOException ignored) {
            // closed by stop()
        }
    }

    private void acceptControl() {
        while (running) {
            try {
                Socket socket = control.accept();
                links.add(socket);
                thread("control-link", () -> serveControl(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * The phone's frames: pings, answered with the speaker's state (the phone drops a link that
     * brings no payload for 10 s), and commands, answered with what the speaker replies.
     */
    private void serveControl(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (running) {
                if (in.readInt() != MAGIC) {
                    break;
                }
                int type = in.readUnsignedByte();
                JsonObject request = new JsonObject();
                if (type == PING) {
                    request.addProperty("cmd", CMD_CURRENT_STATE);
                } else {
                    in.readByte();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if (type != PAYLOAD && type != PAYLOAD_V21) {
                        continue;
                    }
                    request = command(new DataInputStream(new ByteArrayInputStream(body)));
                }
                List<JsonObject> replies = speaker.handle(request);
                if (CMD_SET_WIFI.equals(ApiServer.string(request, "cmd"))) {
                    // it leaves this network: what it says next comes by the relay
                    for (JsonObject reply : replies) {
                        cloud.push(reply);
                    }
                    break;
                }
                for (JsonObject reply : replies) {
                    synchronized (out) {
                        out.write(payload(reply));
                        out.flush();
                    }
                }
            }
        } catch (IOException ignored) {
            // the phone went away
        }
        close(socket);
    }

    /** A payload frame's body: key, time, session, signature, client, version, ends, content. */
    private static JsonObject command(DataInputStream in) throws IOException {
        in.readFully(new byte[PHONE_KEY_LENGTH]);
        in.readLong();
        in.readFully(new byte[in.readUnsignedByte()]);
        in.readFully(new byte[16 + 3]);
        in.readFully(new byte[in.readUnsignedByte()]);
        in.readByte();
        in.readFully(new byte[in.readUnsignedByte()]);
        byte[] semantic = new byte[in.readInt()];
        in.readFully(semantic);
        byte[] content = new byte[in.readInt()];
        in.readFully(content);
        if (new String(semantic, StandardCharsets.UTF_8).contains("\"z\":1")) {
            content = new GZIPInputStream(new ByteArrayInputStream(content)).readAllBytes();
        }
        return JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A speaker-to-phone payload frame, as CloudServer writes them. */
    private byte[] payload(JsonObject json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        body.write(new byte[6]);
        body.writeLong(System.currentTimeMillis());
        longString(body, "standin-lan");
        body.write(new byte[16]);
        body.writeByte(0);
        body.writeByte(0);
        body.writeByte(1);
        longString(body, speaker.vboxId);
        body.writeByte(2);
        longString(body, "");
        body.writeInt(0);
        byte[] content = json.toString().getBytes(StandardCharsets.UTF_8);
        body.writeInt(content.length);
        body.write(content);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeInt(MAGIC);
        out.writeByte(PAYLOAD);
        out.writeByte(0);
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
        return frame.toByteArray();
    }

    private static void longString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    // ---------------------------------------------------------------- the hotspot and smart-config

    private void acceptHotspot() {
        while (running) {
            try {
                Socket socket = hotspotTcp.accept();
                links.add(socket);
                thread("hotspot-link", () -> {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                        for (String line; (line = in.readLine()) != null; ) {
                            String answer = connectWifi(line);
                            if (answer != null) {
                                out.println(answer);
                            }
                        }
                    } catch (IOException ignored) {
                        // the phone left the hotspot
                    }
                    close(socket);
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readHotspotUdp() {
        byte[] buffer = new byte[4096];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                hotspotUdp.receive(packet);
                String answer = connectWifi(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (answer != null) {
                    byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                    hotspotUdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readSmartConfig() {
        byte[] buffer = new byte[4096];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                smartConfig.receive(packet);
                smartConfig(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return;
            }
        }
    }

    // ----------------------------------------------------------------

    private static DatagramSocket udp(InetSocketAddress address) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(address);
        return socket;
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, "LanSpeaker-" + name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
