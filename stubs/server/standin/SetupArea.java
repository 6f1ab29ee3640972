/*
 * Stand-in part for the speaker set-up jobs (see Area). The HTTP side binds users to the
 * speaker of speaker.json (kind "uservbox", by user/vboxid: user, vbox = its sn, vboxid) and
 * answers speakers' nicknames by id; the speaker side lists the networks the speaker sees and
 * moves it to another Wi-Fi (LanSpeaker keeps which one it is on).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

class SetupArea extends Area {
    /** The speaker the server knows. */
    private final String sn;
    private final String vboxId;

    SetupArea() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            sn = data.get("sn").getAsString();
            vboxId = data.get("vboxid").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds the user to the speaker. */
    static void bind(ApiServer api, String user, String sn, String vboxId) {
        JsonObject binding = new JsonObject();
        binding.addProperty("user", user);
        binding.addProperty("vbox", sn);
        binding.addProperty("vboxid", vboxId);
        api.kind("uservbox").put(user + "/" + vboxId, binding);
    }

    @Override
    void routes(ApiServer api) {
        // the speaker the request base names (a set-up screen names it by sn, others by the saved id)
        api.route("v1/vboxuser/uservboxbind.do", call -> {
            if (call.userId().isEmpty()) {
                throw new ApiServer.Refusal("100002", "请先登录");
            }
            if (!vboxId.equals(ApiServer.string(call.base, "vboxid")) && !sn.equals(ApiServer.string(call.base, "physicaladdress"))) {
                throw new ApiServer.Refusal("200001", "未找到该音箱");
            }
            bind(api, call.userId(), sn, vboxId);
            return new JsonObject();
        });
        // the nicknames (SettingsArea keeps them by sn) of the speakers asked for, or of the user's own
        api.route("v1/vboxuser/queryvboxnicknamebatch.do", call -> {
            List<String> asked = new ArrayList<>();
            if (call.param.has("vboxids")) {
                for (JsonElement id : call.param.getAsJsonArray("vboxids")) {
                    asked.add(id.getAsString());
                }
            } else {
                for (JsonObject binding : api.kind("uservbox").values()) {
                    if (binding.get("user").getAsString().equals(call.userId())) {
                        asked.add(binding.get("vboxid").getAsString());
                    }
                }
            }
            JsonArray profiles = new JsonArray();
            JsonObject nickname = api.kind("vboxnickname").get(sn);
            if (asked.contains(vboxId) && nickname != null) {
                JsonObject profile = new JsonObject();
                profile.addProperty("vboxid", vboxId);
                profile.addProperty("nickname", ApiServer.string(nickname, "nickname"));
                profiles.add(profile);
            }
            JsonObject out = new JsonObject();
            out.add("vboxprofiles", profiles);
            return out;
        });
    }

    @Override
    boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        switch (cmd) {
            case CMD_WIFI_LIST:
                JsonObject list = new JsonObject();
                JsonArray names = new JsonArray();
                for (String name : LanSpeaker.networks()) {
                    names.add(name);
                }
                list.add("wifilist", names);
                list.addProperty("current", LanSpeaker.ssid());
                out.add(speaker.reply(CMD_WIFI_LIST, list));
                return true;
            case CMD_SET_WIFI:
                JsonObject credentials = JsonParser.parseString(params).getAsJsonObject();
                boolean joined = LanSpeaker.join(ApiServer.string(credentials, "ssid"), ApiServer.string(credentials, "password"));
                out.add(speaker.reply(CMD_SET_WIFI, Speaker.status(joined ? 0 : -1, joined ? "joined" : "cannot join")));
                out.add(info(speaker));
                return true;
            default:
                return false;
        }
    }

    /** The speaker's report once back on a network: its info (as the areas answer it) with its Wi-Fi. */
    private static JsonObject info(Speaker speaker) {
        JsonObject ask = new JsonObject();
        ask.addProperty("cmd", CMD_VBOX_INFO);
        JsonObject info = new JsonObject();
        for (JsonObject reply : speaker.handle(ask)) {
            if (CMD_VBOX_INFO.equals(ApiServer.string(reply, "cmd")) && reply.get("result").isJsonObject()) {
                info = reply.getAsJsonObject("result");
            }
        }
        info.addProperty("ssid", LanSpeaker.ssid());
        return speaker.reply(CMD_VBOX_INFO, info);
    }
}
