/*
 * Stand-in part for the speaker set-up jobs J12-J21 (see Area). The HTTP side binds users to the
 * speaker of speaker.json (kind "uservbox": user, vbox = its sn, vboxid, nickname) and keeps the
 * nickname each user gives it; the speaker side lists the networks the speaker sees and moves it
 * to another Wi-Fi (LanSpeaker keeps which one it is on).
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

    /** Binds the user to the speaker, keeping a nickname given before. */
    static void bind(ApiServer api, String user, String sn, String vboxId) {
        JsonObject binding = new JsonObject();
        binding.addProperty("user", user);
        binding.addProperty("vbox", sn);
        binding.addProperty("vboxid", vboxId);
        binding.addProperty("nickname", "");
        api.kind("uservbox").putIfAbsent(user + "/" + vboxId, binding);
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
        api.route("v1/vboxuser/queryvboxnickname.do", call -> {
            JsonObject out = new JsonObject();
            out.addProperty("nickname", binding(api, call).get("nickname").getAsString());
            return out;
        });
        api.route("v1/vboxuser/setvboxnickname.do", call -> {
            binding(api, call).addProperty("nickname", ApiServer.string(call.param, "nickname"));
            return new JsonObject();
        });
        // the nicknames of the speakers asked for, or of the user's own speakers
        api.route("v1/vboxuser/queryvboxnicknamebatch.do", call -> {
            JsonArray ids = call.param.has("vboxids") ? call.param.getAsJsonArray("vboxids") : null;
            JsonArray profiles = new JsonArray();
            for (JsonObject binding : api.kind("uservbox").values()) {
                String id = binding.get("vboxid").getAsString();
                boolean asked = ids == null ? binding.get("user").getAsString().equals(call.userId()) : ids.contains(binding.get("vboxid"));
                if (asked && !binding.get("nickname").getAsString().isEmpty() && !has(profiles, id)) {
                    JsonObject profile = new JsonObject();
                    profile.addProperty("vboxid", id);
                    profile.addProperty("nickname", binding.get("nickname").getAsString());
                    profiles.add(profile);
                }
            }
            JsonObject out = new JsonObject();
            out.add("vboxprofiles", profiles);
            return out;
        });
    }

    /** The caller's binding to the speaker its request base names; refused if there is none. */
    private static JsonObject binding(ApiServer api, ApiServer.Call call) throws ApiServer.Refusal {
        String id = ApiServer.string(call.base, "vboxid");
        String name = ApiServer.string(call.base, "physicaladdress");
        for (JsonObject binding : api.kind("uservbox").values()) {
            if (binding.get("user").getAsString().equals(call.userId())
                    && (binding.get("vboxid").getAsString().equals(id) || binding.get("vbox").getAsString().equals(name))) {
                return binding;
            }
        }
        throw new ApiServer.Refusal("200002", "音箱未关联");
    }

    private static boolean has(JsonArray profiles, String id) {
        for (JsonElement p : profiles) {
            if (p.getAsJsonObject().get("vboxid").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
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
