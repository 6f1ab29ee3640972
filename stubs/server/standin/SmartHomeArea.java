/*
 * Stand-in part for the smart home, calls and messages jobs (see Area).
 * The speaker searches the LAN for a light bridge (there is one unless a test takes it away);
 * once found it waits for the bridge's link button, then reports the pairing and the bridge's
 * lights. Per user, the speaker's call service (closed until the app opens it), the contacts
 * the app sends and the calls the speaker makes (call records). The leave-message page, and
 * the notifications its links send to the speaker. No partner account can be bound (their
 * clouds and apps are not here); the paired bridge's lights, the catalogue's device categories and
 * products ("smarthome", "products") and the voice commands of each kind of device.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class SmartHomeArea extends Area {
    /** Hue's result codes: bridge found (press its button), none found, paired. */
    private static final String BRIDGE_FOUND = "1", NO_BRIDGE = "2", PAIRED = "4";

    private boolean bridgeOnLan = true;
    private boolean bridgeFound;
    private boolean paired;
    /** Per user id: whether the call service is open, the contacts by uid, the call records by uid. */
    private final Map<String, String> callService = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> contacts = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> records = new LinkedHashMap<>();
    private int uids;
    private final List<Integer> notifications = new ArrayList<>();

    /** The area as Area.ALL holds it. */
    public static SmartHomeArea get() {
        for (Area area : ALL) {
            if (area instanceof SmartHomeArea) {
                return (SmartHomeArea) area;
            }
        }
        throw new IllegalStateException();
    }

    /** Puts a light bridge on the speaker's LAN or takes it away (unpaired). */
    public synchronized void setBridgeOnLan(boolean on) {
        bridgeOnLan = on;
        bridgeFound = false;
        paired = false;
    }

    /** The user presses the found bridge's link button: the speaker pairs and reports it. */
    public synchronized void pressBridgeButton(CloudServer cloud) {
        if (!bridgeFound) {
            return;
        }
        paired = true;
        cloud.push(cloud.speaker.reply(CMD_HUE_BRIDGE, code(PAIRED)));
    }

    /**
     * The speaker of this user calls a number (as asked by voice): the call is recorded, named as
     * the user's contact of that number, and the phones are told to reload the records.
     */
    public synchronized void speakerCalls(CloudServer cloud, String user, String telNo, int seconds) {
        JsonObject record = new JsonObject();
        String uid = "r" + (++uids);
        record.addProperty("uid", uid);
        record.addProperty("tono", telNo);
        record.addProperty("toname", telNo);
        for (JsonObject contact : of(contacts, user).values()) {
            for (JsonElement tel : contact.getAsJsonArray("telnos")) {
                if (telNo.equals(ApiServer.string(tel.getAsJsonObject(), "telno"))) {
                    record.addProperty("toname", ApiServer.string(contact, "name"));
                }
            }
        }
        // the start in ms since the epoch and the length in ms, as the app reads them
        record.addProperty("starttime", String.valueOf(System.currentTimeMillis()));
        record.addProperty("duration", String.valueOf(seconds * 1000L));
        record.addProperty("status", seconds > 0 ? "1" : "0");
        of(records, user).put(uid, record);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", 5);
        cloud.push(cloud.speaker.reply(CMD_NOTICE, notice));
    }

    /** The notification types the speaker was sent, in order. */
    public synchronized List<Integer> notifications() {
        return new ArrayList<>(notifications);
    }

    @Override
    void routes(ApiServer api) {
        JsonObject home = api.catalogue.getAsJsonObject("smarthome");
        // no partner account (JD, Mi Home, Bosch, BroadLink) can be bound here: no partner devices
        api.route("v1/smarthome/qrysmartdevice.do", call -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[]{"jddeviceinfos", "mideviceinfos", "bodeviceinfos", "sedeviceinfos", "broadlinkdeviceinfos"}) {
                out.add(kind, new JsonArray());
            }
            return out;
        });
        api.route("v1/smarthome/qrycateforsale.do", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                category.remove("products");
                categories.add(category);
            }
            JsonObject out = new JsonObject();
            out.add("procategoryinfo", categories);
            return out;
        });
        // each product's picture, under the image root by its id
        api.route("v1/smarthome/qryproductimg.do", call -> {
            JsonArray images = new JsonArray();
            if (call.param.has("productinfos")) {
                for (JsonElement e : call.param.getAsJsonArray("productinfos")) {
                    JsonObject image = e.getAsJsonObject().deepCopy();
                    image.addProperty("productimg", "http://127.0.0.1:" + ApiServer.PORT + "/img/"
                            + ApiServer.string(image, "productid").replaceAll("[^A-Za-z0-9]", "") + ".png");
                    images.add(image);
                }
            }
            JsonObject out = new JsonObject();
            out.add("productimgs", images);
            return out;
        });
        // the voice commands of a kind of device, naming the device
        api.route("v1/smarthome/qryproductinstruct.do", call -> {
            String kind = ApiServer.string(call.param, "productcid");
            if (!home.getAsJsonObject("instructs").has(kind)) {
                throw new ApiServer.Refusal("300201", "no instructions for this device");
            }
            String name = ApiServer.string(call.param, "devicename");
            JsonArray instructs = JsonParser.parseString(home.getAsJsonObject("instructs").get(kind).toString()
                    .replace("{name}", name)).getAsJsonArray();
            JsonObject instruct = new JsonObject();
            instruct.add("instruct", instructs);
            JsonObject out = new JsonObject();
            out.add("deviceinstruct", instruct);
            return out;
        });
        // the catalogue's products of a category, paged
        api.route("v1/smarthome/qryproductforsale.do", call -> {
            String category = ApiServer.string(call.param, "procid");
            for (JsonElement e : home.getAsJsonArray("categories")) {
                if (ApiServer.string(e.getAsJsonObject(), "procid").equals(category)) {
                    JsonArray products = new JsonArray();
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("products")) {
                        for (JsonElement product : api.catalogue.getAsJsonArray("products")) {
                            if (ApiServer.string(product.getAsJsonObject(), "productid").equals(id.getAsString())) {
                                products.add(product);
                            }
                        }
                    }
                    return ApiServer.page(call, "saleproductinfo", products);
                }
            }
            throw new ApiServer.Refusal("300202", "no such category");
        });
        // a partner account (JD "4", Mi Home "6", Bosch "9", BroadLink "11") cannot be checked with
        // its partner here: refused; other kinds go to the account area's route if it has one
        ApiServer.Route bind = api.routeAt("v1/vboxuser/accbind.do");
        api.route("v1/vboxuser/accbind.do", call -> {
            if (bind != null && !Arrays.asList("4", "6", "9", "11").contains(ApiServer.string(call.param, "type"))) {
                return bind.answer(call);
            }
            throw new ApiServer.Refusal("300203", "partner account service not reachable");
        });
        api.file("message/index.html", ("<html><head><title>留言</title></head><body>"
                + "<a href=\"linglong://event?type=open\">留言</a>"
                + "<a href=\"linglong://event?type=change\">换一个</a></body></html>").getBytes(StandardCharsets.UTF_8));
        // The leave-message page's token
        api.route("v1/vboxuser/qrythirdtoken.do", call -> {
            String mappedId = ApiServer.string(call.param, "mappedid");
            if (!"4".equals(ApiServer.string(call.param, "type")) || mappedId.isEmpty()) {
                throw new ApiServer.Refusal("300301", "no token of this kind for this speaker");
            }
            JsonObject out = new JsonObject();
            out.addProperty("token", "lm-" + Integer.toHexString((call.userId() + "|" + mappedId).hashCode()));
            return out;
        });
        api.route("v1/userres/call/allowancesearch.do", call -> {
            synchronized (this) {
                JsonObject out = new JsonObject();
                out.addProperty("isopen", callService.getOrDefault(call.userId(), "0"));
                out.addProperty("num", String.valueOf(of(contacts, call.userId()).size()));
                return out;
            }
        });
        // the switch of the user's call service: "1" opens it, "0" closes it
        api.route("v1/userres/setswitch.do", call -> {
            String open = ApiServer.string(call.param, "isopen");
            if (call.userId().isEmpty() || !Arrays.asList("0", "1").contains(open)) {
                throw new ApiServer.Refusal("300101", "no such switch state");
            }
            synchronized (this) {
                callService.put(call.userId(), open);
            }
            return new JsonObject();
        });
        api.route("v1/userres/call/qrylinkman.do", call -> {
            synchronized (this) {
                return ApiServer.page(call, "linkmaninfos", Speaker.items(new ArrayList<>(open(call, contacts).values())));
            }
        });
        api.route("v1/userres/call/addlinkman.do", call -> {
            synchronized (this) {
                Map<String, JsonObject> book = open(call, contacts);
                JsonArray sent = call.param.has("linkmaninfos") ? call.param.getAsJsonArray("linkmaninfos") : new JsonArray();
                if (sent.size() == 0) {
                    throw new ApiServer.Refusal("300102", "no contact sent");
                }
                for (JsonElement e : sent) {
                    check(book, e.getAsJsonObject(), null);
                }
                JsonObject out = new JsonObject();
                for (JsonElement e : sent) {
                    JsonObject contact = e.getAsJsonObject().deepCopy();
                    String uid = "c" + (++uids);
                    contact.addProperty("uid", uid);
                    book.put(uid, contact);
                    out.addProperty("uid", uid);
                    out.addProperty("newname", ApiServer.string(contact, "name"));
                }
                return out;
            }
        });
        api.route("v1/userres/call/editlinkman.do", call -> {
            synchronized (this) {
                Map<String, JsonObject> book = open(call, contacts);
                JsonObject contact = ApiServer.object(call.param, "linkmaninfo");
                String uid = ApiServer.string(contact, "uid");
                if (!book.containsKey(uid)) {
                    throw new ApiServer.Refusal("300104", "no such contact");
                }
                check(book, contact, uid);
                book.put(uid, contact.deepCopy());
                JsonObject out = new JsonObject();
                out.addProperty("uid", uid);
                out.addProperty("newname", ApiServer.string(contact, "name"));
                return out;
            }
        });
        api.route("v1/userres/call/dellinkman.do", call -> {
            synchronized (this) {
                remove(open(call, contacts), ApiServer.string(call.param, "uids"));
                return new JsonObject();
            }
        });
        api.route("v1/userres/call/qrycalllog.do", call -> {
            synchronized (this) {
                List<JsonObject> newest = new ArrayList<>(open(call, records).values());
                Collections.reverse(newest);
                return ApiServer.page(call, "callloginfos", Speaker.items(newest));
            }
        });
        api.route("v1/userres/call/delcalllog.do", call -> {
            synchronized (this) {
                remove(open(call, records), ApiServer.string(call.param, "uids"));
                return new JsonObject();
            }
        });
    }

    /** The user's entries of one kind; refused while the user's call service is not open. */
    private Map<String, JsonObject> open(ApiServer.Call call, Map<String, Map<String, JsonObject>> kind)
            throws ApiServer.Refusal {
        if (!"1".equals(callService.get(call.userId()))) {
            throw new ApiServer.Refusal("300100", "call service not opened");
        }
        return of(kind, call.userId());
    }

    private static Map<String, JsonObject> of(Map<String, Map<String, JsonObject>> kind, String user) {
        return kind.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** A contact needs a name and one phone number of digits, not already another contact's. */
    private static void check(Map<String, JsonObject> book, JsonObject contact, String uid) throws ApiServer.Refusal {
        JsonArray tels = contact.has("telnos") ? contact.getAsJsonArray("telnos") : new JsonArray();
        String tel = tels.size() == 0 ? "" : ApiServer.string(tels.get(0).getAsJsonObject(), "telno");
        if (ApiServer.string(contact, "name").isEmpty() || !tel.matches("\\+?\\d{3,20}")) {
            throw new ApiServer.Refusal("300103", "a contact needs a name and a phone number");
        }
        for (Map.Entry<String, JsonObject> other : book.entrySet()) {
            for (JsonElement t : other.getValue().getAsJsonArray("telnos")) {
                if (!other.getKey().equals(uid) && tel.equals(ApiServer.string(t.getAsJsonObject(), "telno"))) {
                    throw new ApiServer.Refusal("300105", "该号码已在通讯录中");
                }
            }
        }
    }

    private static void remove(Map<String, JsonObject> entries, String uids) throws ApiServer.Refusal {
        List<String> ids = Arrays.asList(uids.split(","));
        if (uids.isEmpty() || !entries.keySet().containsAll(ids)) {
            throw new ApiServer.Refusal("300104", "no such entry");
        }
        entries.keySet().removeAll(ids);
    }

    private static JsonObject code(String code) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        return result;
    }

    @Override
    synchronized boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        switch (cmd) {
            case CMD_HUE_BRIDGE:
                bridgeFound = bridgeOnLan;
                paired = false;
                out.add(speaker.reply(cmd, code(bridgeFound ? BRIDGE_FOUND : NO_BRIDGE)));
                return true;
            case CMD_HUE_LIGHTS:
                out.add(speaker.reply(cmd, paired ? ApiServer.start().catalogue.getAsJsonObject("smarthome")
                        .getAsJsonArray("bridgelights") : new JsonArray()));
                return true;
            // no Midea account, Mi Band or Midea appliance is on the speaker; the partners' clouds
            // are not reachable to log in to
            case CMD_MIDEA_DEVICES:
            case CMD_MIBAND_LIST:
                out.add(speaker.reply(cmd, new JsonArray()));
                return true;
            case CMD_MIDEA_SCAN: {
                JsonObject found = new JsonObject();
                found.addProperty("code", "0");
                found.addProperty("msg", "");
                found.add("list", new JsonArray());
                out.add(speaker.reply(cmd, found));
                return true;
            }
            case CMD_MIDEA_LOGIN:
                out.add(speaker.reply(cmd, Speaker.status(1, "no Midea account on the speaker")));
                return true;
            case CMD_MIDEA_USER:
            case CMD_MIBAND_AUTH:
                out.add(speaker.reply(cmd, Speaker.status(-1, "partner cloud not reachable")));
                return true;
            case CMD_NOTIFICATION:
                notifications.add(Integer.parseInt(params));
                return true;
            default:
                return false;
        }
    }
}
