/*
 * Stand-in part for the speaker settings jobs (see Area). The speaker keeps what the
 * settings screens change, starting from speaker.json ("settings"): its info and firmware, its
 * name/value settings, wake words (built-in, dialect and the custom ones the app adds), voices,
 * voice sex, location, Bluetooth (the devices it pairs with and finds nearby) and the TV boxes on
 * its network. The HTTP side keeps the speaker's nickname and service addresses, rates and saves
 * custom wake words from the pinyin table in catalogue.json ("settings"), answers the update check
 * from the catalogue's versions and serves the app's update package.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class SettingsArea extends Area {
    /** At most this many custom wake words. */
    private static final int MAX_CUSTOM_WORDS = 7;
    /** The number of progress reports an update sends. */
    private static final int UPDATE_STEPS = 4;

    private final JsonObject data;
    private final JsonObject catalogue;
    private final Map<String, String> settings = new LinkedHashMap<>();
    /** Custom wake words with what the app saved of them (pinyin, level, url). */
    private final Map<String, JsonObject> customWords = new LinkedHashMap<>();
    private final List<JsonObject> voices = new ArrayList<>();
    private final List<JsonObject> paired = new ArrayList<>();
    private final List<JsonObject> tvBoxes = new ArrayList<>();
    private String firmware;
    private String wakeWord;
    private String wakeType;
    private String voiceId;
    private int sound;
    private JsonObject location;
    private boolean bluetoothOn;
    private boolean discovered;
    /** The voice the speaker last read a sample with, as the app sent it. */
    private JsonObject auditioned;

    SettingsArea() {
        data = read("speaker.json");
        catalogue = read("catalogue.json");
        reset();
    }

    private static JsonObject read(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/standin/" + file).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("settings");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The area as Area.ALL holds it. */
    public static SettingsArea get() {
        for (Area area : ALL) {
            if (area instanceof SettingsArea) {
                return (SettingsArea) area;
            }
        }
        throw new IllegalStateException();
    }

    /** The speaker as it leaves the factory (and after a reset). */
    public synchronized void reset() {
        settings.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("values").entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsString());
        }
        firmware = ApiServer.string(data.getAsJsonObject("info"), "vboxVersion");
        customWords.clear();
        wakeWord = ApiServer.string(data.getAsJsonObject("wakewords"), "current");
        wakeType = "1";
        voices.clear();
        for (JsonElement voice : data.getAsJsonArray("voices")) {
            voices.add(voice.getAsJsonObject().deepCopy());
        }
        voiceId = ApiServer.string(data, "voice");
        sound = 0;
        location = new JsonObject();
        JsonObject bluetooth = data.getAsJsonObject("bluetooth");
        bluetoothOn = bluetooth.get("on").getAsBoolean();
        discovered = false;
        paired.clear();
        for (JsonElement device : bluetooth.getAsJsonArray("paired")) {
            paired.add(device.getAsJsonObject().deepCopy());
        }
        tvBoxes.clear();
        for (JsonElement box : data.getAsJsonArray("tvboxes")) {
            tvBoxes.add(box.getAsJsonObject().deepCopy());
        }
        auditioned = null;
    }

    public synchronized String setting(String name) {
        return settings.get(name);
    }

    public synchronized String firmware() {
        return firmware;
    }

    public synchronized String wakeWord() {
        return wakeWord;
    }

    public synchronized List<String> customWords() {
        return new ArrayList<>(customWords.keySet());
    }

    public synchronized JsonObject voice(String id) {
        return find(voices, "id", id);
    }

    public synchronized String currentVoice() {
        return voiceId;
    }

    public synchronized JsonObject auditioned() {
        return auditioned;
    }

    public synchronized int sound() {
        return sound;
    }

    public synchronized JsonObject location() {
        return location;
    }

    public synchronized boolean bluetoothOn() {
        return bluetoothOn;
    }

    /** The state of a Bluetooth device the speaker is paired with (2 connected), or -1. */
    public synchronized int pairedState(String address) {
        JsonObject device = find(paired, "address", address);
        return device == null ? -1 : device.get("state").getAsInt();
    }

    public synchronized String connectedTvBox() {
        for (JsonObject box : tvBoxes) {
            if (box.get("connected").getAsBoolean()) {
                return ApiServer.string(box, "devid");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    void routes(ApiServer api) {
        // the nickname and the service addresses belong to the speaker the request names
        api.route("v1/vboxuser/queryvboxnickname.do", call -> {
            JsonObject out = new JsonObject();
            JsonObject stored = api.kind("vboxnickname").get(speaker(call));
            out.addProperty("nickname", stored == null ? "" : ApiServer.string(stored, "nickname"));
            return out;
        });
        api.route("v1/vboxuser/setvboxnickname.do", call -> {
            String nickname = ApiServer.string(call.param, "nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiServer.Refusal("100102", "昵称不能为空");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("nickname", nickname);
            api.kind("vboxnickname").put(speaker(call), stored);
            return new JsonObject();
        });
        api.route("v1/userres/vboxreset.do", call -> {
            String speaker = speaker(call);
            api.kind("vboxnickname").remove(speaker);
            api.kind("devicepoi").keySet().removeIf(key -> key.startsWith(speaker + "/"));
            return new JsonObject();
        });
        api.route("v1/vboxuser/qrydevicepoi.do", call -> {
            String prefix = speaker(call) + "/";
            JsonArray pois = new JsonArray();
            for (Map.Entry<String, JsonObject> e : api.kind("devicepoi").entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    pois.add(e.getValue());
                }
            }
            JsonObject out = new JsonObject();
            out.add("poiinfos", pois);
            return out;
        });
        api.route("v1/vboxuser/setdevicepoi.do", call -> {
            JsonObject poi = ApiServer.object(call.param, "poiinfo");
            String name = ApiServer.string(poi, "name");
            if (name.isEmpty() || ApiServer.string(poi, "address").isEmpty() || !isNumber(ApiServer.string(poi, "latitude"))
                    || !isNumber(ApiServer.string(poi, "longitude"))) {
                throw new ApiServer.Refusal("100301", "地址不完整");
            }
            api.kind("devicepoi").put(speaker(call) + "/" + name, poi);
            return new JsonObject();
        });
        api.route("v1/userres/addwakeword.do", call -> wakeWord(api, catalogue.getAsJsonObject("pinyin"), call));
        // the update check comes encrypted: the app's own version cannot be read, so the newest app
        // is offered; the speaker's firmware is compared with what the speaker runs
        JsonObject app = catalogue.getAsJsonObject("app");
        byte[] apk = ("speaker app " + ApiServer.string(app, "version")).getBytes(StandardCharsets.UTF_8);
        api.file(ApiServer.string(app, "path"), apk);
        api.route("v1/vboxres/updateurl.do", call -> {
            JsonArray infos = new JsonArray();
            JsonObject appInfo = new JsonObject();
            appInfo.addProperty("type", "4");
            appInfo.addProperty("version", ApiServer.string(app, "version"));
            appInfo.addProperty("updatetype", "0");
            appInfo.addProperty("updatelog", ApiServer.string(app, "updatelog"));
            appInfo.addProperty("path", "http://127.0.0.1:" + ApiServer.PORT + "/" + ApiServer.string(app, "path"));
            appInfo.addProperty("md5", md5(apk));
            appInfo.addProperty("size", String.valueOf(apk.length));
            infos.add(appInfo);
            JsonObject newest = catalogue.getAsJsonObject("firmware");
            if (newer(ApiServer.string(newest, "version"), firmware())) {
                JsonObject speakerInfo = new JsonObject();
                speakerInfo.addProperty("type", "1");
                speakerInfo.addProperty("version", ApiServer.string(newest, "version"));
                speakerInfo.addProperty("updatelog", ApiServer.string(newest, "updatelog"));
                infos.add(speakerInfo);
            }
            JsonObject out = new JsonObject();
            out.add("newversioninfo", infos);
            return out;
        });
    }

    /** The speaker a request is about: the linked speaker's name in the request base. */
    private static String speaker(ApiServer.Call call) throws ApiServer.Refusal {
        String speaker = ApiServer.string(call.base, "physicaladdress");
        if (speaker.isEmpty()) {
            throw new ApiServer.Refusal("100101", "未绑定音箱");
        }
        return speaker;
    }

    /**
     * Type "0" rates a word: its pinyins (one per reading of its characters) and a level, A when
     * no syllable repeats, B when one does, C when a character cannot be read. Type "1" saves the
     * word with one of its pinyins and hands back where the speaker fetches its model.
     */
    private static JsonObject wakeWord(ApiServer api, JsonObject table, ApiServer.Call call) throws ApiServer.Refusal {
        String word = ApiServer.string(call.param, "wakeword");
        if (!word.matches("[\\u4e00-\\u9fa5]{4,6}")) {
            throw new ApiServer.Refusal("100401", "唤醒词只能是4到6个汉字");
        }
        List<String> readings = new ArrayList<>();
        readings.add("");
        boolean readable = true;
        for (char c : word.toCharArray()) {
            JsonArray sounds = table.getAsJsonArray(String.valueOf(c));
            if (sounds == null) {
                readable = false;
                break;
            }
            List<String> next = new ArrayList<>();
            for (String r : readings) {
                for (JsonElement s : sounds) {
                    next.add(r.isEmpty() ? s.getAsString() : r + " " + s.getAsString());
                }
            }
            readings = next;
        }
        JsonObject out = new JsonObject();
        JsonArray pinyins = new JsonArray();
        if (!readable) {
            out.addProperty("level", "C");
            out.add("pinyins", pinyins);
            return out;
        }
        String level = "A";
        String[] syllables = readings.get(0).replaceAll("\\d", "").split(" ");
        for (int i = 0; i < syllables.length; i++) {
            for (int j = i + 1; j < syllables.length; j++) {
                if (syllables[i].equals(syllables[j])) {
                    level = "B";
                }
            }
        }
        out.addProperty("level", level);
        String chosen = ApiServer.string(call.param, "pinyin");
        if ("1".equals(ApiServer.string(call.param, "type"))) {
            if (!readings.contains(chosen)) {
                throw new ApiServer.Refusal("100402", "请先评估唤醒词");
            }
            String path = "files/wakeword/" + md5((word + "|" + chosen).getBytes(StandardCharsets.UTF_8)) + ".bin";
            api.file(path, chosen.getBytes(StandardCharsets.UTF_8));
            out.addProperty("url", "http://127.0.0.1:" + ApiServer.PORT + "/" + path);
            readings.clear();
            readings.add(chosen);
        }
        for (String r : readings) {
            JsonObject pinyin = new JsonObject();
            pinyin.addProperty("pinyin", r);
            pinyin.addProperty("pinyinshow", r.replaceAll("\\d", ""));
            pinyins.add(pinyin);
        }
        out.add("pinyins", pinyins);
        return out;
    }

    // ---------------------------------------------------------------- the speaker

    @Override
    synchronized boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        switch (cmd) {
            case CMD_VBOX_INFO: {
                JsonObject info = data.getAsJsonObject("info").deepCopy();
                info.addProperty("vboxVersion", firmware);
                info.add("useareainfo", location);
                out.add(speaker.reply(cmd, info));
                return true;
            }
            case CMD_GET_SETTING:
            case CMD_SET_SETTING: {
                // takes the settings it has; either way it reports all its settings as they now
                // stand (the settings screen reads keys it never asks for, such as boot_autoplay)
                if (CMD_SET_SETTING.equals(cmd)) {
                    for (JsonElement e : JsonParser.parseString(params).getAsJsonArray()) {
                        String name = ApiServer.string(e.getAsJsonObject(), "name");
                        if (settings.containsKey(name)) {
                            settings.put(name, ApiServer.string(e.getAsJsonObject(), "value"));
                        }
                    }
                }
                JsonArray pairs = new JsonArray();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    pairs.add(pair(e.getKey(), e.getValue()));
                }
                out.add(speaker.reply(cmd, pairs));
                return true;
            }
            case CMD_TTS_INFO:
                out.add(speaker.reply(cmd, ttsInfo()));
                return true;
            case CMD_SET_VOICE: {
                JsonObject sent = JsonParser.parseString(params).getAsJsonObject();
                JsonObject voice = find(voices, "id", ApiServer.string(sent, "id"));
                if (voice != null) {
                    voiceId = ApiServer.string(voice, "id");
                    for (String key : new String[]{"speed", "pitch"}) {
                        if (!ApiServer.string(sent, key).isEmpty()) {
                            voice.addProperty(key, ApiServer.string(sent, key));
                        }
                    }
                }
                out.add(speaker.reply(cmd, ttsInfo()));
                return true;
            }
            case CMD_AUDITION_VOICE:
                auditioned = JsonParser.parseString(params).getAsJsonObject();
                return true;
            case CMD_WAKE_WORDS:
                out.add(speaker.reply(cmd, wakeConfig()));
                return true;
            case CMD_SWITCH_WAKE_WORD: {
                boolean custom = params.endsWith("_custom");
                String word = custom ? params.substring(0, params.length() - "_custom".length()) : params;
                String type = custom ? (customWords.containsKey(word) ? "3" : null) : wordType(word);
                if (type != null) {
                    wakeWord = word;
                    wakeType = type;
                }
                out.add(speaker.reply(cmd, wakeConfig()));
                return true;
            }
            case CMD_CUSTOM_WAKE_WORD:
                if (customWords.containsKey(params)) {
                    out.add(speaker.reply(cmd, customWords.get(params)));
                }
                return true;
            case CMD_SAVE_WAKE_WORD:
                out.add(speaker.reply(cmd, saveWakeWord(JsonParser.parseString(params).getAsJsonObject())));
                return true;
            case CMD_SOUND:
                out.add(speaker.reply(cmd, new JsonPrimitive(sound)));
                return true;
            case CMD_SET_SOUND:
                sound = "1".equals(params) ? 1 : 0;
                out.add(speaker.reply(cmd, new JsonPrimitive(sound)));
                return true;
            case CMD_SET_LOCATION:
                location = JsonParser.parseString(params).getAsJsonObject();
                out.add(speaker.reply(cmd, Speaker.status(0, "位置已设置")));
                return true;
            case CMD_UPDATE: {
                // the speaker fetches the newest firmware, reporting as it goes, then runs it
                JsonObject newest = catalogue.getAsJsonObject("firmware");
                if (!newer(ApiServer.string(newest, "version"), firmware)) {
                    return true;
                }
                out.add(speaker.reply(cmd, JsonNull.INSTANCE));
                long total = newest.get("size").getAsLong();
                for (int step = 1; step <= UPDATE_STEPS; step++) {
                    JsonObject progress = new JsonObject();
                    progress.addProperty("current", total * step / UPDATE_STEPS);
                    progress.addProperty("total", total);
                    out.add(speaker.reply(CMD_UPDATE_PROGRESS, progress));
                }
                firmware = ApiServer.string(newest, "version");
                return true;
            }
            case CMD_RESET:
                reset();
                return true;
            case CMD_BT_STATUS: {
                JsonObject status = new JsonObject();
                status.addProperty("bluetoothstate", bluetoothOn ? 1 : 0);
                status.addProperty("bluetoothconnectionstate", connectState() == 2 ? 1 : 0);
                status.add("deviceinfolist", deviceList());
                out.add(speaker.reply(cmd, status));
                return true;
            }
            case CMD_BT_OPEN:
                bluetoothOn = true;
                out.add(speaker.reply(cmd, Speaker.status(0, "蓝牙已打开")));
                return true;
            case CMD_BT_CLOSE:
                bluetoothOn = false;
                discovered = false;
                for (JsonObject device : paired) {
                    device.addProperty("state", 0);
                }
                out.add(speaker.reply(cmd, Speaker.status(0, "蓝牙已关闭")));
                return true;
            case CMD_BT_DISCOVER:
                discovered = bluetoothOn;
                out.add(speaker.reply(cmd, deviceList()));
                return true;
            case CMD_BT_CANCEL_DISCOVER:
            case CMD_BT_DEVICES:
                out.add(speaker.reply(cmd, deviceList()));
                return true;
            case CMD_BT_CONNECT:
                connect(ApiServer.string(JsonParser.parseString(params).getAsJsonObject(), "address"));
                out.add(speaker.reply(cmd, deviceList()));
                return true;
            case CMD_BT_DISCONNECT:
            case CMD_BT_IGNORE: {
                JsonObject device = find(paired, "address",
                        ApiServer.string(JsonParser.parseString(params).getAsJsonObject(), "address"));
                if (device != null) {
                    device.addProperty("state", 0);
                    if (CMD_BT_IGNORE.equals(cmd)) {
                        paired.remove(device);
                    }
                }
                out.add(speaker.reply(cmd, deviceList()));
                return true;
            }
            case CMD_TV_SCAN:
                out.add(speaker.reply(cmd, boxes()));
                return true;
            case CMD_TV_CONNECT: {
                JsonObject box = find(tvBoxes, "devid",
                        ApiServer.string(JsonParser.parseString(params).getAsJsonObject(), "devid"));
                if (box != null) {
                    for (JsonObject other : tvBoxes) {
                        other.addProperty("connected", other == box);
                    }
                }
                out.add(speaker.reply(cmd, boxes()));
                return true;
            }
            default:
                return false;
        }
    }

    private JsonObject ttsInfo() {
        JsonArray list = new JsonArray();
        for (JsonObject voice : voices) {
            list.add(voice.deepCopy());
        }
        JsonObject info = new JsonObject();
        info.add("current", find(voices, "id", voiceId).deepCopy());
        info.add("ttsinfolist", list);
        return info;
    }

    /** "1" built in, "2" dialect, or null for a word the speaker does not have. */
    private String wordType(String word) {
        JsonObject words = data.getAsJsonObject("wakewords");
        for (String type : new String[]{"1", "2"}) {
            for (JsonElement w : words.getAsJsonArray(type.equals("1") ? "builtin" : "dialect")) {
                if (w.getAsString().equals(word)) {
                    return type;
                }
            }
        }
        return null;
    }

    private JsonObject wakeConfig() {
        JsonObject words = data.getAsJsonObject("wakewords");
        JsonArray custom = new JsonArray();
        for (String word : customWords.keySet()) {
            custom.add(word);
        }
        JsonArray groups = new JsonArray();
        groups.add(group("1", words.getAsJsonArray("builtin")));
        groups.add(group("2", words.getAsJsonArray("dialect")));
        groups.add(group("3", custom));
        JsonObject config = new JsonObject();
        config.add("wordlist", words.getAsJsonArray("builtin").deepCopy());
        config.addProperty("current", wakeWord);
        config.addProperty("type", wakeType);
        config.add("wakeupwordlist", groups);
        return config;
    }

    private static JsonObject group(String type, JsonArray words) {
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.add("wordlist", words.deepCopy());
        return group;
    }

    /** A custom wake word packet: 1 add, 2 replace extrawakeword, 3 delete, 4 give up a replacement. */
    private JsonObject saveWakeWord(JsonObject packet) {
        String word = ApiServer.string(packet, "wakeword");
        String old = ApiServer.string(packet, "extrawakeword");
        switch (ApiServer.string(packet, "type")) {
            case "1":
            case "2": {
                boolean replace = "2".equals(ApiServer.string(packet, "type"));
                if (replace && !customWords.containsKey(old)) {
                    return result("5", "要替换的唤醒词不存在");
                }
                if (customWords.containsKey(word) || wordType(word) != null) {
                    return result("2", "唤醒词已存在");
                }
                if (!replace && customWords.size() >= MAX_CUSTOM_WORDS) {
                    return result("1", "自定义唤醒词已达上限");
                }
                if (ApiServer.string(packet, "url").isEmpty() || ApiServer.string(packet, "pinyin").isEmpty()) {
                    return result("4", "唤醒词模型无效");
                }
                if (replace) {
                    customWords.remove(old);
                }
                JsonObject saved = packet.deepCopy();
                saved.addProperty("type", "3");
                customWords.put(word, saved);
                wakeWord = word;
                wakeType = "3";
                return result("0", "切换成功");
            }
            case "3":
                if (customWords.remove(word) == null) {
                    return result("6", "唤醒词不存在");
                }
                if ("3".equals(wakeType) && word.equals(wakeWord)) {
                    wakeWord = ApiServer.string(data.getAsJsonObject("wakewords"), "current");
                    wakeType = "1";
                }
                return result("0", "删除成功");
            default:
                return result("0", "已放弃替换");
        }
    }

    private static JsonObject result(String code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("desc", desc);
        return r;
    }

    /** 2 while a paired device is connected, else 0. */
    private int connectState() {
        for (JsonObject device : paired) {
            if (device.get("state").getAsInt() == 2) {
                return 2;
            }
        }
        return 0;
    }

    /** Connects the device if it is paired or was found, and takes a pairing; one at a time. */
    private void connect(String address) {
        JsonObject device = find(paired, "address", address);
        if (device == null && discovered) {
            JsonObject found = find(nearby(), "address", address);
            if (found != null && found.get("pairable").getAsBoolean()) {
                device = found.deepCopy();
                device.remove("pairable");
                paired.add(device);
            }
        }
        if (device == null || !bluetoothOn) {
            return;
        }
        for (JsonObject other : paired) {
            other.addProperty("state", other == device ? 2 : 0);
        }
    }

    private List<JsonObject> nearby() {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("bluetooth").getAsJsonArray("nearby")) {
            devices.add(e.getAsJsonObject());
        }
        return devices;
    }

    private JsonObject deviceList() {
        JsonArray pairedOut = new JsonArray();
        JsonArray available = new JsonArray();
        if (bluetoothOn) {
            for (JsonObject device : paired) {
                pairedOut.add(device.deepCopy());
            }
            if (discovered) {
                for (JsonObject device : nearby()) {
                    if (find(paired, "address", ApiServer.string(device, "address")) == null) {
                        JsonObject shown = device.deepCopy();
                        shown.remove("pairable");
                        available.add(shown);
                    }
                }
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("connectstate", connectState());
        list.add("paireddevices", pairedOut);
        list.add("availabledevices", available);
        return list;
    }

    private JsonArray boxes() {
        JsonArray list = new JsonArray();
        for (JsonObject box : tvBoxes) {
            list.add(box.deepCopy());
        }
        return list;
    }

    private static JsonObject pair(String name, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("name", name);
        pair.addProperty("value", value);
        return pair;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (ApiServer.string(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Whether version a is above version b, compared by their digits ("3.08.100" > "3.07.320"). */
    static boolean newer(String a, String b) {
        String da = a.replaceAll("\\D", ""), db = b.replaceAll("\\D", "");
        return !da.isEmpty() && (db.isEmpty() || new BigInteger(da).compareTo(new BigInteger(db)) > 0);
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
