/*
 * Stand-in for the speaker maker's cloud relay (a server between phones and speakers; not rebuilt):
 * a TCP server on loopback speaking the framing of embedded/cloudcommand, with one simulated
 * Speaker behind it. getcloudconfiginfo.do (ApiServer) sends the app here with the key it checks.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class CloudServer {
    private static final int MAGIC = 0x12567835;
    private static final int HANDSHAKE = 88;
    private static final int QUERY = 14;
    private static final int STATUS_QUERY = 17;
    /** Payloads: 11 from a phone on the relay (protocol 11), 10 from one on protocol 21. */
    private static final int PAYLOAD = 11;
    private static final int PAYLOAD_V21 = 10;
    private static final int RETURN_CODE = 97;
    private static final int PING = 99;
    /** The speaker's side of the channel, as the app addresses it. */
    private static final int SPEAKER_TYPE = 1;

    private static CloudServer instance;

    public final Speaker speaker = new Speaker();
    private final String key;
    private final ServerSocket server;
    private final List<Phone> phones = new CopyOnWriteArrayList<>();
    private int codes;

    /** One phone on the channel: who it said it is in the handshake, and its random code. */
    private class Phone {
        final Socket socket;
        final DataOutputStream out;
        int senderType;
        String senderId = "";
        String randomCode = "";

        Phone(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            phones.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private CloudServer(int port, String key) throws IOException {
        this.key = key;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "CloudServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the relay once, on the port and with the key that ApiServer hands out. */
    public static synchronized CloudServer start() {
        if (instance == null) {
            ApiServer api = ApiServer.start();
            try {
                instance = new CloudServer(api.cloudPort, api.cloudKey);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Drops every phone's link, as a relay restart would. */
    public void dropConnections() {
        for (Phone phone : phones) {
            phone.close();
        }
    }

    public int connectedPhones() {
        return phones.size();
    }

    /**
     * The speaker reports it is bound, with the phone's user id or the random code it was given;
     * the report goes to the phone that owns that id or code. Returns the user id of the phone it
     * reached, or null when no such phone is on the relay.
     */
    public String bind(String userIdOrRandomCode) {
        String user = null;
        for (Phone phone : phones) {
            if (userIdOrRandomCode.equals(phone.senderId) || userIdOrRandomCode.equals(phone.randomCode)) {
                phone.send(payload(phone, speaker.bindReport(userIdOrRandomCode)));
                user = phone.senderId;
            }
        }
        return user;
    }

    /** A report of the speaker to the phones on the relay; those that address the speaker read it. */
    public void push(JsonObject message) {
        for (Phone phone : phones) {
            phone.send(payload(phone, message));
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Phone phone = new Phone(socket);
                phones.add(phone);
                Thread reader = new Thread(() -> read(phone), "CloudServer-phone");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Phone phone) {
        try {
            DataInputStream in = new DataInputStream(phone.socket.getInputStream());
            while (true) {
                if (in.readInt() != MAGIC) {
                    break;
                }
                int type = in.readUnsignedByte();
                if (type == PING) {
                    phone.send(new byte[] {0x12, 0x56, 0x78, 0x35, PING});
                    continue;
                }
                byte seq = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (!frame(phone, type, seq, new DataInputStream(new ByteArrayInputStream(body)))) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the phone went away
        }
        phone.close();
    }

    /** Handles one frame; false ends the link (a frame not signed with the key). */
    private boolean frame(Phone phone, int type, byte seq, DataInputStream in) throws IOException {
        // every body starts: key (no length), time, session uuid, 16-byte signature, client type,
        // protocol version
        byte[] deviceId = new byte[key.length()];
        in.readFully(deviceId);
        if (!key.equals(new String(deviceId, StandardCharsets.US_ASCII))) {
            return false;
        }
        in.readLong();
        shortString(in);
        in.readFully(new byte[16]);
        in.readByte();
        in.readByte();
        switch (type) {
            case HANDSHAKE:
                phone.senderType = in.readUnsignedByte();
                phone.senderId = shortString(in);
                phone.send(returnCode(seq, 0));
                break;
            case QUERY:
                int targetType = in.readUnsignedByte();
                String target = shortString(in);
                phone.send(confirm(seq, targetType, target, isSpeaker(targetType, target) && speaker.isOnline()));
                break;
            case STATUS_QUERY:
                synchronized (this) {
                    phone.randomCode = String.format("%06d", (++codes * 7919) % 1000000);
                }
                phone.send(text(seq, phone.randomCode));
                break;
            case PAYLOAD:
            case PAYLOAD_V21:
                in.readByte();
                shortString(in);
                int to = in.readUnsignedByte();
                String recipient = shortString(in);
                byte[] semantic = new byte[in.readInt()];
                in.readFully(semantic);
                byte[] content = new byte[in.readInt()];
                in.readFully(content);
                if (new String(semantic, StandardCharsets.UTF_8).contains("\"z\":1")) {
                    content = new GZIPInputStream(new ByteArrayInputStream(content)).readAllBytes();
                }
                if (!isSpeaker(to, recipient) || !speaker.isOnline()) {
                    phone.send(returnCode(seq, 1));
                    break;
                }
                phone.send(returnCode(seq, 0));
                JsonObject request = JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonObject reply : speaker.handle(request)) {
                    phone.send(payload(phone, reply));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isSpeaker(int type, String id) {
        return type == SPEAKER_TYPE && (speaker.vboxId.equals(id) || speaker.sn.equals(id));
    }

    // ---------------------------------------------------------------- frames to the phone

    private static byte[] returnCode(byte seq, int subType) {
        return frame(RETURN_CODE, seq, new byte[] {(byte) subType});
    }

    private static byte[] confirm(byte seq, int targetType, String target, boolean online) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        body.writeByte(targetType);
        longString(body, target);
        body.writeByte(online ? 1 : 0);
        return frame(QUERY, seq, bytes.toByteArray());
    }

    private static byte[] text(byte seq, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        longString(new DataOutputStream(bytes), text);
        return frame(STATUS_QUERY, seq, bytes.toByteArray());
    }

    /** A speaker-to-phone payload: token, time, session, signature, mode, priority, level, ends. */
    private byte[] payload(Phone phone, JsonObject json) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            body.write(new byte[6]);
            body.writeLong(System.currentTimeMillis());
            longString(body, "standin-session");
            body.write(new byte[16]);
            body.writeByte(0);
            body.writeByte(0);
            body.writeByte(SPEAKER_TYPE);
            longString(body, speaker.vboxId);
            body.writeByte(phone.senderType);
            longString(body, phone.senderId);
            body.writeInt(0);
            byte[] content = json.toString().getBytes(StandardCharsets.UTF_8);
            body.writeInt(content.length);
            body.write(content);
            return frame(PAYLOAD, (byte) 0, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] frame(int type, byte seq, byte[] body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(MAGIC);
            out.writeByte(type);
            out.writeByte(seq);
            out.writeInt(body.length);
            out.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Phone-to-relay strings have a one-byte length. */
    private static String shortString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedByte()];
        in.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /** Relay-to-phone strings have a four-byte length. */
    private static void longString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }
}
