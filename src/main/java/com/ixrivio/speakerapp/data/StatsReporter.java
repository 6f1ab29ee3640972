/*
 * Turns app actions into analytics events: each public report method fills a string map with
 * event-specific keys and hands it to sendEvent with a fixed event name. sendEvent first sets the
 * collector's user id to the request JSON built by VboxPrefs, then records the event, so each
 * event carries the identity current at send time. One lazily created instance is shared through
 * getInstance, and the class keeps no other state.
 */
package com.ixrivio.speakerapp.data;

import android.content.Context;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.HashMap;

public class StatsReporter {

    private static StatsReporter sStatsReporter = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static StatsReporter getInstance() {
        if (sStatsReporter == null) {
            sStatsReporter = new StatsReporter();
        }
        return sStatsReporter;
    }

    private StatsReporter() {
    }

    /**
     * Caller-built maps are sent unchanged under play_start; reportCollection does the same under
     * collection_resource.
     */
    public void reportPlayStart(HashMap<String, String> infoMap, Context context) {
        sendEvent(infoMap, context, "play_start");
    }

    public void reportCollection(HashMap<String, String> infoMap, Context context) {
        sendEvent(infoMap, context, "collection_resource");
    }

    /**
     * Play mode codes 4, 5 and 2 map to the sequential, shuffle and single-repeat labels; any
     * other code leaves that key out of the map. Example: currentInt 4 and nextInt 5 give
     * currentValue 顺序播放 and nextValue 随机播放, with result 1.
     */
    public void reportPlayStyle(Context context, int currentInt, int nextInt) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        switch (currentInt) {
            case 4:
                infoMap.put("currentValue", "顺序播放");
                break;
            case 5:
                infoMap.put("currentValue", "随机播放");
                break;
            case 2:
                infoMap.put("currentValue", "单曲循环");
                break;
        }
        switch (nextInt) {
            case 4:
                infoMap.put("nextValue", "顺序播放");
                break;
            case 5:
                infoMap.put("nextValue", "随机播放");
                break;
            case 2:
                infoMap.put("nextValue", "单曲循环");
                break;
        }
        // result is fixed at 1 with an empty description, as in several report methods below.
        infoMap.put("result", "1");
        infoMap.put("resultDescription", "");
        sendEvent(infoMap, context, "play_style");
    }

    public void reportAwokenEdit(Context context, String currentValue, String nextValue) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("currentValue", currentValue);
        infoMap.put("nextValue", nextValue);
        infoMap.put("result", "1");
        infoMap.put("resultDescription", "");
        sendEvent(infoMap, context, "awoken_edit");
    }

    public void reportSonglistEdit(Context context, String type, String remark,
                                   String songlistId, String songlistName) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("remark", remark);
        infoMap.put("songlistID", songlistId);
        infoMap.put("songlistname", songlistName);
        infoMap.put("type", type);
        sendEvent(infoMap, context, "songlist_edit");
    }

    public void reportAccountEdit(Context context, String optype, String accountId,
                                  String result, String resultDescription) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("account_id", accountId);
        // This value is read from VboxPrefs.getJdUserId at call time, not taken from the caller.
        infoMap.put("usre_id", VboxPrefs.getInstance().getJdUserId());
        infoMap.put("result", result);
        infoMap.put("resultDescription", resultDescription);
        infoMap.put("optype", optype);
        sendEvent(infoMap, context, "account_edit");
    }

    public void reportSystemUpdate(Context context, String currentVersion, String nextVersion) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("currentVersion", currentVersion);
        infoMap.put("nextVersion", nextVersion);
        infoMap.put("result", "1");
        infoMap.put("resultDescription", "");
        // type is always sent as 1 for this event.
        infoMap.put("type", "1");
        sendEvent(infoMap, context, "system_update");
    }

    public void reportNetworkBind(Context context, String sn) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("sn", sn);
        // time and tryCount are sent as a fixed 0 and result as 1; token carries the same
        // getJdUserId value other events send as the user id.
        infoMap.put("time", "0");
        infoMap.put("result", "1");
        infoMap.put("resultDescription", "");
        infoMap.put("token", VboxPrefs.getInstance().getJdUserId());
        infoMap.put("tryCount", "0");
        sendEvent(infoMap, context, "vbox_networking_bind_step5");
    }

    public void reportVboxEdit(Context context, String optype, String remark, String result,
                               String resultDescription, String vboxId) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("optype", optype);
        infoMap.put("remark", remark);
        infoMap.put("result", result);
        infoMap.put("resultDescription", resultDescription);
        infoMap.put("userid", VboxPrefs.getInstance().getJdUserId());
        infoMap.put("vboxid", vboxId);
        sendEvent(infoMap, context, "vbox_edit");
    }

    public void reportHardwareInfo(Context context,
                                   String cpuName,
                                   String cpuArch,
                                   String cpuCores,
                                   String cpuFreq,
                                   String ram,
                                   String rom,
                                   String screen) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("CpuName", cpuName);
        infoMap.put("CpuArch", cpuArch);
        infoMap.put("CpuCores", cpuCores);
        infoMap.put("CpuFreq", cpuFreq);
        infoMap.put("Ram", ram);
        infoMap.put("Rom", rom);
        infoMap.put("Screen", screen);
        sendEvent(infoMap, context, "HardwareInfo");
    }

    public void reportSonglistInput(String origin, String result, String succeedSum, String failSum, Context context) {
        HashMap<String, String> infoMap = new HashMap<String, String>(4);
        infoMap.put("origin", origin);
        infoMap.put("result", result);
        infoMap.put("succeedSum", succeedSum);
        infoMap.put("failSum", failSum);
        sendEvent(infoMap, context, "songlist_input");
    }

    /**
     * Setting the user id before every event means a change in stored prefs shows up from the next
     * event on; the same context is used for both calls.
     */
    private void sendEvent(HashMap<String, String> infoMap, Context context, String event) {
        FlowerCollector.setUserID(context, VboxPrefs.getInstance().buildRequestJson(context));
        FlowerCollector.onEvent(context, event, infoMap);
    }
}
