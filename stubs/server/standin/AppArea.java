/*
 * Stand-in part for the app-level jobs (see Area). The HTTP side keeps each user's
 * messages (seeded from catalogue.json "app"."messages"; a test adds pushed ones with
 * pushMessage), their read state and push switch, counts the feedback that arrives and serves
 * the about, privacy and copyright pages ("app"."pages"); the speaker's nickname and the reset of
 * its stored data are SettingsArea's. The speaker side keeps its developer config items (speaker.json,
 * "devsettings"), the texts it was told to speak and its wake-ups. The light-show
 * controller on the LAN (UDP 14444, loopback) keeps the commands it received and the parts on.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class AppArea extends Area {
    /** The port Double11Activity sends its light commands to. */
    public static final int LIGHTS_PORT = 14444;

    private ApiServer api;
    /** By user id, newest first. */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, Boolean> pushOpen = new HashMap<>();
    private int messageIds;
    private int feedbacks;
    private boolean feedbackOpen = true;

    private final JsonArray devSettings;
    private final List<String> spoken = new ArrayList<>();
    private int wakeUps;

    private DatagramSocket lights;
    private final List<String> lightCommands = new ArrayList<>();
    private final Set<String> partsOn = new TreeSet<>();

    AppArea() {
        try {
            devSettings = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("devsettings");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The area as Area.ALL holds it. */
    public static AppArea get() {
        for (Area area : ALL) {
            if (area instanceof AppArea) {
                return (AppArea) area;
            }
        }
        throw new IllegalStateException();
    }

    @Override
    void routes(ApiServer api) {
        this.api = api;
        for (Map.Entry<String, JsonElement> page : api.catalogue.getAsJsonObject("app").getAsJsonObject("pages").entrySet()) {
            api.file(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        api.route("v1/vboxpush/qrymessagelist.do", call -> {
            synchronized (this) {
                return ApiServer.page(call, "usermsginfos", Speaker.items(messages(call)));
            }
        });
        // type "1" deletes, "2" marks read; msgids is a comma-separated list, empty for all
        api.route("v1/vboxpush/opermessage.do", call -> {
            synchronized (this) {
                String type = ApiServer.string(call.param, "type");
                String ids = ApiServer.string(call.param, "msgids");
                List<String> which = Arrays.asList(ids.split(","));
                List<JsonObject> list = messages(call);
                if ("1".equals(type)) {
                    list.removeIf(m -> ids.isEmpty() || which.contains(ApiServer.string(m, "msgid")));
                } else if ("2".equals(type)) {
                    for (JsonObject m : list) {
                        if (ids.isEmpty() || which.contains(ApiServer.string(m, "msgid"))) {
                            m.addProperty("status", "1");
                        }
                    }
                } else {
                    throw new ApiServer.Refusal("300102", "Unknown message operation " + type);
                }
                return new JsonObject();
            }
        });
        // the messages still unread (status "0")
        api.route("v1/vboxpush/qryunreadmsgcount.do", call -> {
            synchronized (this) {
                int unread = 0;
                for (JsonObject m : messages(call)) {
                    if ("0".equals(ApiServer.string(m, "status"))) {
                        unread++;
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("unread", unread);
                return out;
            }
        });
        // type "1" turns the user's message push on, "2" off
        api.route("v1/vboxpush/openuserpush.do", call -> {
            synchronized (this) {
                String type = ApiServer.string(call.param, "type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    throw new ApiServer.Refusal("300103", "Unknown push switch " + type);
                }
                pushOpen.put(user(call), "1".equals(type));
                return new JsonObject();
            }
        });
        api.route("v1/vboxpush/queryuserpush.do", call -> {
            synchronized (this) {
                JsonObject out = new JsonObject();
                out.addProperty("isopen", pushOpen.getOrDefault(user(call), true) ? "1" : "0");
                return out;
            }
        });
        // The feedback comes encrypted with a key only the maker's server holds: it can only be
        // counted, not read; while a test has closed the feedback desk it is refused.
        api.route("v1/userres/feedback.do", call -> {
            synchronized (this) {
                if (!feedbackOpen) {
                    throw new ApiServer.Refusal("300301", "Feedback is not taken at the moment");
                }
                feedbacks++;
                return new JsonObject();
            }
        });
    }

    private List<JsonObject> messages(ApiServer.Call call) throws ApiServer.Refusal {
        return messages(user(call));
    }

    /** The user's messages; a user seen for the first time gets the catalogue's. */
    private List<JsonObject> messages(String userId) {
        return messages.computeIfAbsent(userId, u -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement m : api.catalogue.getAsJsonObject("app").getAsJsonArray("messages")) {
                list.add(m.getAsJsonObject().deepCopy());
            }
            return list;
        });
    }

    private static String user(ApiServer.Call call) throws ApiServer.Refusal {
        if (call.userId().isEmpty()) {
            throw new ApiServer.Refusal("300101", "Please log in first");
        }
        return call.userId();
    }

    /** A text message pushed to the user: it heads their list, unread; returns it. */
    public synchronized JsonObject pushMessage(String userId, String title, String content) {
        return pushMessage(userId, "1", title, content);
    }

    /**
     * The same of a type: "1" a text, "2" a song list (content its number), "3" the answers to
     * feedback (content their JSON list). A push of it names it by its msgid ({"pid": msgid}).
     */
    public synchronized JsonObject pushMessage(String userId, String type, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", "push-" + (++messageIds));
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("msgtype", type);
        m.addProperty("source", "1");
        m.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.addProperty("status", "0");
        messages(userId).add(0, m);
        return m.deepCopy();
    }

    /** The user's messages as the server holds them. */
    public synchronized List<JsonObject> messagesOf(String userId) {
        List<JsonObject> list = messages.get(userId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized boolean isPushOpen(String userId) {
        return pushOpen.getOrDefault(userId, true);
    }

    /** Opens or closes the feedback desk (only a test's own call does). */
    public synchronized void setFeedbackOpen(boolean open) {
        feedbackOpen = open;
    }

    public synchronized int feedbackCount() {
        return feedbacks;
    }

    public synchronized List<String> spoken() {
        return new ArrayList<>(spoken);
    }

    public synchronized int wakeUps() {
        return wakeUps;
    }

    /** The value of the speaker's developer config item, or -1 if it has none of that name. */
    public synchronized int devSetting(String name) {
        for (JsonElement item : devSettings) {
            if (ApiServer.string(item.getAsJsonObject(), "name").equals(name)) {
                return item.getAsJsonObject().get("value").getAsInt();
            }
        }
        return -1;
    }

    @Override
    synchronized boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        switch (cmd) {
            case CMD_PLAY_TTS:
                spoken.add(params);
                return true;
            case CMD_WAKE_UP:
                wakeUps++;
                return true;
            case CMD_DEV_SETTING:
                out.add(speaker.reply(CMD_DEV_SETTING, devSettings.deepCopy()));
                return true;
            case CMD_SET_DEV_SETTING: {
                // only an item the speaker lets the user change (global 2) takes the new value
                JsonObject change = JsonParser.parseString(params).getAsJsonObject();
                for (JsonElement item : devSettings) {
                    JsonObject setting = item.getAsJsonObject();
                    if (ApiServer.string(setting, "name").equals(ApiServer.string(change, "name"))
                            && setting.get("global").getAsInt() == 2) {
                        setting.addProperty("value", change.get("value").getAsInt() == 1 ? 1 : 0);
                    }
                }
                out.add(speaker.reply(CMD_SET_DEV_SETTING, devSettings.deepCopy()));
                return true;
            }
            default:
                return false;
        }
    }

    /** Starts the light-show controller on loopback, once. */
    public synchronized void listenForLights() throws IOException {
        if (lights != null) {
            return;
        }
        // the phone's own socket is on the same port (all addresses), so both share it
        final DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), LIGHTS_PORT));
        lights = socket;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                light(new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8));
            }
        }, "AppArea-lights");
        reader.setDaemon(true);
        reader.start();
    }

    /** "partN" switches a part on, "partN_close" off, "close_all" all off ("icon", "open_JD" are one-shot shows). */
    private synchronized void light(String command) {
        lightCommands.add(command);
        if (command.equals("close_all")) {
            partsOn.clear();
        } else if (command.matches("part\\d+_close")) {
            partsOn.remove(command.substring(0, command.length() - "_close".length()));
        } else if (command.matches("part\\d+")) {
            partsOn.add(command);
        }
    }

    public synchronized List<String> lightCommands() {
        return new ArrayList<>(lightCommands);
    }

    public synchronized Set<String> partsOn() {
        return new TreeSet<>(partsOn);
    }
}
