package com.iflytek.vbox.embedded.cloudcmd;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.android.util.WifiCredentials;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector.CloudConnectState;
import com.iflytek.vbox.embedded.cloudcommand.PayloadMessage;
import com.iflytek.vbox.embedded.cloudcommand.ResultMessage;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.local.BindSuccessEntity;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.local.LocalConnector;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestHeader;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeBookInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeTrans;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the chosen speaker: through the cloud relay (CloudConnector) and, while the speaker is
 * on the same LAN, directly (LocalConnector). Each command goes out as a CmdRequest; each reply
 * (a ResultEnvelope carrying the command's name) is handed on the main thread to the
 * CommandListener callback that reads it. Keeps the speaker's last reported state for the screens.
 */
public class CloudCommandManager {

    /**
     * Only replies that cannot be read and relay return codes are logged here; delivered replies
     * are not.
     */
    public static final Logger LOG = Logger.getLogger("CloudCommand");

    /**
     * Commands, the one table of names the phone and the speaker share. A reply carries the name
     * of the command it answers; the speaker also pushes some of them on its own.
     */
    // binding: pushed by the speaker, result = the phone's user id or the random code
    public static final String CMD_BIND_SUCCESS = "bindsuccess";
    // playback
    public static final String CMD_PLAY = "play";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_NEXT = "next";
    public static final String CMD_PREV = "prev";
    public static final String CMD_SEEK = "seek";
    public static final String CMD_PLAY_MODE = "playmode";
    public static final String CMD_VOLUME = "volume";
    public static final String CMD_CURRENT_STATE = "currentstate";
    public static final String CMD_PLAY_LIST = "playlist";
    public static final String CMD_SONG_DETAIL = "songdetail";
    public static final String CMD_PLAY_SONG = "playsong";
    public static final String CMD_PLAY_SONG_LIST = "playsonglist";
    public static final String CMD_PLAY_COLUMN = "playcolumn";
    public static final String CMD_RECENT_LIST = "recentlist";
    public static final String CMD_RECENT_COUNT = "recentcount";
    public static final String CMD_RECENT_RADIO = "recentradio";
    public static final String CMD_DELETE_RECENT = "deleterecent";
    public static final String CMD_CLEAR_RECENT = "clearrecent";
    public static final String CMD_TF_CARD_LIST = "tfcardlist";
    public static final String CMD_PLAY_MEDIA = "playmedia";
    public static final String CMD_STOP_MEDIA = "stopmedia";
    public static final String CMD_PLAY_TTS = "playtts";
    public static final String CMD_PLAY_TRANSLATION = "playtranslation";
    // pushed: a notice with a type (song reset, list changed, ...), and the offer to bind a data card
    public static final String CMD_NOTICE = "notice";
    public static final String CMD_BIND_CARD = "bindcard";
    // speaker settings
    public static final String CMD_VBOX_INFO = "vboxinfo";
    public static final String CMD_GET_SETTING = "getsetting";
    public static final String CMD_SET_SETTING = "setsetting";
    public static final String CMD_DEV_SETTING = "devsetting";
    public static final String CMD_SET_DEV_SETTING = "setdevsetting";
    public static final String CMD_TTS_INFO = "ttsinfo";
    public static final String CMD_SET_VOICE = "setvoice";
    public static final String CMD_AUDITION_VOICE = "auditionvoice";
    public static final String CMD_WAKE_WORDS = "wakewords";
    public static final String CMD_SWITCH_WAKE_WORD = "switchwakeword";
    public static final String CMD_CUSTOM_WAKE_WORD = "customwakeword";
    public static final String CMD_SAVE_WAKE_WORD = "savewakeword";
    public static final String CMD_SOUND = "sound";
    public static final String CMD_SET_SOUND = "setsound";
    public static final String CMD_WIFI_LIST = "wifilist";
    public static final String CMD_SET_WIFI = "setwifi";
    public static final String CMD_SET_LOCATION = "setlocation";
    public static final String CMD_UPDATE = "update";
    public static final String CMD_UPDATE_PROGRESS = "updateprogress";
    public static final String CMD_RESET = "reset";
    public static final String CMD_WAKE_UP = "wakeup";
    public static final String CMD_NOTIFICATION = "notification";
    public static final String CMD_THIRD_LOGIN = "thirdlogin";
    // sleep
    public static final String CMD_SLEEP_MODE = "sleepmode";
    public static final String CMD_SLEEP_TIME = "sleeptime";
    public static final String CMD_SET_SLEEP_TIME = "setsleeptime";
    public static final String CMD_SLEEP_SETTING = "sleepsetting";
    public static final String CMD_SET_SLEEP_SETTING = "setsleepsetting";
    // alarms and reminders
    public static final String CMD_ALARM_LIST = "alarmlist";
    public static final String CMD_SET_ALARM = "setalarm";
    public static final String CMD_REMIND_LIST = "remindlist";
    public static final String CMD_SET_REMIND = "setremind";
    // voiceprints
    public static final String CMD_VOICEPRINT_LIST = "voiceprintlist";
    public static final String CMD_VOICEPRINT_REGISTER = "voiceprintregister";
    public static final String CMD_VOICEPRINT_STOP = "voiceprintstop";
    public static final String CMD_VOICEPRINT_CANCEL = "voiceprintcancel";
    public static final String CMD_VOICEPRINT_STATE = "voiceprintstate";
    public static final String CMD_VOICEPRINT_ADD = "voiceprintadd";
    public static final String CMD_VOICEPRINT_UPDATE = "voiceprintupdate";
    public static final String CMD_VOICEPRINT_DELETE = "voiceprintdelete";
    // learning
    public static final String CMD_START_LEARNING = "startlearning";
    public static final String CMD_EVALUATION = "evaluation";
    public static final String CMD_DAILY_TASK = "dailytask";
    // smart home
    public static final String CMD_MIBAND_LIST = "mibandlist";
    public static final String CMD_MIBAND_AUTH = "mibandauth";
    public static final String CMD_MIBAND_UNBIND = "mibandunbind";
    public static final String CMD_MIDEA_LOGIN = "midealogin";
    public static final String CMD_MIDEA_DEVICES = "mideadevices";
    public static final String CMD_MIDEA_USER = "mideauser";
    public static final String CMD_MIDEA_UNBIND = "mideaunbind";
    public static final String CMD_MIDEA_SCAN = "mideascan";
    public static final String CMD_HUE_LIGHTS = "huelights";
    public static final String CMD_HUE_BRIDGE = "huebridge";
    public static final String CMD_TV_SCAN = "tvscan";
    public static final String CMD_TV_CONNECT = "tvconnect";
    // the speaker's Bluetooth
    public static final String CMD_BT_OPEN = "btopen";
    public static final String CMD_BT_CLOSE = "btclose";
    public static final String CMD_BT_STATUS = "btstatus";
    public static final String CMD_BT_DISCOVER = "btdiscover";
    public static final String CMD_BT_CANCEL_DISCOVER = "btcanceldiscover";
    public static final String CMD_BT_DEVICES = "btdevices";
    public static final String CMD_BT_CONNECT = "btconnect";
    public static final String CMD_BT_DISCONNECT = "btdisconnect";
    public static final String CMD_BT_IGNORE = "btignore";

    /** The type of the "result" of each reply; a reply not named here carries nothing to read. */
    private static final Map<String, Type> RESULT_TYPES = new HashMap<String, Type>();

    static {
        // deliver casts each result to the type given here, so the two must change together. A
        // reply whose command is listed here but whose result is missing or unreadable is dropped
        // in onReply. A reply whose command is not listed is still delivered, with a null result.
        RESULT_TYPES.put(CMD_CURRENT_STATE, PlayerState.class);
        RESULT_TYPES.put(CMD_PLAY_LIST, PlaylistResponse.class);
        RESULT_TYPES.put(CMD_SONG_DETAIL, SongDetailInfo.class);
        RESULT_TYPES.put(CMD_RECENT_LIST, PlaylistResponse.class);
        // Generic lists need a TypeToken: a plain Class loses the element type, and Gson would
        // then hand back maps instead of the element objects.
        RESULT_TYPES.put(CMD_RECENT_COUNT, new TypeToken<List<Integer>>() {}.getType());
        RESULT_TYPES.put(CMD_RECENT_RADIO, new TypeToken<List<SongItem>>() {}.getType());
        // Every command whose case in deliver reads status must map to CommonResponse here; with
        // any other type, status is null in deliver.
        RESULT_TYPES.put(CMD_DELETE_RECENT, CommonResponse.class);
        RESULT_TYPES.put(CMD_CLEAR_RECENT, Integer.class);
        RESULT_TYPES.put(CMD_TF_CARD_LIST, PlaylistPageResponse.class);
        // notice and bindcard are pushed by the speaker without a request, so listeners get them
        // at any time.
        RESULT_TYPES.put(CMD_NOTICE, TypedAddition.class);
        RESULT_TYPES.put(CMD_BIND_CARD, ThirdLoginMsg.class);
        RESULT_TYPES.put(CMD_VBOX_INFO, VboxInfo.class);
        RESULT_TYPES.put(CMD_GET_SETTING, new TypeToken<List<NameValuePair>>() {}.getType());
        RESULT_TYPES.put(CMD_SET_SETTING, new TypeToken<List<NameValuePair>>() {}.getType());
        RESULT_TYPES.put(CMD_DEV_SETTING, new TypeToken<List<ConfigItem>>() {}.getType());
        RESULT_TYPES.put(CMD_SET_DEV_SETTING, new TypeToken<List<ConfigItem>>() {}.getType());
        RESULT_TYPES.put(CMD_TTS_INFO, TtsInfoResponse.class);
        RESULT_TYPES.put(CMD_SET_VOICE, TtsInfoResponse.class);
        RESULT_TYPES.put(CMD_WAKE_WORDS, WakeupConfig.class);
        RESULT_TYPES.put(CMD_SWITCH_WAKE_WORD, WakeupConfig.class);
        RESULT_TYPES.put(CMD_CUSTOM_WAKE_WORD, RandomCodePacket.class);
        RESULT_TYPES.put(CMD_SAVE_WAKE_WORD, ResultStatus.class);
        RESULT_TYPES.put(CMD_SOUND, Integer.class);
        RESULT_TYPES.put(CMD_SET_SOUND, Integer.class);
        RESULT_TYPES.put(CMD_WIFI_LIST, WifiList.class);
        RESULT_TYPES.put(CMD_SET_WIFI, CommonResponse.class);
        RESULT_TYPES.put(CMD_SET_LOCATION, CommonResponse.class);
        RESULT_TYPES.put(CMD_UPDATE_PROGRESS, TransferProgress.class);
        RESULT_TYPES.put(CMD_THIRD_LOGIN, CommonResponse.class);
        RESULT_TYPES.put(CMD_SLEEP_MODE, SleepStatus.class);
        RESULT_TYPES.put(CMD_SLEEP_TIME, SleepTime.class);
        RESULT_TYPES.put(CMD_SET_SLEEP_TIME, SleepTime.class);
        RESULT_TYPES.put(CMD_SLEEP_SETTING, new TypeToken<List<SleepPeriodInfo>>() {}.getType());
        RESULT_TYPES.put(CMD_SET_SLEEP_SETTING, SleepPeriodInfo.class);
        RESULT_TYPES.put(CMD_ALARM_LIST, new TypeToken<List<AlarmEntity>>() {}.getType());
        RESULT_TYPES.put(CMD_SET_ALARM, new TypeToken<List<AlarmEntity>>() {}.getType());
        RESULT_TYPES.put(CMD_REMIND_LIST, new TypeToken<List<AlarmRecord>>() {}.getType());
        RESULT_TYPES.put(CMD_SET_REMIND, new TypeToken<List<AlarmRecord>>() {}.getType());
        RESULT_TYPES.put(CMD_VOICEPRINT_LIST, new TypeToken<List<TagGroup>>() {}.getType());
        RESULT_TYPES.put(CMD_VOICEPRINT_REGISTER, CommonResponse.class);
        RESULT_TYPES.put(CMD_VOICEPRINT_STATE, RegisterState.class);
        RESULT_TYPES.put(CMD_VOICEPRINT_ADD, new TypeToken<List<TagGroup>>() {}.getType());
        RESULT_TYPES.put(CMD_VOICEPRINT_UPDATE, new TypeToken<List<TagGroup>>() {}.getType());
        RESULT_TYPES.put(CMD_VOICEPRINT_DELETE, new TypeToken<List<TagGroup>>() {}.getType());
        RESULT_TYPES.put(CMD_EVALUATION, Boolean.class);
        RESULT_TYPES.put(CMD_MIBAND_LIST, new TypeToken<List<MiBandProduct>>() {}.getType());
        RESULT_TYPES.put(CMD_MIBAND_AUTH, CommonResponse.class);
        RESULT_TYPES.put(CMD_MIBAND_UNBIND, CommonResponse.class);
        RESULT_TYPES.put(CMD_MIDEA_LOGIN, CommonResponse.class);
        RESULT_TYPES.put(CMD_MIDEA_DEVICES, new TypeToken<List<DeviceInfo2>>() {}.getType());
        RESULT_TYPES.put(CMD_MIDEA_USER, CommonResponse.class);
        RESULT_TYPES.put(CMD_MIDEA_UNBIND, CommonResponse.class);
        RESULT_TYPES.put(CMD_MIDEA_SCAN, ListResponse.class);
        RESULT_TYPES.put(CMD_HUE_LIGHTS, new TypeToken<List<DeviceInfo>>() {}.getType());
        RESULT_TYPES.put(CMD_HUE_BRIDGE, ApiResult.class);
        RESULT_TYPES.put(CMD_TV_SCAN, new TypeToken<List<BoxDevice>>() {}.getType());
        RESULT_TYPES.put(CMD_TV_CONNECT, new TypeToken<List<BoxDevice>>() {}.getType());
        RESULT_TYPES.put(CMD_BT_OPEN, CommonResponse.class);
        RESULT_TYPES.put(CMD_BT_CLOSE, CommonResponse.class);
        RESULT_TYPES.put(CMD_BT_STATUS, BluetoothStatus.class);
        RESULT_TYPES.put(CMD_BT_DISCOVER, DeviceList.class);
        RESULT_TYPES.put(CMD_BT_CANCEL_DISCOVER, DeviceList.class);
        RESULT_TYPES.put(CMD_BT_DEVICES, DeviceList.class);
        RESULT_TYPES.put(CMD_BT_CONNECT, DeviceList.class);
        RESULT_TYPES.put(CMD_BT_DISCONNECT, DeviceList.class);
        RESULT_TYPES.put(CMD_BT_IGNORE, DeviceList.class);
    }

    /** PlayerState.playstate as the speaker reports it. */
    public static final int PLAY_STATE_PLAYING = 3;
    public static final int PLAY_STATE_PAUSED = 4;
    public static final int PLAY_STATE_SLEEPING = 6;

    /** PlayerState.statemode: a call, and the three learning modes the screens refuse to disturb. */
    public static final int STATE_MODE_CALL = 7;
    public static final int STATE_MODE_EVALUATION = 8;
    public static final int STATE_MODE_LESSON = 9;
    public static final int STATE_MODE_TASK = 10;

    /** Channel sender and recipient types: the phone and the speaker. */
    private static final int SENDER_PHONE = 2;
    private static final int RECIPIENT_SPEAKER = 1;

    /** A LAN speaker that has not broadcast for this long is no longer offered. */
    private static final long LAN_DEVICE_TIMEOUT = 30 * 1000;

    public interface ConnectionStateListener {
        /** The speaker became reachable (cloud or LAN) or unreachable. */
        void onConnectStateChanged(boolean isConnected);

        /** A speaker reported a bind: through the cloud (true) or on the LAN (false). */
        void onBindSuccess(boolean isCloud);
    }

    public interface MessageCallback {
        void onMessage(String message);
    }

    private static CloudCommandManager instance;

    /** The speaker is asleep (play state 6). */
    public boolean isPlayingMode;
    /** A set-up screen is linking a speaker; only then is a bindsuccess taken. */
    public boolean isStateSynced;
    /** The manager may connect by itself to the current speaker when it shows up on the LAN. */
    public boolean autoConnect = true;
    /** The speaker's last reported state mode (PlayerState.statemode). */
    public int vboxState;
    /** The speaker's last reported volume. */
    public int vboxVolume;
    /** Whether the speaker's switch prompt was shown for the current speaker; a reset clears it. */
    public boolean switchDialogShown;
    /** The speaker's settings as last read or written. */
    public List<NameValuePair> settingInfoList = new ArrayList<NameValuePair>();

    /**
     * Every listener callback is posted to the main looper, so screens may touch their views in
     * it, whichever connector thread the reply came in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CloudConnector cloud;
    private final LocalConnector local;

    /**
     * Both listener lists are guarded by their own monitors. Delivery iterates over a snapshot, so
     * a listener may add or remove listeners from inside a callback.
     */
    private final List<CommandListener> listeners = new ArrayList<CommandListener>();
    private final List<ConnectionStateListener> connectionListeners = new ArrayList<ConnectionStateListener>();
    private CloudConnector.ConnectionCallback linkStateListener;
    private MessageCallback randomCodeCallback;

    /** LAN speakers by sn, as last broadcast. */
    private final Map<String, BroadcastEntity> localDevices = new LinkedHashMap<String, BroadcastEntity>();

    // the current speaker
    private String vboxName = "";
    private String vboxId = "";
    private String vboxModel = "";
    private String userId = "";
    private String currentBssidOrSn = "";
    private String lastCommand = "";
    private String localBindSn = "";
    private String localBindVboxId = "";

    /**
     * These flags are written on the connector threads and read on the callers' threads. connected
     * changes only inside synchronized updateConnected.
     */
    private volatile boolean cloudOnline;
    private volatile boolean localOnline;
    private volatile boolean connected;

    /**
     * The first call builds the connectors and starts listening for LAN broadcasts.
     */
    public static synchronized CloudCommandManager getInstance() {
        if (instance == null) {
            instance = new CloudCommandManager();
        }
        return instance;
    }

    /**
     * Field initializers, including cloudListener and localListener declared below, run before
     * this body, so both are non-null when handed to the connectors.
     */
    private CloudCommandManager() {
        cloud = new CloudConnector(true, cloudListener);
        // Nothing here quits this thread; LAN work for the one instance runs on it from now on.
        HandlerThread thread = new HandlerThread("LocalConnector");
        thread.start();
        local = new LocalConnector(new Handler(thread.getLooper()), localListener);
        // Listening starts at once, so localDevices fills before any speaker is chosen.
        local.startUdp();
    }

    // ---------------------------------------------------------------- listeners

    public void addCommandListener(CommandListener listener) {
        // A listener added twice is kept once, so it gets each reply once.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeCommandListener(CommandListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Same as addCommandListener; kept for the many screens that use this name. */
    public void addListener(CommandListener listener) {
        addCommandListener(listener);
    }

    /** Same as removeCommandListener; kept for the many screens that use this name. */
    public void removeListener(CommandListener listener) {
        removeCommandListener(listener);
    }

    public void addConnectionStateListener(ConnectionStateListener listener) {
        synchronized (connectionListeners) {
            if (!connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }
    }

    public void removeConnectionStateListener(ConnectionStateListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    /** The home screen's listener of the speaker being reachable. */
    public void setLinkStateListener(CloudConnector.ConnectionCallback listener) {
        // Only one such listener is kept; each call replaces it, and null stops the calls.
        linkStateListener = listener;
    }

    // ---------------------------------------------------------------- connection

    /**
     * Makes the given speaker the current one and opens the links to it: the cloud relay always,
     * the LAN at once when the speaker was picked from the LAN list (fromLan), else when it is
     * next seen there while autoConnect is on.
     */
    public void connectDevice(String sn, String vboxId, String userId, boolean fromLan) {
        LOG.info("connect " + sn + " " + vboxId + " " + vboxModel);
        this.vboxName = sn == null ? "" : sn;
        this.vboxId = vboxId == null ? "" : vboxId;
        this.userId = userId == null ? "" : userId;
        // currentBssidOrSn holds the vboxid when it is known, else the sn. This is the value
        // onBroadcast matches against.
        this.currentBssidOrSn = speakerId();
        // The old LAN link is dropped and both flags are cleared first. The manager therefore
        // reports disconnected (only if it was connected) until a link to the new speaker reports
        // Connected.
        local.disconnect();
        localOnline = false;
        cloudOnline = false;
        updateConnected();
        openCloud();
        // connectLocal finds the speaker by its sn, and only if it broadcast within the last 30 s.
        // Otherwise onBroadcast opens the LAN link later, while autoConnect is on.
        if (fromLan || autoConnect) {
            connectLocal(this.vboxName);
        }
    }

    /** Opens the links to the speaker last linked (from the settings) unless they are open. */
    public void ensureConnected() {
        // The stored speaker is read only when none is set in memory; a speaker set by
        // connectDevice wins over the settings.
        if (StringUtils.isEmpty(vboxName) && StringUtils.isEmpty(vboxId)) {
            vboxName = VboxPrefs.getInstance().getLinkVboxName(false);
            vboxId = VboxPrefs.getInstance().getNowLinkVboxId();
            userId = VboxPrefs.getInstance().getJdUserId();
            currentBssidOrSn = speakerId();
        }
        // Only a Disconnected link is reopened; any other state is left alone.
        if (cloud.getLocalState() == CloudConnectState.Disconnected) {
            openCloud();
        }
    }

    /** Drops the cloud link and opens it again, so it is set up for the speaker just bound. */
    public void reconnectCloud() {
        cloud.disconnect();
        openCloud();
    }

    /** Asks the speaker for its info, answered through onSessionClosed (home keeps its version from it). */
    public void refreshSession() {
        requestVboxInfo();
    }

    private void openCloud() {
        // Sender and recipient must be set before connect: the relay addresses the speaker by
        // vboxid, or by sn while the vboxid is empty.
        cloud.setSender(SENDER_PHONE, userId);
        cloud.setRecipient(RECIPIENT_SPEAKER, speakerId());
        cloud.connect();
    }

    /** The current speaker's vboxid, or its sn while the vboxid is not known. */
    private String speakerId() {
        return StringUtils.isEmpty(vboxId) ? vboxName : vboxId;
    }

    /** Forgets the current speaker and closes the links to it. */
    public void clearCurrentDevice() {
        vboxName = "";
        vboxId = "";
        vboxModel = "";
        currentBssidOrSn = "";
        // The cloud connection stays up; only its recipient is emptied, so commands no longer
        // address the old speaker.
        cloud.setRecipient(RECIPIENT_SPEAKER, "");
        local.disconnect();
        // Cleared by hand here; the next state change reported by either connector sets them
        // again.
        cloudOnline = false;
        localOnline = false;
        isPlayingMode = false;
        vboxState = 0;
        // A new list is assigned rather than cleared, so a screen holding the old list keeps its
        // contents.
        settingInfoList = new ArrayList<NameValuePair>();
        updateConnected();
    }

    // the current speaker's record, which the screens clear before they switch speakers

    public void setVboxName(String sn) {
        vboxName = sn;
    }

    public void setVboxId(String id) {
        vboxId = id;
    }

    public void setVboxModel(String model) {
        vboxModel = model;
    }

    public void setLastCommand(String cmd) {
        lastCommand = cmd;
    }

    /** The speaker is reachable, through the cloud or on the LAN. */
    public boolean isConnected() {
        // True while either the cloud or the LAN link was last reported Connected.
        return connected;
    }

    /** The phone's own link to the cloud relay. */
    public CloudConnectState getConnectState() {
        return cloud.getLocalState();
    }

    /** The speaker is in one of its learning modes. */
    public boolean isWorkingState() {
        // Modes 8, 9 and 10; a call (7) is not counted here.
        return vboxState == STATE_MODE_EVALUATION || vboxState == STATE_MODE_LESSON || vboxState == STATE_MODE_TASK;
    }

    /** The speaker is in a call. */
    public boolean isStandbyState() {
        return vboxState == STATE_MODE_CALL;
    }

    public String getCurrentDeviceSn() {
        return vboxName;
    }

    public String getCurrentBssidOrSn() {
        return currentBssidOrSn;
    }

    /**
     * Sets the LAN speaker (by sn, bssid or vboxid) the manager follows; "" while a set-up screen waits
     * for a new speaker, which also drops the LAN link to the old one.
     */
    public void setCurrentBssidOrSn(String bssidOrSn) {
        currentBssidOrSn = bssidOrSn == null ? "" : bssidOrSn;
        // null is treated like "", and both drop the LAN link without opening another.
        if (StringUtils.isEmpty(currentBssidOrSn)) {
            local.disconnect();
            return;
        }
        connectLocal(currentBssidOrSn);
    }

    /** Opens the LAN link to the speaker with that sn, bssid or vboxid, if it was heard lately. */
    private void connectLocal(String bssidOrSn) {
        // The first speaker heard within 30 s that matches wins. If none matches, nothing is
        // opened.
        for (BroadcastEntity device : getAvailableLocalDevices()) {
            if (isSpeaker(device, bssidOrSn)) {
                local.connect(device.ip, device.getPort(), device.isSsl());
                return;
            }
        }
    }

    /** The LAN speaker is the one named by this sn, bssid or vboxid. */
    private static boolean isSpeaker(BroadcastEntity device, String bssidOrSn) {
        // Any of the three ids matches. bssidOrSn must not be null; both callers pass a non-null
        // value.
        return bssidOrSn.equals(device.sn) || bssidOrSn.equals(device.bssid) || bssidOrSn.equals(device.vboxId);
    }

    /** Closes the LAN link, e.g. when the speaker is sent to another Wi-Fi. */
    public void stopLocalConnector() {
        local.disconnect();
    }

    /** The speakers heard on the LAN lately. */
    public List<BroadcastEntity> getAvailableLocalDevices() {
        // The result is a copy built under the map's lock. Stale entries stay in the map but are
        // filtered out.
        List<BroadcastEntity> devices = new ArrayList<BroadcastEntity>();
        long now = System.currentTimeMillis();
        synchronized (localDevices) {
            for (BroadcastEntity device : localDevices.values()) {
                // The check is strict: with LAN_DEVICE_TIMEOUT = 30 * 1000 = 30000 ms, a speaker
                // last heard 29999 ms ago is offered, and one heard 30000 ms ago is not.
                if (now - device.timestamp < LAN_DEVICE_TIMEOUT) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /** The sn of the speaker that last reported a bind on the LAN. */
    public String getLocalBindInfo() {
        return localBindSn;
    }

    /** The vboxid of the speaker that last reported a bind on the LAN. */
    public String getLocalBindSecret() {
        return localBindVboxId;
    }

    /** Asks the relay for a random code, which a speaker being set up reports back when bound. */
    public void getRandomCode(MessageCallback callback) {
        // Only one caller waits at a time. A second call replaces the first callback, and
        // onRandomCode fires only the latest one, once.
        randomCodeCallback = callback;
        cloud.sendStatusQuery();
    }

    // ---------------------------------------------------------------- playback

    public void playCommand() {
        send(CMD_PLAY, "");
    }

    public void pauseCommand() {
        send(CMD_PAUSE, "");
    }

    public void nextCommand() {
        send(CMD_NEXT, "");
    }

    public void prevCommand() {
        send(CMD_PREV, "");
    }

    public void seekTo(int progress) {
        send(CMD_SEEK, String.valueOf(progress));
    }

    public void setPlayMode(int mode) {
        send(CMD_PLAY_MODE, String.valueOf(mode));
    }

    public void setVolume(int volume) {
        send(CMD_VOLUME, String.valueOf(volume));
    }

    /** Answered through onSessionUpdate. */
    public void requestCurrentVboxState() {
        send(CMD_CURRENT_STATE, "");
    }

    /** The speaker's play queue; answered through onMessageRemoved. */
    public void requestPlayList() {
        send(CMD_PLAY_LIST, "");
    }

    /** Answered through onActionResult. */
    public void requestSongDetailInfo() {
        send(CMD_SONG_DETAIL, "");
    }

    /** Plays a song of a song list. */
    public void playSongPair(SongListSongPair pair) {
        // The pair itself is the params, while playSong wraps its item under "song"; both go out
        // as playsong.
        send(CMD_PLAY_SONG, JsonUtils.toJson(pair));
    }

    /** Plays a song of the recent radio list. */
    public void playSong(SongItem item) {
        JsonObject params = new JsonObject();
        params.add("song", JsonParser.parseString(JsonUtils.toJson(item)));
        send(CMD_PLAY_SONG, params.toString());
    }

    /**
     * Sends a play queue for the speaker to play: a PlayList, with its songs and the index to
     * start at.
     */
    public void playPlayList(SongListEntity list, int page, Context context) {
        // The page travels in CmdRequest's page field rather than in params; every other command
        // sends an empty page.
        sendPaged(CMD_PLAY_SONG_LIST, String.valueOf(page), JsonUtils.toJson(list));
    }

    /** Has the speaker play a whole song list it fetches itself. */
    public void playSongListEntity(SongListEntity entity, Context context) {
        send(CMD_PLAY_COLUMN, JsonUtils.toJson(entity));
    }

    /** A recent list by type (1 songs, 2 recent play, 5 broadcasts); answered through onMessage. */
    public void requestRecentList(int type) {
        send(CMD_RECENT_LIST, String.valueOf(type));
    }

    /** The counts of the recent lists of the given types; answered through onIdsReceived. */
    public void setSettingInfo(List<Integer> types) {
        send(CMD_RECENT_COUNT, JsonUtils.toJson(types));
    }

    /** Answered through onSceneList. */
    public void requestRecentRadio() {
        send(CMD_RECENT_RADIO, "");
    }

    /** Answered through onConflict(code, message). */
    public void deleteRecentRadio(String songId) {
        // Type 2 is the recent play list, as in requestRecentList.
        deleteRecent(2, songId);
    }

    /** Answered through onConflict(code, message). */
    public void deleteRecentBroadcast(String songId) {
        // Type 5 is the broadcast list, as in requestRecentList.
        deleteRecent(5, songId);
    }

    private void deleteRecent(int type, String songId) {
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        params.addProperty("id", songId);
        send(CMD_DELETE_RECENT, params.toString());
    }

    /** Empties a recent list; the result code comes back through onVolumeChanged. */
    public void clearPlayRecord(int type) {
        send(CMD_CLEAR_RECENT, String.valueOf(type));
    }

    /** A page of the songs on the speaker's card; answered through onAlarmUpdate. */
    public void sendRequest(PageRequest request) {
        send(CMD_TF_CARD_LIST, JsonUtils.toJson(request));
    }

    public void sendMediaCommand(MediaUrl media) {
        send(CMD_PLAY_MEDIA, JsonUtils.toJson(media));
    }

    public void stopMediaCommand(MediaUrl media) {
        send(CMD_STOP_MEDIA, JsonUtils.toJson(media));
    }

    public void playTtsContent(String text) {
        send(CMD_PLAY_TTS, text);
    }

    public void playTranslation(NoeTrans translation) {
        send(CMD_PLAY_TRANSLATION, JsonUtils.toJson(translation));
    }

    // ---------------------------------------------------------------- speaker settings

    /** Answered through onSessionClosed. */
    public void requestVboxInfo() {
        send(CMD_VBOX_INFO, "");
    }

    /** Answered through onTracksReceived. */
    public void requestSettingInfo(List<String> keys) {
        send(CMD_GET_SETTING, JsonUtils.toJson(keys));
    }

    /** Answered through onTracksReceived. */
    public void modifySettingInfo(List<NameValuePair> settings) {
        send(CMD_SET_SETTING, JsonUtils.toJson(settings));
    }

    /** Answered through onConfigsReceived. */
    public void requestDevSetting() {
        send(CMD_DEV_SETTING, "");
    }

    public void updateConfigItem(ConfigItem item) {
        send(CMD_SET_DEV_SETTING, JsonUtils.toJson(item));
    }

    /** Answered through onNotification. */
    public void requestTtsInfo() {
        send(CMD_TTS_INFO, "");
    }

    public void saveVoiceParams(VoiceParams voice) {
        send(CMD_SET_VOICE, JsonUtils.toJson(voice));
    }

    public void auditionVoice(VoiceParams voice) {
        send(CMD_AUDITION_VOICE, JsonUtils.toJson(voice));
    }

    /** Answered through onPlaybackChanged. */
    public void requestWakeWords() {
        send(CMD_WAKE_WORDS, "");
    }

    public void switchWakeWords(String word) {
        send(CMD_SWITCH_WAKE_WORD, word);
    }

    /** Asks the speaker to rate a custom wake word; answered through onBindingResult. */
    public void getCustomWakeUpWord(String word) {
        send(CMD_CUSTOM_WAKE_WORD, word);
    }

    /** Saves, switches or drops a custom wake word; answered through onResultStatus. */
    public void sendRandomCode(RandomCodePacket packet) {
        send(CMD_SAVE_WAKE_WORD, JsonUtils.toJson(packet));
    }

    /** Answered through onStatusChanged. */
    public void requestSound() {
        send(CMD_SOUND, "");
    }

    public void switchSound(String on) {
        send(CMD_SET_SOUND, on);
    }

    /** The networks the speaker sees; answered through onSearchResult. */
    public void requestSsids() {
        send(CMD_WIFI_LIST, "");
    }

    public void sendWifiConfig(WifiCredentials credentials) {
        send(CMD_SET_WIFI, JsonUtils.toJson(credentials));
    }

    public void sendLocationInfo(RequestHeader location) {
        send(CMD_SET_LOCATION, JsonUtils.toJson(location));
    }

    /**
     * Time zone names by their "GMT..." value, from the time zone list the screens offer
     * (array/timezone, entries like "name GMT+08:00").
     */
    public HashMap<String, String> getTimezoneMap(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String zone : context.getResources().getStringArray(com.ixrivio.speakerapp.R.array.timezone)) {
            // For an entry "name GMT+08:00", the key is "GMT+08:00" and the value is "name "
            // (trailing space kept). Entries without "GMT" are skipped. When two names share a GMT
            // value, the later one wins.
            int gmt = zone.indexOf("GMT");
            if (gmt >= 0) {
                map.put(zone.substring(gmt), zone.substring(0, gmt));
            }
        }
        return map;
    }

    /** Starts the speaker's update; onReady, then progress through onSettingsChanged. */
    public void startUpdate() {
        send(CMD_UPDATE, "");
    }

    public void clearDeviceData() {
        send(CMD_RESET, "");
    }

    public void sendVboxWakeup() {
        send(CMD_WAKE_UP, "");
    }

    public void sendNotification(int type) {
        send(CMD_NOTIFICATION, String.valueOf(type));
    }

    /** Answered through onRecovered. */
    public void sendThirdLoginMsg(ThirdLoginMsg msg) {
        send(CMD_THIRD_LOGIN, JsonUtils.toJson(msg));
    }

    public void setSleepMode(int on) {
        send(CMD_SLEEP_MODE, String.valueOf(on));
    }

    /** Minutes until the speaker sleeps, -1 to cancel; answered through onRequestSent. */
    public void setTimeSleep(int minutes) {
        send(CMD_SET_SLEEP_TIME, String.valueOf(minutes));
    }

    public void requestSleepTime() {
        send(CMD_SLEEP_TIME, "");
    }

    /** Answered through onRoutinesReceived. */
    public void requestSleepSetting() {
        send(CMD_SLEEP_SETTING, "");
    }

    public void saveSleepPeriod(SleepPeriodInfo period) {
        send(CMD_SET_SLEEP_SETTING, JsonUtils.toJson(period));
    }

    // ---------------------------------------------------------------- alarms and reminders

    /** Answered through onRecordsReceived. */
    public void requestAlarm() {
        send(CMD_ALARM_LIST, "");
    }

    public void sendAlarm(AlarmEntity alarm) {
        send(CMD_SET_ALARM, JsonUtils.toJson(alarm));
    }

    /** Answered through onItemsAdded. */
    public void requestRemindTime() {
        send(CMD_REMIND_LIST, "");
    }

    public void saveAlarmRecord(AlarmRecord remind) {
        send(CMD_SET_REMIND, JsonUtils.toJson(remind));
    }

    // ---------------------------------------------------------------- voiceprints

    /** Answered through onSlotsReceived. */
    public void requestVoiceprintList() {
        send(CMD_VOICEPRINT_LIST, "");
    }

    /** Answered through onLimitReached; the steps follow through onTaskUpdate. */
    public void startRegister(TagGroup voiceprint) {
        send(CMD_VOICEPRINT_REGISTER, JsonUtils.toJson(voiceprint));
    }

    public void stopRegister(TagGroup voiceprint) {
        send(CMD_VOICEPRINT_STOP, JsonUtils.toJson(voiceprint));
    }

    public void cancelVoiceprintRegister() {
        send(CMD_VOICEPRINT_CANCEL, "");
    }

    public void addTagGroup(TagGroup voiceprint) {
        send(CMD_VOICEPRINT_ADD, JsonUtils.toJson(voiceprint));
    }

    public void updateVoiceprint(TagGroup voiceprint) {
        send(CMD_VOICEPRINT_UPDATE, JsonUtils.toJson(voiceprint));
    }

    public void deleteVoiceprint(TagGroup voiceprint) {
        send(CMD_VOICEPRINT_DELETE, JsonUtils.toJson(voiceprint));
    }

    // ---------------------------------------------------------------- learning

    public void startLearning(NoeBookInfo book) {
        send(CMD_START_LEARNING, JsonUtils.toJson(book));
    }

    /** 1 on, 0 off, -1 only asks; answered through onFlagChanged. */
    public void setEvaluationOnOff(int on) {
        send(CMD_EVALUATION, String.valueOf(on));
    }

    public void requestDailyTask() {
        send(CMD_DAILY_TASK, "");
    }

    // ---------------------------------------------------------------- smart home

    /** Answered through onBandsReceived. */
    public void requestMiBandList() {
        send(CMD_MIBAND_LIST, "");
    }

    /** Hands the speaker a Xiaomi account token; answered through onErrorWithData. */
    public void authorizeMiBand(String token) {
        send(CMD_MIBAND_AUTH, token);
    }

    /** Answered through onTimeout(code, message). */
    public void unbindMiBand(String bandId) {
        send(CMD_MIBAND_UNBIND, bandId);
    }

    /** Whether a Midea account is linked; answered through onNotice(code, message). */
    public void requestMideaLogin() {
        send(CMD_MIDEA_LOGIN, "");
    }

    /** Answered through onDevicesFound. */
    public void requestMideaDevice() {
        send(CMD_MIDEA_DEVICES, "");
    }

    /** Answered through onError(code, message); code 0 is success. */
    public void setMideaUser(String account, String password) {
        // JsonObject escapes the values, so quotes or backslashes in the account or password
        // cannot break the JSON.
        JsonObject params = new JsonObject();
        params.addProperty("account", account);
        params.addProperty("password", password);
        send(CMD_MIDEA_USER, params.toString());
    }

    /** Answered through onWarning(code, message). */
    public void unbindMideaAccount() {
        send(CMD_MIDEA_UNBIND, "");
    }

    /** Answered through onListLoaded. */
    public void scanMidea() {
        send(CMD_MIDEA_SCAN, "");
    }

    /** Answered through onEntriesReceived. */
    public void requestPhilipsLights() {
        send(CMD_HUE_LIGHTS, "");
    }

    /** Answered through onGroupUpdate. */
    public void searchPhilipsBridge() {
        send(CMD_HUE_BRIDGE, "");
    }

    /** Answered through onBoxesReceived. */
    public void startScanTv() {
        send(CMD_TV_SCAN, "");
    }

    /** Answered through onBoxesUpdated. */
    public void connectBoxDevice(BoxDevice box) {
        send(CMD_TV_CONNECT, JsonUtils.toJson(box));
    }

    // ---------------------------------------------------------------- the speaker's Bluetooth

    /** Answered through onRetry(code, message). */
    public void bluetoothOpen() {
        send(CMD_BT_OPEN, "");
    }

    /** Answered through onAuthFailure(code, message). */
    public void bluetoothClose() {
        send(CMD_BT_CLOSE, "");
    }

    /** Answered through onBluetoothStatus. */
    public void bluetoothIsEnabled() {
        send(CMD_BT_STATUS, "");
    }

    /** Answered through onDeviceListUpdate. */
    public void bluetoothStartDiscovery() {
        send(CMD_BT_DISCOVER, "");
    }

    /** Answered through onDeviceListUpdate. */
    public void bluetoothCancelDiscovery() {
        send(CMD_BT_CANCEL_DISCOVER, "");
    }

    /** Answered through onDeviceListUpdate. */
    public void bluetoothGetDeviceList() {
        send(CMD_BT_DEVICES, "");
    }

    /** Answered through onDeviceAdded. */
    public void connectDevice(BluetoothDevice2 device) {
        send(CMD_BT_CONNECT, JsonUtils.toJson(device));
    }

    /** Answered through onDeviceRemoved. */
    public void disconnectDevice(BluetoothDevice2 device) {
        send(CMD_BT_DISCONNECT, JsonUtils.toJson(device));
    }

    /** Answered through onDeviceRemoved. */
    public void ignoreDevice(BluetoothDevice2 device) {
        send(CMD_BT_IGNORE, JsonUtils.toJson(device));
    }

    // ---------------------------------------------------------------- sending and replies

    private void send(String cmd, String params) {
        // Every command except playsonglist goes out with an empty page.
        sendPaged(cmd, "", params);
    }

    /** Sends on the LAN link while it is open, else through the cloud relay. */
    private void sendPaged(String cmd, String page, String params) {
        // lastCommand only labels relay return codes in the log; replies are matched by their own
        // cmd, not by this.
        lastCommand = cmd;
        // A null params is sent as "".
        String json = JsonUtils.toJson(new CmdRequest(cmd, page, params == null ? "" : params));
        // localOnline is read once per send. The cloud relay carries the command only while the
        // LAN link is not Connected.
        if (localOnline) {
            local.sendText(json);
        } else {
            cloud.sendPlain(json);
        }
    }

    /** Reads a reply or push of the speaker and hands it to the listeners on the main thread. */
    private void onReply(String text) {
        final String cmd;
        try {
            // Only a JSON object with "cmd" is handled; other JSON is dropped without a log. A
            // non-string cmd makes getAsString throw, which is caught below.
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject() || !element.getAsJsonObject().has("cmd")) {
                return;
            }
            cmd = element.getAsJsonObject().get("cmd").getAsString();
        } catch (RuntimeException e) {
            LOG.info("unreadable reply: " + text);
            return;
        }
        // bindsuccess bypasses the result table and never reaches CommandListeners. It is taken
        // only while isStateSynced is set.
        if (CMD_BIND_SUCCESS.equals(cmd)) {
            StringResponse bind = JsonUtils.fromJson(text, StringResponse.class);
            if (isStateSynced && bind != null) {
                onBound(bind.sn, bind.vboxId, true);
            }
            return;
        }
        // Commands without a type (play, update, ...) go on with a null result. A typed reply
        // whose result is missing or unreadable reaches no listener at all.
        Type type = RESULT_TYPES.get(cmd);
        Object parsed = null;
        if (type != null) {
            // getParameterized builds ResultEnvelope<type>, so Gson reads "result" as that type;
            // envelope is null when the text does not parse.
            ResultEnvelope<?> envelope = (ResultEnvelope<?>) JsonUtils.fromJson(text,
                    TypeToken.getParameterized(ResultEnvelope.class, type));
            parsed = envelope == null ? null : envelope.result;
            if (parsed == null) {
                return;
            }
        }
        final Object result = parsed;
        // remember runs before the listeners on the same main-thread task, so a listener reading
        // vboxState or settingInfoList sees this reply's values.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                remember(cmd, result);
                for (CommandListener listener : snapshot(listeners)) {
                    deliver(listener, cmd, result);
                }
            }
        });
    }

    /** Keeps what the screens read of the speaker's state. */
    @SuppressWarnings("unchecked")
    private void remember(String cmd, Object result) {
        if (CMD_CURRENT_STATE.equals(cmd)) {
            // The cast holds because currentstate maps to PlayerState and a null result never gets
            // this far.
            PlayerState state = (PlayerState) result;
            vboxVolume = state.getVolume();
            vboxState = state.getStateMode();
            // isPlayingMode is set only for play state 6 (sleeping); playing (3) and paused (4)
            // clear it.
            isPlayingMode = state.getPlayState() == PLAY_STATE_SLEEPING;
        } else if (CMD_GET_SETTING.equals(cmd) || CMD_SET_SETTING.equals(cmd)) {
            // Replies to both the read and the write replace the whole list.
            settingInfoList = (List<NameValuePair>) result;
        } else if (CMD_VBOX_INFO.equals(cmd)) {
            VboxPrefs.getInstance().setVboxVersion(((VboxInfo) result).getVboxVersion());
        }
    }

    /** Calls the listener's callback for the reply. */
    @SuppressWarnings("unchecked")
    private static void deliver(CommandListener l, String cmd, Object result) {
        // status is null unless the result is a CommonResponse; the cases that read it rely on
        // RESULT_TYPES mapping them to CommonResponse.
        CommonResponse status = result instanceof CommonResponse ? (CommonResponse) result : null;
        switch (cmd) {
            case CMD_CURRENT_STATE:
                l.onSessionUpdate((PlayerState) result);
                break;
            case CMD_PLAY_LIST:
                l.onMessageRemoved((PlaylistResponse) result);
                break;
            case CMD_SONG_DETAIL:
                l.onActionResult((SongDetailInfo) result);
                break;
            case CMD_RECENT_LIST:
                l.onMessage((PlaylistResponse) result);
                break;
            case CMD_RECENT_COUNT:
                l.onIdsReceived((List<Integer>) result);
                break;
            case CMD_RECENT_RADIO:
                l.onSceneList((List<SongItem>) result);
                break;
            case CMD_DELETE_RECENT:
                l.onConflict(status.returnCode, status.returnDesc);
                break;
            case CMD_CLEAR_RECENT:
                l.onVolumeChanged((Integer) result);
                break;
            case CMD_TF_CARD_LIST:
                l.onAlarmUpdate((PlaylistPageResponse) result);
                break;
            case CMD_NOTICE:
                l.onCommandAck((TypedAddition) result);
                break;
            case CMD_BIND_CARD:
                l.onMediaAdded((ThirdLoginMsg) result);
                break;
            case CMD_VBOX_INFO:
                l.onSessionClosed((VboxInfo) result);
                break;
            case CMD_GET_SETTING:
            case CMD_SET_SETTING:
                l.onTracksReceived((List<NameValuePair>) result);
                break;
            case CMD_DEV_SETTING:
            case CMD_SET_DEV_SETTING:
                l.onConfigsReceived((List<ConfigItem>) result);
                break;
            case CMD_TTS_INFO:
            case CMD_SET_VOICE:
                l.onNotification((TtsInfoResponse) result);
                break;
            case CMD_WAKE_WORDS:
            case CMD_SWITCH_WAKE_WORD:
                l.onPlaybackChanged((WakeupConfig) result);
                break;
            case CMD_CUSTOM_WAKE_WORD:
                l.onBindingResult((RandomCodePacket) result);
                break;
            case CMD_SAVE_WAKE_WORD:
                l.onResultStatus((ResultStatus) result);
                break;
            case CMD_SOUND:
            case CMD_SET_SOUND:
                l.onStatusChanged((Integer) result);
                break;
            case CMD_WIFI_LIST:
                l.onSearchResult((WifiList) result);
                break;
            case CMD_SET_WIFI:
                l.onUnavailable(status.returnCode, status.returnDesc);
                break;
            case CMD_SET_LOCATION:
            case CMD_MIDEA_USER:
                l.onError(status.returnCode, status.returnDesc);
                break;
            // update has no entry in RESULT_TYPES, so its reply arrives with no result and onReady
            // takes none.
            case CMD_UPDATE:
                l.onReady();
                break;
            case CMD_UPDATE_PROGRESS:
                l.onSettingsChanged((TransferProgress) result);
                break;
            case CMD_THIRD_LOGIN:
                l.onRecovered(status.returnCode, status.returnDesc);
                break;
            case CMD_SLEEP_MODE:
                l.onSleepStatus((SleepStatus) result);
                break;
            case CMD_SLEEP_TIME:
            case CMD_SET_SLEEP_TIME:
                l.onRequestSent((SleepTime) result);
                break;
            case CMD_SLEEP_SETTING:
                l.onRoutinesReceived((List<SleepPeriodInfo>) result);
                break;
            case CMD_SET_SLEEP_SETTING:
                l.onRoutineUpdate((SleepPeriodInfo) result);
                break;
            case CMD_ALARM_LIST:
            case CMD_SET_ALARM:
                l.onRecordsReceived((List<AlarmEntity>) result);
                break;
            case CMD_REMIND_LIST:
            case CMD_SET_REMIND:
                l.onItemsAdded((List<AlarmRecord>) result);
                break;
            case CMD_VOICEPRINT_LIST:
            case CMD_VOICEPRINT_ADD:
            case CMD_VOICEPRINT_UPDATE:
            case CMD_VOICEPRINT_DELETE:
                l.onSlotsReceived((List<TagGroup>) result);
                break;
            case CMD_VOICEPRINT_REGISTER:
                l.onLimitReached(status.returnCode, status.returnDesc);
                break;
            case CMD_VOICEPRINT_STATE:
                l.onTaskUpdate((RegisterState) result);
                break;
            case CMD_EVALUATION:
                l.onFlagChanged((Boolean) result);
                break;
            case CMD_MIBAND_LIST:
                l.onBandsReceived((List<MiBandProduct>) result);
                break;
            case CMD_MIBAND_AUTH:
                l.onErrorWithData(status.returnCode, status.returnDesc, status.body);
                break;
            case CMD_MIBAND_UNBIND:
                l.onTimeout(status.returnCode, status.returnDesc);
                break;
            case CMD_MIDEA_LOGIN:
                l.onNotice(status.returnCode, status.returnDesc);
                break;
            case CMD_MIDEA_DEVICES:
                l.onDevicesFound((List<DeviceInfo2>) result);
                break;
            case CMD_MIDEA_UNBIND:
                l.onWarning(status.returnCode, status.returnDesc);
                break;
            case CMD_MIDEA_SCAN:
                ListResponse list = (ListResponse) result;
                l.onListLoaded(list.code, list.msg, list.list);
                break;
            case CMD_HUE_LIGHTS:
                l.onEntriesReceived((List<DeviceInfo>) result);
                break;
            case CMD_HUE_BRIDGE:
                l.onGroupUpdate((ApiResult) result);
                break;
            case CMD_TV_SCAN:
                l.onBoxesReceived((List<BoxDevice>) result);
                break;
            case CMD_TV_CONNECT:
                l.onBoxesUpdated((List<BoxDevice>) result);
                break;
            case CMD_BT_OPEN:
                l.onRetry(status.returnCode, status.returnDesc);
                break;
            case CMD_BT_CLOSE:
                l.onAuthFailure(status.returnCode, status.returnDesc);
                break;
            case CMD_BT_STATUS:
                l.onBluetoothStatus((BluetoothStatus) result);
                break;
            case CMD_BT_DISCOVER:
            case CMD_BT_CANCEL_DISCOVER:
            case CMD_BT_DEVICES:
                l.onDeviceListUpdate((DeviceList) result);
                break;
            case CMD_BT_CONNECT:
                l.onDeviceAdded((DeviceList) result);
                break;
            case CMD_BT_DISCONNECT:
            case CMD_BT_IGNORE:
                l.onDeviceRemoved((DeviceList) result);
                break;
            // Untyped replies such as play or pause are still posted, but no callback is called
            // for them.
            default:
                break;
        }
    }

    /**
     * The copy is made under the list's own monitor, the same lock add and remove take.
     */
    private static <T> List<T> snapshot(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }

    /** A speaker reported a bind: it becomes the current one. */
    private void onBound(String sn, String boundVboxId, final boolean isCloud) {
        // A cloud bind replaces the current speaker. A LAN bind only records its sn and vboxid for
        // getLocalBindInfo and getLocalBindSecret and leaves the current speaker as it was.
        if (isCloud) {
            vboxName = sn == null ? "" : sn;
            vboxId = boundVboxId == null ? "" : boundVboxId;
            currentBssidOrSn = speakerId();
        } else {
            localBindSn = sn;
            localBindVboxId = boundVboxId;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStateListener listener : snapshot(connectionListeners)) {
                    listener.onBindSuccess(isCloud);
                }
            }
        });
    }

    /**
     * Synchronized so that cloud and LAN changes arriving together cannot both see the old value
     * and post the same change twice.
     */
    private synchronized void updateConnected() {
        // Example: with the cloud dropping while the LAN is up, now stays true and no one is
        // called.
        final boolean now = cloudOnline || localOnline;
        if (now == connected) {
            return;
        }
        connected = now;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStateListener listener : snapshot(connectionListeners)) {
                    listener.onConnectStateChanged(now);
                }
                if (linkStateListener != null) {
                    linkStateListener.onConnectionChanged(now);
                }
            }
        });
    }

    private final CloudConnector.ConnectorListener cloudListener = new CloudConnector.ConnectorListener() {
        @Override
        public void onStateChanged(CloudConnectState state) {
            // Any state but Connected counts as offline.
            cloudOnline = state == CloudConnectState.Connected;
            updateConnected();
        }

        @Override
        public void onBindInfo(String sn, String deviceId, CloudConnectState state) {
            // A bind reported by the cloud connector is taken whether or not isStateSynced is set,
            // unlike a bindsuccess payload.
            onBound(sn, deviceId, true);
        }

        @Override
        public void onReturnCode(int code) {
            // Return codes are only logged; no listener receives them.
            LOG.debug("return code " + code + " after " + lastCommand);
        }

        @Override
        public void onRandomCode(final String code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read and cleared on the main thread, so the callback fires once. A random
                    // code that arrives with no callback waiting is dropped.
                    MessageCallback callback = randomCodeCallback;
                    randomCodeCallback = null;
                    if (callback != null) {
                        callback.onMessage(code);
                    }
                }
            });
        }

        @Override
        public void onResultMessage(ResultMessage resultMessage) {
            LOG.debug("result message " + resultMessage);
        }

        @Override
        public void onPayloadMessage(PayloadMessage payloadMessage) {
            onReply(payloadMessage.getPayloadText());
        }
    };

    private final LocalConnector.LocalListener localListener = new LocalConnector.LocalListener() {
        @Override
        public void onBroadcast(BroadcastEntity entity) {
            synchronized (localDevices) {
                // Keyed by sn, so each new broadcast from a speaker replaces its entry and
                // refreshes its timestamp.
                localDevices.put(entity.sn, entity);
            }
            // An empty currentBssidOrSn, as while a set-up screen waits for a new speaker, never
            // matches.
            boolean current = StringUtils.isNotEmpty(currentBssidOrSn) && isSpeaker(entity, currentBssidOrSn);
            // !localOnline keeps repeated broadcasts from reopening a link that is already up.
            if (autoConnect && current && !localOnline) {
                local.connect(entity.ip, entity.getPort(), entity.isSsl());
            }
        }

        @Override
        public void onBindSuccess(BindSuccessEntity entity) {
            onBound(entity.sn, entity.vboxId, false);
        }

        @Override
        public void onPayload(PayloadMessage msg) {
            onReply(msg.getPayloadText());
        }

        @Override
        public void onStateChanged(CloudConnectState state) {
            // The LAN link reports with the cloud's state type; only Connected counts as online.
            localOnline = state == CloudConnectState.Connected;
            updateConnected();
        }
    };
}
