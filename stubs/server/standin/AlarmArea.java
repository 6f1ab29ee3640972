/*
 * Stand-in part for the alarm, reminder and sleep jobs (see Area). The speaker keeps the
 * alarms and reminders the app sends, its sleep timer, its sleep period (from speaker.json,
 * "sleepperiod") and its sleep mode, and previews the default ring; the HTTP side answers the
 * recommended ring themes ("alarmthemes") and the songs a reminder can ring with (the catalogue's
 * songs, as the "cache" list) from catalogue.json.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.*;

public class AlarmArea extends Area {
    /** The name of the default ring, as RemindRingActivity recognises it. */
    private static final String DEFAULT_RING = "默认铃声";
    /** The song list that SelectRemindRingActivity asks for. */
    private static final String RING_LIST = "cache";

    /** By alarmid and by reminder id, as the app numbers them. */
    private final Map<Long, JsonObject> alarms = new LinkedHashMap<>();
    private final Map<Long, JsonObject> reminds = new LinkedHashMap<>();
    private final JsonObject period;
    /** When the sleep timer runs out (ms), or 0 while none runs; and its length in minutes. */
    private long timerEnd;
    private int timerMinutes;
    private boolean asleep;
    /** The media the speaker is previewing, or null. */
    private JsonObject preview;

    AlarmArea() {
        try {
            period = JsonParser.parseString(new String(Files.readAllBytes(
                    new File("stubs/server/standin/speaker.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("sleepperiod");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The area as Area.ALL holds it. */
    public static AlarmArea get() {
        for (Area area : ALL) {
            if (area instanceof AlarmArea) {
                return (AlarmArea) area;
            }
        }
        throw new IllegalStateException();
    }

    public synchronized JsonObject preview() {
        return preview;
    }

    public synchronized boolean isAsleep() {
        return asleep;
    }

    @Override
    void routes(ApiServer api) {
        api.route("v1/vboxres/getrecommendthemes.do",
                call -> ApiServer.page(call, "recommendthemes", api.catalogue.getAsJsonArray("alarmthemes")));
        // the "cache" list is answered here; any other list by the route of that path before this one
        String songs = "v1/userres/getuserplaylistres.do";
        ApiServer.Route lists = api.routeAt(songs);
        api.route(songs, call -> {
            if (!RING_LIST.equals(ApiServer.string(call.param, "procid"))) {
                if (lists == null) {
                    throw new ApiServer.Refusal("300002", "no such song list");
                }
                return lists.answer(call);
            }
            JsonObject out = ApiServer.page(call, "playlistres", ringSongs(api));
            JsonObject result = new JsonObject();
            result.add("playlistress", out);
            result.add("respqrybase", out.remove("respqrybase"));
            return result;
        });
    }

    /** The catalogue's songs as a song list answers them. */
    static JsonArray ringSongs(ApiServer api) {
        JsonArray songs = new JsonArray();
        for (JsonElement e : api.catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("resid", ApiServer.string(song, "songid"));
            info.addProperty("songname", ApiServer.string(song, "songname"));
            info.addProperty("singername", ApiServer.string(song, "singername"));
            info.addProperty("albumname", ApiServer.string(song, "albumname"));
            songs.add(info);
        }
        return songs;
    }

    @Override
    synchronized boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        switch (cmd) {
            case CMD_ALARM_LIST:
                out.add(speaker.reply(cmd, sorted(alarms, "time")));
                return true;
            case CMD_SET_ALARM: {
                JsonObject alarm = JsonParser.parseString(params).getAsJsonObject();
                long id = alarm.get("alarmid").getAsLong();
                // op type 2 (or ac type 2) deletes; 1 adds, 3 edits, a switch sends the alarm back
                if (number(alarm, "optype") == 2 || number(alarm, "actype") == 2) {
                    alarms.remove(id);
                } else {
                    alarms.put(id, alarm);
                }
                out.add(speaker.reply(cmd, sorted(alarms, "time")));
                return true;
            }
            case CMD_REMIND_LIST:
                out.add(speaker.reply(cmd, sorted(reminds, "date")));
                return true;
            case CMD_SET_REMIND: {
                JsonObject remind = JsonParser.parseString(params).getAsJsonObject();
                long id = remind.get("id").getAsLong();
                // ac type 1 adds, 2 edits, 3 deletes
                if (number(remind, "actype") == 3) {
                    reminds.remove(id);
                } else {
                    remind.addProperty("ringN", ringName(ApiServer.string(remind, "ring")));
                    reminds.put(id, remind);
                }
                out.add(speaker.reply(cmd, sorted(reminds, "date")));
                return true;
            }
            case CMD_SET_SLEEP_TIME: {
                int minutes = Integer.parseInt(params);
                // a positive number of minutes starts the timer, -1 stops it
                timerMinutes = Math.max(minutes, 0);
                timerEnd = minutes > 0 ? System.currentTimeMillis() + minutes * 60000L : 0;
                out.add(speaker.reply(cmd, sleepTime()));
                return true;
            }
            case CMD_SLEEP_TIME:
                if (timerEnd != 0 && System.currentTimeMillis() >= timerEnd) {
                    timerEnd = 0;
                    sleep(speaker, true, out);
                }
                out.add(0, speaker.reply(cmd, sleepTime()));
                return true;
            case CMD_SLEEP_MODE:
                // "0" puts the speaker to sleep, "1" wakes it; issleep answers the same way
                sleep(speaker, "0".equals(params), out);
                return true;
            case CMD_SLEEP_SETTING: {
                JsonArray periods = new JsonArray();
                periods.add(periodNow());
                out.add(speaker.reply(cmd, periods));
                return true;
            }
            case CMD_SET_SLEEP_SETTING: {
                JsonObject sent = JsonParser.parseString(params).getAsJsonObject();
                for (String key : new String[]{"type", "sleepBeginTime", "sleepEndTime", "isOpen"}) {
                    if (sent.has(key)) {
                        period.add(key, sent.get(key));
                    }
                }
                out.add(speaker.reply(cmd, periodNow()));
                return true;
            }
            case CMD_PLAY_MEDIA:
                preview = JsonParser.parseString(params).getAsJsonObject();
                return true;
            case CMD_STOP_MEDIA:
                preview = null;
                return true;
            default:
                return false;
        }
    }

    private void sleep(Speaker speaker, boolean sleep, List<JsonObject> out) {
        asleep = sleep;
        if (sleep) {
            timerEnd = 0;
        }
        speaker.setSleeping(sleep);
        JsonObject status = new JsonObject();
        status.addProperty("issleep", sleep ? 0 : 1);
        out.add(speaker.reply(CMD_SLEEP_MODE, status));
        JsonObject state = new JsonObject();
        state.addProperty("cmd", CMD_CURRENT_STATE);
        out.addAll(speaker.handle(state));
    }

    /** The time left on the sleep timer; -1 minutes and seconds while none runs. */
    private JsonObject sleepTime() {
        JsonObject time = new JsonObject();
        long left = timerEnd == 0 ? -1 : (timerEnd - System.currentTimeMillis() + 999) / 1000;
        time.addProperty("timeM", left < 0 ? -1 : left / 60);
        time.addProperty("timeS", left < 0 ? -1 : left % 60);
        time.addProperty("sleeptime", timerMinutes);
        return time;
    }

    /**
     * The sleep period with what follows from it now: its length, whether it crosses midnight,
     * the time of day, and the time left of it (inside it), its whole length (before it) or -1
     * (switched off).
     */
    private JsonObject periodNow() {
        JsonObject p = period.deepCopy();
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        int begin = seconds(ApiServer.string(p, "sleepBeginTime"));
        int end = seconds(ApiServer.string(p, "sleepEndTime"));
        int length = Math.floorMod(end - begin, 24 * 3600);
        int into = Math.floorMod(seconds(now) - begin, 24 * 3600);
        int left = into < length ? length - into : length;
        if (!"1".equals(ApiServer.string(p, "isOpen"))) {
            left = -1;
        }
        p.addProperty("isCrossDay", end <= begin ? "1" : "0");
        p.addProperty("sleeptime", length / 60);
        p.addProperty("timeM", left < 0 ? -1 : left / 60);
        p.addProperty("timeS", left < 0 ? -1 : left % 60);
        p.addProperty("nowTime", now);
        return p;
    }

    private static int seconds(String time) {
        String[] hms = time.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
                + (hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
    }

    /** The name of the song a reminder rings with, by its id; the default ring for none. */
    private static String ringName(String ring) {
        for (JsonElement song : ringSongs(ApiServer.start())) {
            if (ApiServer.string(song.getAsJsonObject(), "resid").equals(ring)) {
                return ApiServer.string(song.getAsJsonObject(), "songname");
            }
        }
        return DEFAULT_RING;
    }

    private static int number(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    /** The entries ordered by one field, then by "time". */
    private static JsonArray sorted(Map<Long, JsonObject> entries, String field) {
        List<JsonObject> list = new ArrayList<>(entries.values());
        list.sort(Comparator.comparing((JsonObject o) -> ApiServer.string(o, field))
                .thenComparing(o -> ApiServer.string(o, "time")));
        return Speaker.items(list);
    }
}
