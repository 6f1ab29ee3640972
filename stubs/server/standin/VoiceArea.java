/*
 * Stand-in part for the voice, skills, learning and help-page jobs (see Area).
 * HTTP: each user's custom conversations, the skills (catalogue "skills", placed in the categories
 * of catalogue "voice"), which skills each user opened and their settings, the kids' grade, the
 * learning columns, daily tasks and phrase translations of catalogue "voice", the web pages it
 * serves (help, voiceprints, each skill's settings page), checked web addresses and share texts.
 * Speaker: the voiceprints it recorded (a registration runs its four steps at once), the learning
 * it was told to start, its scoring switch and the translations it was told to play.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class VoiceArea extends Area {
    /** The most voiceprints a speaker keeps. */
    static final int MAX_VOICEPRINTS = 10;

    private ApiServer api;
    private JsonObject voice;
    private int tids;

    private final List<JsonObject> voiceprints = new ArrayList<>();
    private int voiceprintIds;
    private boolean evaluation = true;
    /** What the speaker was told to learn or play, newest last: the learning book, "dailytask", a translation. */
    public final List<String> lessons = new ArrayList<>();

    @Override
    void routes(ApiServer api) {
        this.api = api;
        voice = api.catalogue.getAsJsonObject("voice");
        for (Map.Entry<String, JsonElement> page : voice.getAsJsonObject("pages").entrySet()) {
            api.file(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement skill : api.catalogue.getAsJsonArray("skills")) {
            String id = ApiServer.string(skill.getAsJsonObject(), "bizid");
            api.file("pages/skills/" + id + ".html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + ApiServer.string(skill.getAsJsonObject(), "bizshowname") + "</title></head><body><h1>"
                    + ApiServer.string(skill.getAsJsonObject(), "bizshowname") + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        conversationRoutes();
        skillRoutes();
        learningRoutes();
        api.route("v1/vboxres/checkweburl.do", call -> {
            String url = ApiServer.string(call.param, "url");
            if (!url.startsWith("http://127.0.0.1:")) {
                throw new ApiServer.Refusal("300040", "unknown page");
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", url + (url.contains("?") ? "&" : "?") + "userid=" + call.userId());
            return out;
        });
        api.route("v1/vboxres/getshareprompt.do", call -> {
            String url = ApiServer.string(call.param, "value");
            JsonObject item = new JsonObject();
            String name = url.substring(url.lastIndexOf('/') + 1).replaceFirst("[.?].*", "");
            item.addProperty("title", name);
            item.addProperty("detail", url);
            item.addProperty("text", "Shared page: " + name);
            item.addProperty("imgurl", "http://127.0.0.1:" + ApiServer.PORT + "/img/" + name + ".png");
            JsonObject out = new JsonObject();
            out.add("shareinfo", item);
            return out;
        });
        api.route("v1/userres/lovemusictag.do", call -> {
            JsonObject out = new JsonObject();
            out.add("tags", voice.getAsJsonArray("musictags").deepCopy());
            return out;
        });
    }

    // ---------------------------------------------------------------- custom conversations

    private void conversationRoutes() {
        api.route("v1/userres/cutssessionadd.do", call -> {
            String title = ApiServer.string(call.param, "title").trim();
            if (title.isEmpty()) {
                throw new ApiServer.Refusal("300020", "what is said may not be empty");
            }
            for (JsonObject c : conversations(call)) {
                if (ApiServer.string(c, "title").equals(title)) {
                    throw new ApiServer.Refusal("300021", "this is already a conversation");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("tid", "cs" + (++tids));
            c.addProperty("title", title);
            c.addProperty("content", content(call));
            c.addProperty("flag", ApiServer.string(call.param, "flag"));
            c.addProperty("type", ApiServer.string(call.param, "type"));
            api.kind("conversations").put(call.userId() + "/" + ApiServer.string(c, "tid"), c);
            return new JsonObject();
        });
        api.route("v1/userres/cutssessionedit.do", call -> {
            JsonObject c = conversation(call);
            if (!ApiServer.string(call.param, "title").trim().isEmpty()) {
                c.addProperty("title", ApiServer.string(call.param, "title").trim());
            }
            c.addProperty("content", content(call));
            return new JsonObject();
        });
        api.route("v1/userres/cutssessiondel.do", call -> {
            conversation(call);
            api.kind("conversations").remove(call.userId() + "/" + ApiServer.string(call.param, "tid"));
            return new JsonObject();
        });
        api.route("v1/userres/cutssessionqry.do", call -> {
            JsonArray all = new JsonArray();
            for (JsonObject c : conversations(call)) {
                if (ApiServer.string(c, "flag").equals(ApiServer.string(call.param, "flag"))
                        && ApiServer.string(c, "type").equals(ApiServer.string(call.param, "type"))) {
                    all.add(c.deepCopy());
                }
            }
            return ApiServer.page(call, "cutssessioninfos", all);
        });
    }

    /** The answers: the new content (a JSON list of answers) where sent, else the content. */
    private static String content(ApiServer.Call call) {
        String answers = ApiServer.string(call.param, "newcontent");
        return answers.isEmpty() ? ApiServer.string(call.param, "content") : answers;
    }

    private List<JsonObject> conversations(ApiServer.Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : api.kind("conversations").entrySet()) {
            if (e.getKey().startsWith(call.userId() + "/")) {
                mine.add(e.getValue());
            }
        }
        mine.sort((a, b) -> Integer.compare(number(a), number(b)));
        return mine;
    }

    private static int number(JsonObject conversation) {
        return Integer.parseInt(ApiServer.string(conversation, "tid").substring(2));
    }

    private JsonObject conversation(ApiServer.Call call) throws ApiServer.Refusal {
        JsonObject c = api.kind("conversations").get(call.userId() + "/" + ApiServer.string(call.param, "tid"));
        if (c == null) {
            throw new ApiServer.Refusal("300022", "no such conversation");
        }
        return c;
    }

    // ---------------------------------------------------------------- skills

    private void skillRoutes() {
        api.route("v1/openbiz/qryopenbannerinfo.do", call -> {
            JsonObject out = new JsonObject();
            out.add("openbannerinfos", voice.getAsJsonArray("skillbanners").deepCopy());
            return out;
        });
        api.route("v1/openbiz/qryopencategoryinfo.do", call -> {
            JsonObject out = new JsonObject();
            out.add("opencategoryinfos", voice.getAsJsonArray("skillcategories").deepCopy());
            return out;
        });
        api.route("v1/openbiz/qryopenbizbycatgory.do", call -> {
            String category = ApiServer.string(call.param, "categoryno");
            JsonObject placed = voice.getAsJsonObject("skillcategory");
            JsonArray all = new JsonArray();
            for (JsonElement skill : api.catalogue.getAsJsonArray("skills")) {
                String id = ApiServer.string(skill.getAsJsonObject(), "bizid");
                // a category the catalogue does not hold (the recommended list) lists every skill
                if (!placed.has(id) || ApiServer.string(placed, id).equals(category) || !categoryKnown(category)) {
                    all.add(skill(call, id));
                }
            }
            return ApiServer.page(call, "openbizinfos", all);
        });
        api.route("v1/openbiz/qryuseropenbizlist.do", call -> ApiServer.page(call, "openbizinfos",
                matching(call, ApiServer.string(call.param, "searchcontent"), true)));
        api.route("v1/openbiz/searchbizlist.do", call -> {
            String words = ApiServer.string(call.param, "searchcontent").trim();
            if (words.isEmpty()) {
                throw new ApiServer.Refusal("300030", "nothing to search for");
            }
            return ApiServer.page(call, "openbizinfos", matching(call, words, false));
        });
        api.route("v1/openbiz/qryhotwords.do", call -> {
            // the hot words are the skills' names, the most opened first
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement skill : api.catalogue.getAsJsonArray("skills")) {
                JsonObject w = new JsonObject();
                w.addProperty("hotword", ApiServer.string(skill.getAsJsonObject(), "bizshowname"));
                w.addProperty("hotnum", String.valueOf(openCount(ApiServer.string(skill.getAsJsonObject(), "bizid"))));
                words.add(w);
            }
            words.sort((a, b) -> Integer.parseInt(ApiServer.string(b, "hotnum")) - Integer.parseInt(ApiServer.string(a, "hotnum")));
            JsonObject list = new JsonObject();
            list.add("hotwordinfo", Speaker.items(words));
            JsonObject out = new JsonObject();
            out.add("hotwordinfolist", list);
            return out;
        });
        api.route("v1/openbiz/qryopenbizinfo.do", call -> {
            JsonObject out = new JsonObject();
            out.add("openbizheads", voice.getAsJsonArray("skillheads").deepCopy());
            String id = ApiServer.string(call.param, "openbizid");
            if (!id.isEmpty()) {
                out.add("openbizinfo", known(call, id));
            }
            return out;
        });
        api.route("v1/openbiz/qryauthinfo.do", call -> {
            String id = ApiServer.string(call.param, "openbizid");
            known(call, id);
            JsonObject auth = new JsonObject();
            auth.addProperty("openbizid", id);
            auth.addProperty("authurl", "");
            auth.addProperty("openid", call.userId());
            auth.addProperty("type", "1");
            JsonObject out = new JsonObject();
            out.add("openauthinfo", auth);
            return out;
        });
        api.route("v1/openbiz/reportauthstatus.do", call -> {
            known(call, ApiServer.string(call.param, "openbizid"));
            api.kind("skillauth").put(call.userId() + "/" + ApiServer.string(call.param, "openbizid"), call.param);
            return new JsonObject();
        });
        api.route("v1/openbiz/operuseropenbiz.do", call -> {
            String id = ApiServer.string(call.param, "openbizid");
            JsonObject skill = known(call, id);
            String key = call.userId() + "/" + id;
            if ("1".equals(ApiServer.string(call.param, "type"))) {
                JsonObject opened = new JsonObject();
                opened.addProperty("bizid", id);
                api.kind("openskills").put(key, opened);
            } else {
                api.kind("openskills").remove(key);
            }
            JsonObject out = new JsonObject();
            out.addProperty("configurl", ApiServer.string(skill, "configurl"));
            return out;
        });
        api.route("v1/openbiz/qrybizparams.do", call -> {
            String id = ApiServer.string(call.param, "openbizid");
            known(call, id);
            JsonObject out = new JsonObject();
            out.add("sysparams", new JsonArray());
            out.add("bizparams", params(call.userId(), id));
            return out;
        });
        api.route("openbiz/modifyuseropenconf.do", call -> {
            String id = ApiServer.string(call.param, "openbizid");
            known(call, id);
            JsonArray params = params(call.userId(), id);
            JsonArray sent = call.param.has("modifyparams") ? call.param.getAsJsonArray("modifyparams") : new JsonArray();
            for (JsonElement p : params) {
                JsonObject param = p.getAsJsonObject();
                for (JsonElement s : sent) {
                    if (ApiServer.string(param, "name").equals(ApiServer.string(s.getAsJsonObject(), "name"))) {
                        param.addProperty("value", ApiServer.string(s.getAsJsonObject(), "value"));
                    }
                }
                if ("1".equals(ApiServer.string(param, "isrequired")) && ApiServer.string(param, "value").trim().isEmpty()) {
                    throw new ApiServer.Refusal("300031", ApiServer.string(param, "desc") + " is required");
                }
            }
            JsonObject saved = new JsonObject();
            saved.add("params", params);
            api.kind("skillparams").put(call.userId() + "/" + id, saved);
            return new JsonObject();
        });
    }

    private boolean categoryKnown(String category) {
        for (JsonElement c : voice.getAsJsonArray("skillcategories")) {
            if (ApiServer.string(c.getAsJsonObject(), "categoryno").equals(category)) {
                return true;
            }
        }
        return false;
    }

    /** The skills whose name or introduction holds the words; only the user's opened ones if asked. */
    private JsonArray matching(ApiServer.Call call, String words, boolean openedOnly) {
        JsonArray all = new JsonArray();
        for (JsonElement s : api.catalogue.getAsJsonArray("skills")) {
            JsonObject skill = skill(call, ApiServer.string(s.getAsJsonObject(), "bizid"));
            boolean found = ApiServer.string(skill, "bizshowname").toLowerCase().contains(words.toLowerCase())
                    || ApiServer.string(skill, "introduce").toLowerCase().contains(words.toLowerCase());
            if (found && (!openedOnly || "1".equals(ApiServer.string(skill, "isuseropen")))) {
                all.add(skill);
            }
        }
        return all;
    }

    /** A skill as the user sees it: opened or not, and its settings page where it has settings. */
    private JsonObject skill(ApiServer.Call call, String id) {
        for (JsonElement s : api.catalogue.getAsJsonArray("skills")) {
            if (ApiServer.string(s.getAsJsonObject(), "bizid").equals(id)) {
                JsonObject skill = s.getAsJsonObject().deepCopy();
                skill.addProperty("isuseropen", api.kind("openskills").containsKey(call.userId() + "/" + id) ? "1" : "0");
                skill.addProperty("configurl", "1".equals(ApiServer.string(skill, "isneedparam"))
                        ? "http://127.0.0.1:" + ApiServer.PORT + "/pages/skills/" + id + ".html" : "");
                return skill;
            }
        }
        return null;
    }

    private JsonObject known(ApiServer.Call call, String id) throws ApiServer.Refusal {
        JsonObject skill = skill(call, id);
        if (skill == null) {
            throw new ApiServer.Refusal("300032", "no such skill");
        }
        return skill;
    }

    private int openCount(String id) {
        int n = 0;
        for (String key : api.kind("openskills").keySet()) {
            n += key.endsWith("/" + id) ? 1 : 0;
        }
        return n;
    }

    private JsonArray params(String user, String id) {
        JsonObject saved = api.kind("skillparams").get(user + "/" + id);
        if (saved != null) {
            return saved.getAsJsonArray("params").deepCopy();
        }
        JsonObject all = voice.getAsJsonObject("skillparams");
        return all.has(id) ? all.getAsJsonArray(id).deepCopy() : new JsonArray();
    }

    // ---------------------------------------------------------------- kids learning

    private void learningRoutes() {
        api.route("v1/vboxnoe/getnoestudentgrade.do", call -> {
            JsonObject out = new JsonObject();
            out.addProperty("grade", grade(call));
            return out;
        });
        api.route("v1/vboxnoe/setnoestudentgrade.do", call -> {
            int grade = call.param.has("grade") ? call.param.get("grade").getAsInt() : 0;
            if (grade < 1 || grade > 6) {
                throw new ApiServer.Refusal("300050", "no such grade");
            }
            JsonObject g = new JsonObject();
            g.addProperty("grade", grade);
            api.kind("grades").put(call.userId(), g);
            return new JsonObject();
        });
        api.route("v1/vboxnoe/getnoedailytask.do", call -> {
            int grade = grade(call);
            if (grade == 0) {
                throw new ApiServer.Refusal("300051", "set the grade first");
            }
            JsonArray tasks = new JsonArray();
            for (JsonElement task : voice.getAsJsonObject("dailytasks").getAsJsonArray(String.valueOf(grade))) {
                JsonObject t = new JsonObject();
                t.addProperty("rescontent", task.getAsString());
                tasks.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("noeres", tasks);
            return out;
        });
        api.route("v1/vboxnoe/getnoecolumninfo.do", call -> {
            String column = ApiServer.string(call.param, "columnno");
            JsonObject columns = voice.getAsJsonObject("noecolumns");
            JsonObject radios = voice.getAsJsonObject("noeradios");
            if (!columns.has(column) && !radios.has(column)) {
                throw new ApiServer.Refusal("300052", "no such column");
            }
            JsonObject out = columns.has(column) ? ApiServer.page(call, "noecolumninfo", columns.getAsJsonArray(column))
                    : new JsonObject();
            if (radios.has(column)) {
                JsonObject list = ApiServer.page(call, "radioinfo", radios.getAsJsonArray(column));
                out.add("respqrybase", list.remove("respqrybase"));
                out.add("noeradioinfolist", list);
            }
            return out;
        });
        api.route("v1/vboxnoe/noetranslate.do", call -> {
            String text = ApiServer.string(call.param, "tid").trim();
            JsonObject dictionary = voice.getAsJsonObject("translations");
            if (!dictionary.has(text)) {
                throw new ApiServer.Refusal("300053", "no translation for this sentence");
            }
            String english = dictionary.get(text).getAsString();
            JsonObject trans = new JsonObject();
            trans.addProperty("chinesecontent", text);
            trans.addProperty("englishcontent", english);
            trans.addProperty("wordcount", english.split(" ").length);
            trans.addProperty("englishurl", "http://127.0.0.1:" + ApiServer.PORT + "/media/translation-" + english.hashCode() + ".mp3");
            JsonObject out = new JsonObject();
            out.add("noetransinfo", trans);
            return out;
        });
    }

    private int grade(ApiServer.Call call) {
        JsonObject g = api.kind("grades").get(call.userId());
        return g == null ? 0 : g.get("grade").getAsInt();
    }

    // ---------------------------------------------------------------- the speaker

    @Override
    boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        synchronized (voiceprints) {
            switch (cmd) {
                case CMD_VOICEPRINT_LIST:
                    out.add(speaker.reply(cmd, Speaker.items(voiceprints)));
                    return true;
                case CMD_VOICEPRINT_REGISTER:
                    register(speaker, JsonParser.parseString(params).getAsJsonObject(), out);
                    return true;
                case CMD_VOICEPRINT_STOP:
                case CMD_VOICEPRINT_CANCEL:
                    // the registration runs at once, so there is nothing left to stop
                    return true;
                case CMD_VOICEPRINT_ADD:
                    JsonObject added = JsonParser.parseString(params).getAsJsonObject();
                    if (voiceprints.size() < MAX_VOICEPRINTS && !ApiServer.string(added, "name").isEmpty()) {
                        added.addProperty("id", ++voiceprintIds);
                        voiceprints.add(added);
                    }
                    out.add(speaker.reply(cmd, Speaker.items(voiceprints)));
                    return true;
                case CMD_VOICEPRINT_UPDATE:
                    JsonObject changed = JsonParser.parseString(params).getAsJsonObject();
                    for (int i = 0; i < voiceprints.size(); i++) {
                        if (voiceprints.get(i).get("id").getAsInt() == changed.get("id").getAsInt()) {
                            voiceprints.set(i, changed);
                        }
                    }
                    out.add(speaker.reply(cmd, Speaker.items(voiceprints)));
                    return true;
                case CMD_VOICEPRINT_DELETE:
                    int id = JsonParser.parseString(params).getAsJsonObject().get("id").getAsInt();
                    voiceprints.removeIf(v -> v.get("id").getAsInt() == id);
                    out.add(speaker.reply(cmd, Speaker.items(voiceprints)));
                    return true;
                case CMD_START_LEARNING:
                    lessons.add(params);
                    speaker.setStateMode(STATE_MODE_LESSON);
                    out.addAll(speaker.handle(JsonParser.parseString("{\"cmd\":\"" + CMD_CURRENT_STATE + "\"}").getAsJsonObject()));
                    return true;
                case CMD_DAILY_TASK:
                    lessons.add(cmd);
                    speaker.setStateMode(STATE_MODE_TASK);
                    out.addAll(speaker.handle(JsonParser.parseString("{\"cmd\":\"" + CMD_CURRENT_STATE + "\"}").getAsJsonObject()));
                    return true;
                case CMD_PLAY_TRANSLATION:
                    lessons.add(params);
                    return true;
                case CMD_EVALUATION:
                    int on = Integer.parseInt(params);
                    if (on >= 0) {
                        evaluation = on == 1;
                    }
                    out.add(speaker.reply(cmd, new JsonPrimitive(evaluation)));
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * A new voiceprint (id 0) with a name, while there is room: accepted (0), then the four
     * recording steps and the result; else refused (-1) with the reason.
     */
    private void register(Speaker speaker, JsonObject voiceprint, List<JsonObject> out) {
        String name = ApiServer.string(voiceprint, "name").trim();
        String refusal = name.isEmpty() ? "the voiceprint needs a name"
                : voiceprints.size() >= MAX_VOICEPRINTS ? "the speaker holds " + MAX_VOICEPRINTS + " voiceprints at most"
                : voiceprint.has("id") && voiceprint.get("id").getAsInt() != 0 ? "this voiceprint is recorded already" : null;
        for (JsonObject v : voiceprints) {
            if (refusal == null && ApiServer.string(v, "name").equals(name)) {
                refusal = "a voiceprint of this name exists";
            }
        }
        out.add(speaker.reply(CMD_VOICEPRINT_REGISTER, Speaker.status(refusal == null ? 0 : -1, refusal == null ? "" : refusal)));
        if (refusal != null) {
            return;
        }
        for (int step = 1; step <= 4; step++) {
            JsonObject state = new JsonObject();
            state.addProperty("currentstep", step);
            state.addProperty("registerstate", step == 4 ? 1 : 0);
            if (step == 4) {
                voiceprint.addProperty("id", ++voiceprintIds);
                voiceprint.addProperty("name", name);
                voiceprints.add(voiceprint);
            }
            out.add(speaker.reply(CMD_VOICEPRINT_STATE, state));
        }
    }
}
