/*
 * Stand-in for the smart speaker behind the cloud relay (a device, not rebuilt): keeps its state
 * (queue, playing song, play state, volume, mode, recent lists) from speaker.json beside this file
 * and answers the app's commands, named as in CloudCommandManager, with the replies the app reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class Speaker {
    public final String vboxId;
    public final String sn;

    private final JsonObject playlist;
    private final List<JsonObject> queue = new ArrayList<>();
    private final List<JsonObject> recentSongs = new ArrayList<>();
    private final List<JsonObject> recentBroadcasts = new ArrayList<>();
    private int current;
    private int playState = PLAY_STATE_PAUSED;
    /** Order (4), the mode a speaker starts in; 2 single, 5 random. */
    private int playMode = 4;
    private int volume;
    /** Battery percent, for the battery models' home screen. */
    private final int battery;
    private int stateMode;
    /** Seconds into the song when it was last started, paused or sought, and when that was. */
    private int progress;
    private long progressAt = System.currentTimeMillis();
    private boolean online = true;

    public Speaker() {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        vboxId = data.get("vboxid").getAsString();
        sn = data.get("sn").getAsString();
        volume = data.get("volume").getAsInt();
        battery = data.get("battery").getAsInt();
        playlist = data.getAsJsonObject("playlist");
        for (JsonElement song : data.getAsJsonArray("songs")) {
            queue.add(song.getAsJsonObject());
        }
        for (JsonElement radio : data.getAsJsonArray("broadcasts")) {
            recentBroadcasts.add(radio.getAsJsonObject());
        }
    }

    public synchronized boolean isOnline() {
        return online;
    }

    /** Takes the speaker off the relay (as if unplugged) or puts it back. */
    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    public synchronized int playState() {
        return playState;
    }

    public synchronized int volume() {
        return volume;
    }

    public synchronized String currentSongId() {
        return queue.get(current).get("songid").getAsString();
    }

    /** Puts the speaker in a state mode (a call, a lesson), as the screens read it. */
    public synchronized void setStateMode(int mode) {
        stateMode = mode;
    }

    /** Puts the speaker to sleep (play state 6) or wakes it, paused. */
    public synchronized void setSleeping(boolean sleeping) {
        progress = position();
        progressAt = System.currentTimeMillis();
        playState = sleeping ? PLAY_STATE_SLEEPING : PLAY_STATE_PAUSED;
    }

    /**
     * Runs one command ({"cmd", "page", "params", ...} as the app sends it) and returns what the
     * speaker sends back: the reply, and the pushes that follow a change of its state.
     */
    public synchronized List<JsonObject> handle(JsonObject request) {
        String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
        String params = request.has("params") ? request.get("params").getAsString() : "";
        List<JsonObject> out = new ArrayList<>();
        switch (cmd) {
            case CMD_PLAY:
                start(current);
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_PAUSE:
                progress = position();
                progressAt = System.currentTimeMillis();
                playState = PLAY_STATE_PAUSED;
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_NEXT:
                start((current + 1) % queue.size());
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_PREV:
                start((current + queue.size() - 1) % queue.size());
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_SEEK:
                progress = Math.max(0, Math.min(duration(), Integer.parseInt(params)));
                progressAt = System.currentTimeMillis();
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_PLAY_MODE:
                playMode = Integer.parseInt(params);
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_VOLUME:
                volume = Math.max(0, Math.min(100, Integer.parseInt(params)));
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_CURRENT_STATE:
                out.add(reply(CMD_CURRENT_STATE, state()));
                break;
            case CMD_PLAY_LIST:
                out.add(reply(CMD_PLAY_LIST, list(playlist, queue)));
                break;
            case CMD_SONG_DETAIL:
                JsonObject detail = new JsonObject();
                detail.addProperty("songid", currentSongId());
                detail.addProperty("songPic", "");
                detail.addProperty("lyric", "[00:00.00]" + queue.get(current).get("songname").getAsString());
                out.add(reply(CMD_SONG_DETAIL, detail));
                break;
            case CMD_PLAY_SONG:
                playSong(JsonParser.parseString(params).getAsJsonObject());
                out.add(reply(CMD_CURRENT_STATE, state()));
                out.add(notice(4));
                break;
            case CMD_RECENT_LIST:
                int type = Integer.parseInt(params);
                JsonObject entity = new JsonObject();
                entity.addProperty("columnno", "recent-" + type);
                entity.addProperty("columnname", "recent");
                // broadcasts (5) come back as list type 14, songs as the type asked for
                entity.addProperty("columntype", type == 5 ? 14 : type);
                out.add(reply(CMD_RECENT_LIST, list(entity, recent(type))));
                break;
            case CMD_RECENT_COUNT:
                JsonArray counts = new JsonArray();
                for (JsonElement t : JsonParser.parseString(params).getAsJsonArray()) {
                    counts.add(recent(t.getAsInt()).size());
                }
                out.add(reply(CMD_RECENT_COUNT, counts));
                break;
            case CMD_RECENT_RADIO:
                out.add(reply(CMD_RECENT_RADIO, items(recentBroadcasts)));
                break;
            case CMD_DELETE_RECENT:
                JsonObject which = JsonParser.parseString(params).getAsJsonObject();
                // a recent radio (type 2) is one of the stations it lists as recent radios
                boolean removed = (which.get("type").getAsInt() == 2 ? recentBroadcasts : recent(which.get("type").getAsInt()))
                        .removeIf(song -> song.get("songid").getAsString().equals(which.get("id").getAsString()));
                out.add(reply(CMD_DELETE_RECENT, status(removed ? 0 : -1, removed ? "deleted" : "no such record")));
                break;
            case CMD_CLEAR_RECENT:
                recent(Integer.parseInt(params)).clear();
                out.add(reply(CMD_CLEAR_RECENT, new JsonPrimitive(0)));
                break;
            case CMD_TF_CARD_LIST:
                JsonObject page = new JsonObject();
                page.addProperty("start", 0);
                page.addProperty("returncode", 0);
                JsonObject card = new JsonObject();
                card.addProperty("columnno", "tfcard");
                card.addProperty("rescount", 0);
                page.add("songlistentity", card);
                page.add("playlistitem", new JsonArray());
                out.add(reply(CMD_TF_CARD_LIST, page));
                break;
            default:
                for (Area area : Area.ALL) {
                    if (area.command(this, cmd, params, out)) {
                        break;
                    }
                }
                break;
        }
        return out;
    }

    /** Plays these catalogue songs as its queue, from the one at first; returns the state it reports. */
    synchronized JsonObject playQueue(List<JsonObject> songs, int first) {
        queue.clear();
        queue.addAll(songs);
        start(first);
        return reply(CMD_CURRENT_STATE, state());
    }

    /** The bind report a speaker sends once set up: result = the phone's user id or random code. */
    public synchronized JsonObject bindReport(String result) {
        JsonObject bind = new JsonObject();
        bind.addProperty("cmd", CMD_BIND_SUCCESS);
        bind.addProperty("vboxid", vboxId);
        bind.addProperty("sn", sn);
        bind.addProperty("result", result);
        return bind;
    }

    private void playSong(JsonObject params) {
        // a recent radio comes as "song", a song of a list (SongListSongPair) as "songentity"
        String key = params.has("songentity") ? "songentity" : "song";
        JsonObject song = params.has(key) && params.get(key).isJsonObject() ? params.getAsJsonObject(key) : null;
        String id = song != null && song.has("songid") ? song.get("songid").getAsString() : null;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).get("songid").getAsString().equals(id)) {
                start(i);
                return;
            }
        }
        if (song != null && id != null) {
            queue.add(song);
            start(queue.size() - 1);
        } else {
            start(0);
        }
    }

    private void start(int index) {
        current = index;
        progress = 0;
        progressAt = System.currentTimeMillis();
        playState = PLAY_STATE_PLAYING;
        JsonObject song = queue.get(index);
        recentSongs.removeIf(s -> s.get("songid").equals(song.get("songid")));
        recentSongs.add(0, song);
    }

    private List<JsonObject> recent(int type) {
        return type == 5 ? recentBroadcasts : recentSongs;
    }

    private int duration() {
        JsonObject song = queue.get(current);
        return song.has("duration") ? song.get("duration").getAsInt() : 0;
    }

    private int position() {
        if (playState != PLAY_STATE_PLAYING) {
            return progress;
        }
        return (int) Math.min(duration(), progress + (System.currentTimeMillis() - progressAt) / 1000);
    }

    private JsonObject state() {
        JsonObject song = queue.get(current).deepCopy();
        song.addProperty("songlistid", playlist.get("columnno").getAsString());
        JsonObject s = new JsonObject();
        s.add("songentity", song);
        s.addProperty("songlisttype", playlist.get("columntype").getAsInt());
        s.addProperty("playstate", playState);
        s.addProperty("playmode", playMode);
        s.addProperty("volume", volume);
        s.addProperty("power_percent", battery);
        s.addProperty("progress", position());
        s.addProperty("duration", duration());
        s.addProperty("statemode", stateMode);
        return s;
    }

    static JsonObject list(JsonObject entity, List<JsonObject> songs) {
        JsonObject e = entity.deepCopy();
        e.addProperty("rescount", songs.size());
        JsonObject l = new JsonObject();
        l.add("songlistentity", e);
        l.add("playlistitem", items(songs));
        return l;
    }

    static JsonArray items(List<JsonObject> songs) {
        JsonArray a = new JsonArray();
        for (JsonObject song : songs) {
            a.add(song.deepCopy());
        }
        return a;
    }

    static JsonObject status(int code, String desc) {
        JsonObject s = new JsonObject();
        s.addProperty("returncode", code);
        s.addProperty("returndesc", desc);
        return s;
    }

    private JsonObject notice(int type) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        return reply(CMD_NOTICE, n);
    }

    JsonObject reply(String cmd, JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("cmd", cmd);
        r.addProperty("vboxid", vboxId);
        r.addProperty("sn", sn);
        r.add("result", result);
        return r;
    }
}
