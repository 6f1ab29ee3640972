/*
 * Stand-in part for the my-music jobs (see Area). The HTTP side keeps each user's own
 * song lists (the liked-songs list, type 1, named "like" by the app, and the lists they build,
 * type 0) with their songs,
 * and the radios and broadcasts they collect (columncollect.do), listed with their counts; the
 * collected song lists are BrowseArea's. The speaker's recent lists are Speaker's.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyMusicArea extends Area {
    private ApiServer api;
    /** By user id: the liked-songs list first, then the user's lists in the order made. */
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private int listNos;
    /** By user id and restype ("2" radios, "3" broadcasts), the collected catalogue items in the order collected. */
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();

    /** The area as Area.ALL holds it. */
    public static MyMusicArea get() {
        for (Area area : ALL) {
            if (area instanceof MyMusicArea) {
                return (MyMusicArea) area;
            }
        }
        throw new IllegalStateException();
    }

    @Override
    void routes(ApiServer api) {
        this.api = api;
        api.route("v1/userres/operuserplaylist.do", this::operList);
        api.route("v1/userres/getuserplaylistres.do", this::userLists);
        api.route("v1/userres/operuserplaylistres.do", this::operSongs);
        api.route("v1/userres/vboxgetsuperscript.do", call -> new JsonObject());
        api.route("v1/vboxres/qrysongidbythirdurl.do", this::sharedList);
        api.route("v1/userres/columncollect.do", this::collect);
        api.route("v1/userres/getusercollectradios.do", call -> {
            JsonObject page = ApiServer.page(call, "radioinfo", collected(call.userId(), "2"));
            JsonObject out = new JsonObject();
            out.add("respqrybase", page.remove("respqrybase"));
            out.add("radioinfolist", page);
            return out;
        });
        api.route("v1/userres/getusercollectbroadcast.do", call -> liveRadios(ApiServer.page(call, "liveradioinfo", collected(call.userId(), "3"))));
    }

    /**
     * opertype "1" collects a catalogue radio (restype "2") or broadcast ("3") by its number,
     * "2" cancels the collection.
     */
    private synchronized JsonElement collect(ApiServer.Call call) throws ApiServer.Refusal {
        String type = ApiServer.string(call.param, "restype");
        String no = ApiServer.string(call.param, "resno");
        Map<String, JsonObject> mine = collections.computeIfAbsent(call.userId() + "/" + type, k -> new LinkedHashMap<>());
        if (ApiServer.string(call.param, "opertype").equals("2")) {
            if (mine.remove(no) == null) {
                throw new ApiServer.Refusal("200005", "not collected");
            }
            return new JsonObject();
        }
        for (JsonElement e : api.catalogue.getAsJsonArray(type.equals("3") ? "broadcasts" : "radios")) {
            if (ApiServer.string(e.getAsJsonObject(), "radiono").equals(no)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("iscollect", "1");
                mine.put(no, item);
                return new JsonObject();
            }
        }
        throw new ApiServer.Refusal("200001", "no such radio");
    }

    public synchronized boolean isCollected(String userId, String type, String no) {
        return collections.getOrDefault(userId + "/" + type, new LinkedHashMap<>()).containsKey(no);
    }

    private synchronized JsonArray collected(String userId, String type) {
        JsonArray all = new JsonArray();
        for (JsonObject item : collections.getOrDefault(userId + "/" + type, new LinkedHashMap<>()).values()) {
            all.add(item.deepCopy());
        }
        return all;
    }

    /** The user's lists, the liked-songs one made on first use. */
    public synchronized List<JsonObject> lists(String userId) {
        return lists.computeIfAbsent(userId, k -> {
            List<JsonObject> own = new ArrayList<>();
            own.add(list("like-" + k, "Liked songs", "1"));
            return own;
        });
    }

    /** Any user's own list by its number, or null. */
    public synchronized JsonObject listByNo(String no) {
        for (List<JsonObject> own : lists.values()) {
            for (JsonObject list : own) {
                if (list.get("playlistno").getAsString().equals(no)) {
                    return list;
                }
            }
        }
        return null;
    }

    private JsonObject list(String no, String name, String type) {
        JsonObject list = new JsonObject();
        list.addProperty("playlistno", no);
        list.addProperty("playlistname", name);
        list.addProperty("playlisttype", type);
        list.addProperty("playlistpics", "");
        list.add("songs", new JsonArray());
        return list;
    }

    /** opertype "" or "1" makes a list, "2" renames (or, with songids, saves its songs in that order), "3" deletes (named by number or name). */
    private synchronized JsonElement operList(ApiServer.Call call) throws ApiServer.Refusal {
        List<JsonObject> own = lists(call.userId());
        String type = ApiServer.string(call.param, "opertype");
        String name = ApiServer.string(call.param, "playlistname");
        String no = ApiServer.string(call.param, "playlistno");
        JsonObject out = new JsonObject();
        if (type.equals("3")) {
            JsonObject gone = find(own, no.isEmpty() ? name : no);
            if (gone == null || gone.get("playlisttype").getAsString().equals("1")) {
                throw new ApiServer.Refusal("200001", "no such song list");
            }
            own.remove(gone);
            return out;
        }
        if (type.equals("2") && name.isEmpty() && !ApiServer.string(call.param, "songids").isEmpty()) {
            JsonObject list = find(own, no);
            if (list == null) {
                throw new ApiServer.Refusal("200001", "no such song list");
            }
            JsonArray songs = new JsonArray();
            for (String id : ApiServer.string(call.param, "songids").split("[,|]")) {
                for (JsonElement song : list.getAsJsonArray("songs")) {
                    if (song.getAsJsonObject().get("resid").getAsString().equals(id)) {
                        songs.add(song);
                    }
                }
            }
            list.add("songs", songs);
            return out;
        }
        if (name.trim().isEmpty()) {
            throw new ApiServer.Refusal("200002", "a song list needs a name");
        }
        for (JsonObject list : own) {
            if (list.get("playlistname").getAsString().equals(name)) {
                throw new ApiServer.Refusal("200003", "a song list of this name exists");
            }
        }
        if (type.equals("2")) {
            JsonObject renamed = find(own, no);
            if (renamed == null) {
                throw new ApiServer.Refusal("200001", "no such song list");
            }
            renamed.addProperty("playlistname", name);
        } else {
            no = "own" + (++listNos);
            own.add(list(no, name, "0"));
            JsonArray songs = own.get(own.size() - 1).getAsJsonArray("songs");
            String[] ids = ApiServer.string(call.param, "songids").split("[,|]");
            for (String id : ids) {
                JsonObject song = song(id);
                if (song != null) {
                    songs.add(song);
                }
            }
            // an import (opertype 5) tells how many of the sent songs went in
            out.addProperty("istotally", songs.size() == ids.length ? "1" : "0");
            out.addProperty("succeedsum", String.valueOf(songs.size()));
            out.addProperty("failnum", String.valueOf(ids.length - songs.size()));
        }
        out.addProperty("playlistno", no);
        return out;
    }

    /** With a procid, the songs of that list; else the user's lists. */
    private synchronized JsonElement userLists(ApiServer.Call call) throws ApiServer.Refusal {
        List<JsonObject> own = lists(call.userId());
        String no = ApiServer.string(call.param, "procid");
        if (!no.isEmpty()) {
            JsonObject list = find(own, no);
            if (list == null) {
                throw new ApiServer.Refusal("200001", "no such song list");
            }
            JsonObject page = ApiServer.page(call, "playlistres", list.getAsJsonArray("songs"));
            JsonObject out = new JsonObject();
            out.add("respqrybase", page.remove("respqrybase"));
            out.add("playlistress", page);
            return out;
        }
        JsonArray infos = new JsonArray();
        for (JsonObject list : own) {
            infos.add(info(list));
        }
        JsonObject page = ApiServer.page(call, "playlistinfo", infos);
        JsonObject out = new JsonObject();
        out.add("respqrybase", page.remove("respqrybase"));
        out.add("playlistinfos", page);
        return out;
    }

    /** opertype "1" adds the songs (ids joined by commas) to the list, "2" takes them out. */
    private synchronized JsonElement operSongs(ApiServer.Call call) throws ApiServer.Refusal {
        JsonObject list = find(lists(call.userId()), ApiServer.string(call.param, "playlistno"));
        if (list == null) {
            throw new ApiServer.Refusal("200001", "no such song list");
        }
        JsonArray songs = list.getAsJsonArray("songs");
        boolean add = ApiServer.string(call.param, "opertype").equals("1");
        // a song the catalogue does not hold cannot be added
        for (String id : ApiServer.string(call.param, "songids").split("[,|]")) {
            if (add && !id.isEmpty() && song(id) == null) {
                throw new ApiServer.Refusal("200006", "no such song");
            }
        }
        for (String id : ApiServer.string(call.param, "songids").split("[,|]")) {
            JsonObject song = song(id);
            if (song != null) {
                songs.remove(song);
                if (add) {
                    songs.add(song);
                }
            }
        }
        return new JsonObject();
    }

    /**
     * A song list shared as text from another music app: its first line is the list's name, and
     * the catalogue songs whose names it holds are its songs. "y.qq.com" in it marks QQ Music.
     */
    private JsonElement sharedList(ApiServer.Call call) throws ApiServer.Refusal {
        String content = ApiServer.string(call.param, "content");
        JsonArray found = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (content.toLowerCase().contains(s.get("songname").getAsString().toLowerCase())) {
                JsonObject song = new JsonObject();
                for (String key : new String[] {"songid", "songname", "singername", "singerid"}) {
                    song.add(key, s.get(key));
                }
                found.add(song);
            }
        }
        if (found.size() == 0) {
            throw new ApiServer.Refusal("200004", "no songs found in this song list");
        }
        JsonObject out = new JsonObject();
        out.addProperty("source", content.contains("y.qq.com") ? "QQ" : "other");
        out.addProperty("songlistname", content.trim().split("\\n")[0].trim());
        out.add("thirdsonginfos", found);
        return out;
    }

    private static JsonObject liveRadios(JsonObject page) {
        JsonObject out = new JsonObject();
        out.add("respqrybase", page.remove("respqrybase"));
        out.add("liveradioinfos", page);
        return out;
    }

    /** The list as the app reads a PlaylistInfo. */
    static JsonObject info(JsonObject list) {
        JsonObject info = list.deepCopy();
        info.remove("songs");
        info.addProperty("rescnt", list.getAsJsonArray("songs").size());
        return info;
    }

    private static JsonObject find(List<JsonObject> own, String no) {
        for (JsonObject list : own) {
            if (list.get("playlistno").getAsString().equals(no) || list.get("playlistname").getAsString().equals(no)
                    || no.equals("like") && list.get("playlisttype").getAsString().equals("1")) {
                return list;
            }
        }
        return null;
    }

    /** A catalogue song as the app reads a SongInfo, or null. */
    JsonObject song(String id) {
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("songid").getAsString().equals(id.trim())) {
                return songInfo(s);
            }
        }
        return null;
    }

    static JsonObject songInfo(JsonObject s) {
        JsonObject song = new JsonObject();
        song.addProperty("resid", s.get("songid").getAsString());
        for (String key : new String[] {"songname", "singername", "singerid", "albumname"}) {
            song.add(key, s.get(key));
        }
        return song;
    }
}
