/*
 * Stand-in part for the browse and search jobs (see Area). The HTTP side answers the
 * discover feed's column tree (catalogue "browse"), the catalogue's columns as song lists (by
 * number, with their songs), its radios' programmes, its broadcasts by province, its singers by
 * category, and the song search (by words, by id, by singer) from the catalogue's songs; it keeps
 * each user's collected song lists, and refuses every partner activation code and CD key. The
 * speaker side plays a whole list it is sent (a catalogue column or a user's own list, by number,
 * or the items the app put in it) as its queue.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class BrowseArea extends Area {
    private ApiServer api;
    /** By user id, the numbers of the song lists they collected. */
    private final Map<String, Set<String>> collected = new HashMap<>();

    @Override
    void routes(ApiServer api) {
        this.api = api;
        api.route("v1/vboxres/getplaylistinfobyno.do", this::playlistByNo);
        api.route("v1/userres/collectplaylist.do", this::collect);
        api.route("v1/userres/qrycollectplaylist.do", this::collectedLists);
        api.route("v1/vboxres/getcloumnresinfo.do", this::columnResInfo);
        api.route("v1/msc/songsearch.do", call -> search(ApiServer.string(call.param, "searchcontent"), false));
        api.route("v1/vboxres/getliveradio.do", this::liveRadios);
        api.route("v1/vboxres/getbroadcast.do", this::programs);
        api.route("v1/msc/singersearchbycatename.do", this::singersOfCategory);
        api.route("v1/msc/qrysingerinfo.do", call -> {
            JsonObject list = new JsonObject();
            list.add("singerinfo", singers(s -> s.equals(ApiServer.string(call.param, "singerid"))));
            JsonObject out = new JsonObject();
            out.add("singerinfolist", list);
            return out;
        });
        api.route("v1/msc/songsearchbysingerid.do", this::songsOfSinger);
        api.route("v1/msc/songsearchbyid.do", call -> search(ApiServer.string(call.param, "songids"), true));
        // The partner's music stays behind its licence: no activation code or CD key is given.
        api.route("v1/userres/qryusermemberkey.do", call -> {
            throw new ApiServer.Refusal("300002", "activation refused");
        });
        // radio and ranks
        api.route("v1/vboxres/getradiorank.do", call -> {
            JsonArray ranks = new JsonArray();
            for (JsonElement r : api.catalogue.getAsJsonArray("radioranks")) {
                if (ApiServer.string(r.getAsJsonObject(), "ranktype").equals(ApiServer.string(call.param, "ranktype"))) {
                    ranks.add(r);
                }
            }
            return ApiServer.page(call, "radioranks", ranks);
        });
        api.route("v1/vboxres/getradiorankres.do", this::rankRes);
        // a picked column's programmes: those of the catalogue radio its request names ("listid")
        api.route("v1/vboxres/getcompetitiveradio.do", call -> {
            call.param.addProperty("radiono", ApiServer.string(call.param, "listid"));
            return programs(call);
        });
    }

    /** A radio rank's radios (restype 1) or their programmes (restype 2), in the rank's order. */
    private JsonElement rankRes(ApiServer.Call call) throws ApiServer.Refusal {
        JsonObject rank = null;
        for (JsonElement r : api.catalogue.getAsJsonArray("radioranks")) {
            if (ApiServer.string(r.getAsJsonObject(), "rankno").equals(ApiServer.string(call.param, "rankno"))) {
                rank = r.getAsJsonObject();
            }
        }
        if (rank == null) {
            throw new ApiServer.Refusal("200001", "no such rank");
        }
        boolean tracks = ApiServer.string(call.param, "restype").equals("2");
        JsonArray all = new JsonArray();
        for (JsonElement no : rank.getAsJsonArray("radios")) {
            for (JsonElement r : api.catalogue.getAsJsonArray("radios")) {
                JsonObject radio = r.getAsJsonObject();
                if (!ApiServer.string(radio, "radiono").equals(no.getAsString())) {
                    continue;
                }
                if (!tracks) {
                    all.add(radio);
                    continue;
                }
                JsonArray programs = radio.getAsJsonArray("programs");
                for (int i = 0; i < programs.size(); i++) {
                    JsonObject program = new JsonObject();
                    program.addProperty("radiono", no.getAsString());
                    program.addProperty("radioname", ApiServer.string(radio, "radioname"));
                    program.addProperty("resourceid", no.getAsString() + "-" + (i + 1));
                    program.addProperty("title", programs.get(i).getAsString());
                    program.addProperty("filepath", "http://127.0.0.1:" + ApiServer.PORT + "/media/" + no.getAsString() + "-" + (i + 1) + ".mp3");
                    all.add(program);
                }
            }
        }
        return ApiServer.page(call, tracks ? "radioress" : "radioinfos", all);
    }

    private JsonObject column(String no) {
        for (JsonElement e : api.catalogue.getAsJsonArray("columns")) {
            if (e.getAsJsonObject().get("columnno").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The catalogue songs of a column, or of a user's own list; null if there is no such list. */
    private List<JsonObject> songs(String no) {
        JsonObject column = column(no);
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (column != null) {
            for (JsonElement id : column.getAsJsonArray("songs")) {
                ids.add(id.getAsString());
            }
        } else {
            JsonObject own = MyMusicArea.get().listByNo(no);
            if (own == null) {
                return null;
            }
            for (JsonElement song : own.getAsJsonArray("songs")) {
                ids.add(song.getAsJsonObject().get("resid").getAsString());
            }
        }
        for (String id : ids) {
            for (JsonElement s : api.catalogue.getAsJsonArray("songs")) {
                if (s.getAsJsonObject().get("songid").getAsString().equals(id)) {
                    out.add(s.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private synchronized Set<String> collected(String userId) {
        return collected.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private JsonObject info(JsonObject column, String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("playlistno", column.get("columnno").getAsString());
        info.addProperty("playlistname", column.get("columnname").getAsString());
        info.addProperty("playlisttype", column.get("columntype").getAsString());
        info.addProperty("playlistpics", "");
        info.addProperty("rescnt", column.getAsJsonArray("songs").size());
        info.addProperty("iscollect", collected(userId).contains(column.get("columnno").getAsString()) ? "1" : "0");
        return info;
    }

    private JsonElement playlistByNo(ApiServer.Call call) throws ApiServer.Refusal {
        String no = ApiServer.string(call.param, "playlistno");
        JsonObject column = column(no);
        if (column == null) {
            throw new ApiServer.Refusal("200001", "no such song list");
        }
        JsonArray songs = new JsonArray();
        for (JsonObject song : songs(no)) {
            songs.add(MyMusicArea.songInfo(song));
        }
        JsonObject page = ApiServer.page(call, "playlistres", songs);
        JsonObject info = info(column, call.userId());
        JsonObject out = new JsonObject();
        out.add("respqrybase", page.remove("respqrybase"));
        info.add("playlistress", page);
        out.add("playlistinfo", info);
        return out;
    }

    /** opertype "1" collects the list, "2" cancels. */
    private JsonElement collect(ApiServer.Call call) throws ApiServer.Refusal {
        String no = ApiServer.string(call.param, "playlistno");
        if (column(no) == null) {
            throw new ApiServer.Refusal("200001", "no such song list");
        }
        synchronized (this) {
            if (ApiServer.string(call.param, "opertype").equals("2")) {
                collected(call.userId()).remove(no);
            } else {
                collected(call.userId()).add(no);
            }
        }
        return new JsonObject();
    }

    private synchronized JsonElement collectedLists(ApiServer.Call call) {
        JsonArray infos = new JsonArray();
        for (String no : collected(call.userId())) {
            infos.add(info(column(no), call.userId()));
        }
        return ApiServer.page(call, "playlistinfos", infos);
    }

    /**
     * The column tree of the discover feed and its pages (catalogue "browse.columns", by column
     * number): each entry names the lists its column holds ("columninfolist" its channels or
     * entries, "musiccompresinfos" its sections, "radiocompresinfos" its card rows, "taglistinfos" its tag lists); "columns" in place
     * of a list, or as a section's "themes", stands for the catalogue's song lists (of the
     * section's "themetype" if it has one), a section's "radios" for its radios. Column type 5
     * is the search screen's hot words, each with the number of catalogue songs it finds.
     */
    private JsonElement columnResInfo(ApiServer.Call call) throws ApiServer.Refusal {
        JsonObject info = new JsonObject();
        JsonObject out = new JsonObject();
        out.add("columnresinfo", info);
        if (ApiServer.string(call.param, "columntype").equals("5")) {
            JsonArray words = new JsonArray();
            for (JsonElement w : api.catalogue.getAsJsonObject("browse").getAsJsonArray("hotwords")) {
                JsonObject word = new JsonObject();
                word.addProperty("hotword", w.getAsString());
                word.addProperty("hotnum", String.valueOf(matches(w.getAsString(), false).size()));
                words.add(word);
            }
            JsonObject list = new JsonObject();
            list.add("hotwordinfo", words);
            info.add("hotwordinfolist", list);
            return out;
        }
        JsonObject column = api.catalogue.getAsJsonObject("browse").getAsJsonObject("columns")
                .getAsJsonObject(ApiServer.string(call.param, "columnno"));
        if (column == null) {
            throw new ApiServer.Refusal("200001", "no such column");
        }
        for (Map.Entry<String, JsonElement> lists : column.entrySet()) {
            if (lists.getValue().isJsonObject()) { // a list as the catalogue writes it (rank sections' song lists, radio categories)
                info.add(lists.getKey(), lists.getValue());
                continue;
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : lists.getValue().isJsonArray() ? lists.getValue().getAsJsonArray() : songLists()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (item.has("themes")) {
                    JsonObject themes = new JsonObject();
                    themes.add("columninfos", songLists());
                    if (item.has("themetype")) {
                        // the partner's lists: the same songs, behind the partner's licence
                        themes.getAsJsonArray("columninfos").forEach(t -> t.getAsJsonObject().add("columntype", item.get("themetype")));
                    }
                    item.add("themelistinfo", themes);
                }
                if (item.has("radios")) {
                    JsonArray radios = new JsonArray();
                    for (JsonElement r : api.catalogue.getAsJsonArray("radios")) {
                        JsonObject radio = r.getAsJsonObject().deepCopy();
                        radio.addProperty("recommendtrack", radio.getAsJsonArray("programs").get(0).getAsString());
                        radios.add(radio);
                    }
                    JsonObject list = new JsonObject();
                    list.add("radioinfos", radios);
                    item.add("radiolistinfo", list);
                }
                all.add(item);
            }
            JsonObject page = ApiServer.page(call, "columninfo", all);
            out.add("respqrybase", page.remove("respqrybase"));
            info.add(lists.getKey(), lists.getKey().equals("columninfolist") ? page : page.get("columninfo"));
        }
        return out;
    }

    /** The catalogue's song lists as column entries (type 13, a song list). */
    private JsonArray songLists() {
        JsonArray out = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("columns")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("columnno", ApiServer.string(e.getAsJsonObject(), "columnno"));
            entry.addProperty("columnname", ApiServer.string(e.getAsJsonObject(), "columnname"));
            entry.addProperty("columntype", "13");
            entry.addProperty("rescount", String.valueOf(e.getAsJsonObject().getAsJsonArray("songs").size()));
            out.add(entry);
        }
        return out;
    }

    /**
     * A catalogue radio's programmes, a page at a time; "iscollect" says whether the user
     * subscribed to it (the subscriptions are kept by the my-music area and read through its route).
     */
    private JsonElement programs(ApiServer.Call call) throws ApiServer.Refusal {
        String no = ApiServer.string(call.param, "radiono");
        JsonObject radio = null;
        for (JsonElement r : api.catalogue.getAsJsonArray("radios")) {
            if (ApiServer.string(r.getAsJsonObject(), "radiono").equals(no)) {
                radio = r.getAsJsonObject();
            }
        }
        if (radio == null) {
            throw new ApiServer.Refusal("200001", "no such radio");
        }
        JsonArray all = new JsonArray();
        JsonArray programs = radio.getAsJsonArray("programs");
        for (int i = 0; i < programs.size(); i++) {
            JsonObject program = new JsonObject();
            program.addProperty("radiono", no);
            program.addProperty("radioname", ApiServer.string(radio, "radioname"));
            program.addProperty("resourceid", no + "-" + (i + 1));
            program.addProperty("title", programs.get(i).getAsString());
            program.addProperty("createdTime", String.format("2026-%02d-01 08:00:00", i + 1));
            program.addProperty("filepath", "http://127.0.0.1:" + ApiServer.PORT + "/media/" + no + "-" + (i + 1) + ".mp3");
            all.add(program);
        }
        JsonObject mine = new JsonObject();
        mine.add("reqbase", call.base);
        JsonElement subscribed = api.routeAt("v1/userres/getusercollectradios.do").answer(new ApiServer.Call("", mine));
        boolean collected = subscribed.toString().contains("\"radiono\":\"" + no + "\"");
        JsonObject page = ApiServer.page(call, "radiores", all);
        page.addProperty("iscollect", collected ? "1" : "0");
        page.addProperty("supportcollect", "1");
        page.addProperty("supportorder", "0");
        JsonObject out = new JsonObject();
        out.add("respqrybase", page.remove("respqrybase"));
        out.add("himalayaradioresinfos", page);
        return out;
    }

    /**
     * The catalogue broadcasts: the hot ones (all; hot = 1, or 2 on the broadcast channel's page),
     * those of a province (the app's province names are mapped to the catalogue's regions by "browse.broadcastprovinces"; "全国",
     * the whole country, is every one), or those whose name holds the name asked for.
     */
    private JsonElement liveRadios(ApiServer.Call call) {
        String province = ApiServer.string(call.param, "province");
        JsonObject regions = api.catalogue.getAsJsonObject("browse").getAsJsonObject("broadcastprovinces");
        String region = regions.has(province) ? regions.get(province).getAsString() : province;
        String name = ApiServer.string(call.param, "broadcastname").toLowerCase();
        JsonArray all = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("broadcasts")) {
            JsonObject b = e.getAsJsonObject();
            if (ApiServer.string(call.param, "hot").matches("[12]") || province.equals("全国")
                    || (!province.isEmpty() && ApiServer.string(b, "province").equals(region))
                    || (!name.isEmpty() && ApiServer.string(b, "radioname").toLowerCase().contains(name))) {
                JsonObject radio = b.deepCopy();
                radio.addProperty("radiocontent", ApiServer.string(b, "programname"));
                radio.addProperty("status", "1");
                all.add(radio);
            }
        }
        JsonObject page = ApiServer.page(call, "liveradioinfo", all);
        JsonObject out = new JsonObject();
        out.add("respqrybase", page.remove("respqrybase"));
        out.add("liveradioinfos", page);
        return out;
    }

    /** The catalogue's singers (from its songs) whose id passes the test, with their song counts. */
    private JsonArray singers(java.util.function.Predicate<String> test) {
        Map<String, JsonObject> singers = new java.util.LinkedHashMap<>();
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            String id = ApiServer.string(e.getAsJsonObject(), "singerid");
            if (test.test(id)) {
                JsonObject singer = singers.computeIfAbsent(id, k -> new JsonObject());
                singer.addProperty("singerid", id);
                singer.addProperty("singername", ApiServer.string(e.getAsJsonObject(), "singername"));
                singer.addProperty("singerpic", "http://127.0.0.1:" + ApiServer.PORT + "/img/" + id + ".png");
                singer.addProperty("songcount", (singer.has("songcount") ? singer.get("songcount").getAsInt() : 0) + 1);
            }
        }
        JsonArray out = new JsonArray();
        singers.values().forEach(out::add);
        return out;
    }

    /** The singers of a category (catalogue "browse.singercategories"), those of a letter only if one is given. */
    private JsonElement singersOfCategory(ApiServer.Call call) {
        JsonElement ids = api.catalogue.getAsJsonObject("browse").getAsJsonObject("singercategories")
                .get(ApiServer.string(call.param, "catename"));
        String letter = ApiServer.string(call.param, "letter");
        JsonArray all = new JsonArray();
        for (JsonElement singer : singers(id -> ids != null && ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(id)))) {
            if (ApiServer.string(singer.getAsJsonObject(), "singername").toUpperCase().startsWith(letter)) {
                all.add(singer);
            }
        }
        JsonObject page = ApiServer.page(call, "singerinfos", all);
        page.getAsJsonObject("respqrybase").addProperty("totalsize", all.size());
        return page;
    }

    /** A singer's catalogue songs, a page at a time, as the singer's song list reads them. */
    private JsonElement songsOfSinger(ApiServer.Call call) {
        String singerId = ApiServer.string(call.param, "singerid");
        JsonArray all = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            if (ApiServer.string(song, "singerid").equals(singerId)) {
                JsonObject item = new JsonObject();
                item.addProperty("resid", ApiServer.string(song, "songid"));
                item.addProperty("songname", ApiServer.string(song, "songname"));
                item.addProperty("singername", ApiServer.string(song, "singername"));
                JsonObject play = new JsonObject();
                play.addProperty("playurl", ApiServer.string(song, "uri"));
                JsonObject plays = new JsonObject();
                plays.add("playinfo", new JsonArray());
                plays.getAsJsonArray("playinfo").add(play);
                item.add("playinfolist", plays);
                all.add(item);
            }
        }
        JsonObject page = ApiServer.page(call, "songs", all);
        page.getAsJsonObject("respqrybase").addProperty("totalsize", String.valueOf(all.size()));
        page.addProperty("searchtext", singerId);
        page.addProperty("searchtype", "singer");
        page.addProperty("searchextra", "");
        return page;
    }

    /** The catalogue songs whose id is one of the text's ("|" or "," between ids; byId), or whose name or singer holds it. */
    private List<JsonObject> matches(String text, boolean byId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            String in = byId ? ApiServer.string(song, "songid")
                    : (ApiServer.string(song, "songname") + " " + ApiServer.string(song, "singername")).toLowerCase();
            if (!text.isEmpty() && (byId ? java.util.Arrays.asList(text.split("[|,]")).contains(in) : in.contains(text.toLowerCase()))) {
                out.add(song);
            }
        }
        return out;
    }

    /**
     * The song search: the found songs as song base infos (with suggestions in "transcontent"),
     * and, by class, as the search screen's songs and the catalogue radios whose name holds the
     * text; a singer's name brings the singer's info.
     */
    private JsonObject search(String text, boolean byId) {
        JsonArray found = new JsonArray();
        JsonArray suggestions = new JsonArray();
        JsonArray songItems = new JsonArray();
        JsonObject singerInfo = null;
        for (JsonObject song : matches(text, byId)) {
            String singer = ApiServer.string(song, "singername");
            JsonObject singerBase = new JsonObject();
            singerBase.addProperty("singerid", ApiServer.string(song, "singerid"));
            singerBase.addProperty("singername", singer);
            JsonObject singers = new JsonObject();
            singers.add("singerbaseinfo", new JsonArray());
            singers.getAsJsonArray("singerbaseinfo").add(singerBase);
            JsonObject play = new JsonObject();
            play.addProperty("playurl", ApiServer.string(song, "uri"));
            JsonObject plays = new JsonObject();
            plays.add("playinfo", new JsonArray());
            plays.getAsJsonArray("playinfo").add(play);
            JsonObject info = new JsonObject();
            info.addProperty("songid", ApiServer.string(song, "songid"));
            info.addProperty("songname", ApiServer.string(song, "songname"));
            info.add("singerbaseinfolist", singers);
            info.add("playinfolist", plays);
            found.add(info);
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("singer", singer);
            suggestion.addProperty("song", ApiServer.string(song, "songname"));
            suggestions.add(suggestion);
            JsonObject item = new JsonObject();
            item.addProperty("songid", ApiServer.string(song, "songid"));
            item.addProperty("name", ApiServer.string(song, "songname"));
            item.add("other", new JsonArray());
            item.getAsJsonArray("other").add(singer);
            songItems.add(item);
            if (singer.equalsIgnoreCase(text)) {
                if (singerInfo == null) {
                    singerInfo = new JsonObject();
                    singerInfo.addProperty("singerid", ApiServer.string(song, "singerid"));
                    singerInfo.addProperty("singername", singer);
                    singerInfo.addProperty("singerpic", "http://127.0.0.1:" + ApiServer.PORT + "/img/" + ApiServer.string(song, "singerid") + ".png");
                    singerInfo.addProperty("songcount", 0);
                }
                singerInfo.addProperty("songcount", singerInfo.get("songcount").getAsInt() + 1);
            }
        }
        JsonArray radioItems = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("radios")) {
            if (!byId && !text.isEmpty() && ApiServer.string(e.getAsJsonObject(), "radioname").toLowerCase().contains(text.toLowerCase())) {
                JsonObject item = new JsonObject();
                item.addProperty("radiono", ApiServer.string(e.getAsJsonObject(), "radiono"));
                item.addProperty("radioname", ApiServer.string(e.getAsJsonObject(), "radioname"));
                item.addProperty("name", ApiServer.string(e.getAsJsonObject(), "radioname"));
                radioItems.add(item);
            }
        }
        JsonArray classes = new JsonArray();
        String[] kinds = {"song", "radio"};
        JsonArray[] items = {songItems, radioItems};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject qaClass = new JsonObject();
            qaClass.addProperty("type", kinds[i]);
            qaClass.addProperty("rec", text);
            qaClass.addProperty("count", items[i].size());
            qaClass.add("qaclassitems", items[i]);
            classes.add(qaClass);
        }
        JsonObject list = new JsonObject();
        list.add("songbaseinfo", found);
        JsonObject associate = new JsonObject();
        associate.add("songinfo", suggestions);
        JsonObject classList = new JsonObject();
        classList.add("qaclassinfo", classes);
        JsonObject out = new JsonObject();
        out.add("songbaseinfolist", list);
        out.addProperty("size", String.valueOf(found.size()));
        out.addProperty("allsize", String.valueOf(found.size()));
        out.addProperty("start", "0");
        out.addProperty("qareccontent", text);
        out.addProperty("transcontent", associate.toString());
        out.add("qaclassinfolist", classList);
        if (singerInfo != null) {
            out.add("singerinfo", singerInfo);
        }
        return out;
    }

    @Override
    boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        if (!cmd.equals(CMD_PLAY_COLUMN) && !cmd.equals(CMD_PLAY_SONG_LIST)) {
            return false;
        }
        JsonObject list = JsonParser.parseString(params).getAsJsonObject();
        List<JsonObject> songs = songs(ApiServer.string(list, "columnno"));
        // a whole column is played from the song the app tapped (its "playindex")
        String tapped = ApiServer.string(list, "playindex");
        int first = songs != null && tapped.matches("\\d+") && Integer.parseInt(tapped) < songs.size() ? Integer.parseInt(tapped) : 0;
        if (songs == null && list.has("playlistitem")) {
            // a list the app made itself
            songs = new ArrayList<>();
            // (search results, stations): the catalogue songs it names, or the items as sent
            for (JsonElement item : list.getAsJsonArray("playlistitem")) {
                List<JsonObject> song = matches(ApiServer.string(item.getAsJsonObject(), "songid"), true);
                songs.addAll(song.isEmpty() ? java.util.Collections.singletonList(item.getAsJsonObject()) : song);
            }
        }
        if (songs != null && !songs.isEmpty()) {
            out.add(speaker.playQueue(songs, first));
        }
        return true;
    }
}
