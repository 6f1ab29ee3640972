/*
 * Shows and edits the settings of the linked speaker device: nickname, network link, wake word,
 * voice, time sync, timezone, location, boot recommendation, TV control, reset and version info.
 * onCreate binds the views, and initData picks which rows are visible for the device model, asks
 * the server for the nickname and asks CloudCommandManager for settings. onResume asks again for
 * wake word, voice, device info and TV state. Replies arrive through the registered command and
 * connection listeners, which update views and the flags that the click handlers later read. Most
 * click handlers check phone network, device connection and device state before opening another
 * screen or sending a changed setting, and onDestroy removes both listeners.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.NicknameDialog;
import com.iflytek.vbox.dialog.ResetDialog;
import com.iflytek.vbox.dialog.SimpleUpgradeCallback;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.cloudcmd.TtsInfoResponse;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;
import com.iflytek.vbox.embedded.cloudcmd.WakeupConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.data.RenamePair;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.activity.EdifierS2000LinkNetOne;
import com.ixrivio.speakerapp.activity.SetWakeWordsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.droidparts.util.AppUtils;

/**
 * Device settings screen.
 */
public class AboutDINGDONGActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView nicknameText;
    private TextView linkNetText;
    private TextView currentUpdateText;
    private RelativeLayout nicknameLayout;
    private RelativeLayout linkNetLayout;
    private RelativeLayout wakeUpLayout;
    private TextView wakeUpText;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private TextView versionText;
    private TextView snText;
    private RelativeLayout snLayout;
    private View locationLine;
    private TextView resetText;
    private TextView phoneVersionText;
    private RelativeLayout versionLayout;
    private TextView resetTipText;
    private TextView recommendText;
    private ToggleButton recommendSwitch;
    private View wakeUpLine;
    private TextView autoSetupTimeText;
    private ToggleButton autoSetupTimeSwitch;
    private RelativeLayout timezoneLayout;
    private TextView timezoneLabel;
    private TextView timezoneText;
    private RelativeLayout selfSettingLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout voiceprintLayout;
    private RelativeLayout ttsLayout;
    private TextView ttsText;
    private RelativeLayout blueLayout;
    private RelativeLayout iflytekTvLayout;
    private TextView iflytekTvState;
    /**
     * Shared by all three reset callbacks, which put "result" and, where they have one,
     * "resultDescription" before sending the clear_VboxSetting event; the map is never cleared
     * between events.
     */
    private HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Counts rapid taps for both hidden entries, the reset tip and the title. Both counters share
     * this field and lastTapTime, so taps that alternate between the two views add to the same
     * run.
     */
    private int tapCount = 0;
    private long lastTapTime = 0L;
    private long lastOpenTime = 0L;
    private int pendingCount = 0;
    /**
     * Client created in initData for the nickname request; resetDevice uses its own local client
     * instead.
     */
    private VboxApiClient httpRequest;
    /**
     * True once a boot_autoplay reply has arrived and no disconnect has followed. toggleRecommend
     * ignores clicks while it is false, and since only the boot_autoplay branch sets it true,
     * autoPlayItem is set whenever the confirm dialog uses it.
     */
    private boolean recommendEnabled = false;
    /**
     * Boot recommendation state as last reported or toggled; the dialog's OK handler reads it to
     * choose which value to send.
     */
    private boolean recommendOn = false;
    /**
     * Mirrors the autosynctime switch; toggleAutoSync flips it and sends the opposite of its
     * current value.
     */
    private boolean autoSyncOn = false;
    /**
     * Display name followed by the raw settings value for the current timezone. It is passed to
     * ChooseTimezoneActivity and replaced by the string that screen returns, which splitTimezone
     * later separates at "GMT".
     */
    private String timezone = "";
    /**
     * Maps a timezone value from a settings reply to its display name; loaded once in initData
     * from CloudCommandManager.
     */
    private HashMap<String, String> timezoneMap;
    /**
     * TV control state from the last iflytek_tv reply, handed to IflytekTvControlActivity as the
     * "isOpen" extra.
     */
    private boolean iflytekTvOpen = false;
    /**
     * False only between a voiceprint row click and the next voiceprint list reply.
     * onSlotsReceived opens a screen only in that window and then sets the flag back to true, so
     * list replies that arrive without a click open nothing.
     */
    private boolean voiceprintChecking = true;
    /**
     * Set by each wake word reply and cleared in onDestroy; startVoiceprint refuses to send its
     * request while it is false.
     */
    private boolean wakeWordReady = false;
    /**
     * The boot_autoplay entry from the last settings reply; the confirm dialog changes its value
     * in place and sends this same object back to the device.
     */
    private NameValuePair autoPlayItem;

    /**
     * Handles the server reply to the reset request sent by resetDevice. Each outcome dismisses
     * the loading dialog shown there and reports the clear_VboxSetting event, with result "1" on
     * success and "0" otherwise.
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> resetCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            eventParams.put("result", "1");
            eventParams.put("resultDescription", "\u6210\u529f");
            FlowerCollector.onEvent(AboutDINGDONGActivity.this, "clear_VboxSetting", eventParams);
            // Opens VBOXMainActivity and closes this screen; clearDeviceData has already run in
            // resetDevice before the request went out.
            startActivity(new Intent(AboutDINGDONGActivity.this, VBOXMainActivity.class));
            ToastUtil.showToast(getString(R.string.vbox_reset_success));
            finish();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            eventParams.put("result", "0");
            // The server message is shown and recorded only when the whole chain is non-null;
            // otherwise the event goes out with result "0" and whatever description the map
            // already held.
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
                eventParams.put("resultDescription", response.respBase.message);
            }
            FlowerCollector.onEvent(AboutDINGDONGActivity.this, "clear_VboxSetting", eventParams);
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            eventParams.put("result", "0");
            // A network error records a fixed description string in place of a server message,
            // then shows the generic network error toast.
            eventParams.put("resultDescription", "\u7f51\u7edc\u539f\u56e0");
            FlowerCollector.onEvent(AboutDINGDONGActivity.this, "clear_VboxSetting", eventParams);
            ToastUtil.showToast(getString(R.string.net_error));
        }
    };

    /**
     * Fills the nickname row from the server reply requested in initData. An empty or missing name
     * leaves the row's current text, and the result and error callbacks do nothing.
     */
    private VboxApiClient.ResponseCallback<NickNameInfo> nicknameCallback = new VboxApiClient.ResponseCallback<NickNameInfo>() {
        @Override
        public void onSuccess(ResponseWrapper<NickNameInfo> response) {
            if (response != null && response.respParam != null
                    && StringUtils.isNotEmpty(response.respParam.nickName)) {
                nicknameText.setText(response.respParam.nickName);
            }
        }

        @Override
        public void onResult(ResponseWrapper<NickNameInfo> response) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    private CloudCommandManager.ConnectionStateListener connectionListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean connected) {
            // On a lost device connection, the recommend, auto time and timezone rows take their
            // disabled look. They return to the active look only when a later settings reply
            // reaches setAutoSyncOn, showRecommendOn or showRecommendDisabled.
            if (!connected) {
                showRecommendOff();
                showAutoSetupOff();
                setTimezoneEnabled(false);
            }
        }

        @Override
        public void onBindSuccess(boolean success) {
        }
    };

    /**
     * Receives device replies for this screen. It is registered in initData and removed in
     * onDestroy; only the overridden callbacks act, and the rest keep NoOpCommandListener's
     * behaviour.
     */
    private CommandListener cloudListener = new NoOpCommandListener() {
        @Override
        public void onSessionClosed(VboxInfo info) {
            super.onSessionClosed(info);
            // The version and SSID views are updated through runOnUiThread; the version shows as
            // the device version and the firmware version joined by "/".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    versionText.setText(info.getVboxVersion() + "/" + info.getFirmwareVersion());
                    linkNetText.setText(info.ssid);
                }
            });
        }

        @Override
        public void onPlaybackChanged(WakeupConfig info) {
            super.onPlaybackChanged(info);
            String type = info.getType();
            // Any reply type other than null or "1" clears the flag that the voiceprint request
            // needs.
            wakeWordReady = type == null || "1".equalsIgnoreCase(type);
            // Short wake words are shown doubled. With no type, every current word is repeated, so
            // "AB" shows as "ABAB". With type "1", only words of at most two characters are
            // doubled, so "AB" shows as "ABAB" while "ABC" shows unchanged.
            if (type == null) {
                wakeUpText.setText(info.getCurrent() + info.getCurrent());
            } else if ("1".equalsIgnoreCase(type)) {
                if (info.getCurrent().length() <= 2) {
                    wakeUpText.setText(info.getCurrent() + info.getCurrent());
                } else {
                    wakeUpText.setText(info.getCurrent());
                }
            } else {
                wakeUpText.setText(info.getCurrent());
            }
        }

        @Override
        public void onNotification(TtsInfoResponse info) {
            // The voice row shows the name of the voice the reply marks as current.
            VoiceParams current = info.current;
            ttsText.setText(current.name);
        }

        // Each settings reply can carry any mix of keys. A key missing from this reply leaves its
        // flag as the last reply set it, the same as its switch.
        @Override
        public void onTracksReceived(List<NameValuePair> items) {
            super.onTracksReceived(items);
            for (NameValuePair item : items) {
                // Keys are compared ignoring case, and keys other than the four handled here are
                // skipped.
                if (item.name.equalsIgnoreCase("boot_autoplay")) {
                    autoPlayItem = item;
                    if ("1".equalsIgnoreCase(item.value)) {
                        showRecommendOn();
                    } else {
                        showRecommendDisabled();
                    }
                } else if (item.name.equalsIgnoreCase("autosynctime")) {
                    // Both "1" and "-1" count as on. Any other value, including null, turns the
                    // switch off and disables the timezone row.
                    if ("1".equalsIgnoreCase(item.value) || "-1".equalsIgnoreCase(item.value)) {
                        setAutoSyncOn();
                    } else {
                        setAutoSyncOff();
                    }
                } else if (item.name.equalsIgnoreCase("timezone")) {
                    // A non-empty value is looked up in timezoneMap for the visible name and
                    // stored as that name followed by the value. An empty value falls back to a
                    // fixed default containing "GMT+08:00", and only the part before "GMT" is
                    // shown.
                    if (StringUtils.isNotEmpty(item.value)) {
                        String timezoneName = timezoneMap.get(item.value);
                        timezoneText.setText(timezoneName);
                        timezone = timezoneName + item.value;
                    } else {
                        timezone = "\u5317\u4eac GMT+08:00";
                        timezoneText.setText(splitTimezone(timezone)[0]);
                    }
                } else if (item.name.equalsIgnoreCase("iflytek_tv")) {
                    // Only "1" counts as open; any other value shows closed and clears the flag.
                    if ("1".equalsIgnoreCase(item.value)) {
                        iflytekTvOpen = true;
                        iflytekTvState.setText(getString(R.string.opened));
                    } else {
                        iflytekTvOpen = false;
                        iflytekTvState.setText(getString(R.string.closed));
                    }
                }
            }
        }

        @Override
        public void onSlotsReceived(List<TagGroup> slots) {
            // The loading dialog from startVoiceprint is dismissed on every list reply, even when
            // no click is pending.
            dismissDialog();
            if (!voiceprintChecking) {
                voiceprintChecking = true;
                // A non-null, non-empty slot list opens VoicedataActivity; a null or empty one
                // opens VoiceprintIntroduceActivity.
                if (slots != null && !slots.isEmpty()) {
                    Intent intent = new Intent(AboutDINGDONGActivity.this, VoicedataActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AboutDINGDONGActivity.this, VoiceprintIntroduceActivity.class);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onCommandAck(TypedAddition ack) {
            // An ack of type 7 makes the screen request the wake words again; other ack types are
            // ignored.
            if (ack.type == 7) {
                CloudCommandManager.getInstance().requestWakeWords();
            }
        }
    };

    /**
     * Shows or hides the update marker on the version row from UpgradeManager's result. The check
     * runs in initData and again when a child screen returns result code 1377843.
     */
    private UpgradeManager.UpgradeCallback updateListener = new SimpleUpgradeCallback() {
        @Override
        public void onUpgradeFound() {
            super.onUpgradeFound();
            setUpdateIndicator(true);
        }

        @Override
        public void onNoUpgrade() {
            super.onNoUpgrade();
            setUpdateIndicator(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initData, because initData and the listeners it registers
        // write to the views that bindViews looks up.
        setContentView(R.layout.about_dingdong_layout);
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values changed in child screens (wake word,
        // voice, TV control) are fetched again. The settings request here covers only iflytek_tv,
        // while autosynctime and timezone are requested once in initData.
        CloudCommandManager.getInstance().requestWakeWords();
        CloudCommandManager.getInstance().requestTtsInfo();
        CloudCommandManager.getInstance().requestVboxInfo();
        List<String> setUps = new ArrayList<>();
        setUps.add("iflytek_tv");
        CloudCommandManager.getInstance().requestSettingInfo(setUps);
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeWordReady = false;
        // Both listeners added in initData are removed here; without this, later device replies
        // would still reach this activity's views.
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
        CloudCommandManager.getInstance().removeConnectionStateListener(connectionListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child screen returning one of these
        // codes triggers the action: 40 closes this screen, 1377843 rechecks for an upgrade,
        // 1442087 reloads the stored province, and 1442103 applies a chosen timezone.
        switch (resultCode) {
            case 40:
                finish();
                break;
            case 1377843:
                UpgradeManager.getInstance().checkUpgrade(updateListener);
                break;
            case 1442087:
                locationText.setText(VboxPrefs.getInstance().getVboxAreaProvince());
                break;
            case 1442103:
                onTimezoneResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long press copies the version or serial text with the older
        // android.text.ClipboardManager. Returning true marks the long press as handled for every
        // view, so the row's click does not also fire.
        switch (view.getId()) {
            case R.id.about_vbox_version:
                // The version is copied only when something is shown; the serial text is copied
                // even when empty.
                if (StringUtils.isNotEmpty(versionText.getText().toString())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
                    clipboard.setText(versionText.getText().toString());
                    ToastUtil.showToast(R.string.vboxver_have_copy);
                }
                break;
            case R.id.about_vbox_sn: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
                clipboard.setText(snText.getText().toString());
                ToastUtil.showToast(R.string.sn_have_copy);
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Read once per click for the handlers that gate on device version; it is the version last
        // stored in VboxPrefs.
        String vboxVer = VboxPrefs.getInstance().getVboxVersion();
        switch (view.getId()) {
            case R.id.about_vbox_nickname:
                editNickname();
                break;
            case R.id.vbox_link_net_layout:
                openLinkNet();
                break;
            case R.id.vbox_wake_up_layout:
                openWakeUpSettings();
                break;
            case R.id.vbox_tts_layout:
                openTtsSetting(vboxVer);
                break;
            case R.id.about_vbox_version:
                // Request codes 23 and 24 are not read back; onActivityResult acts only on the
                // result code these screens return.
                startActivityForResult(new Intent(this, VersionUpdateActivity.class), 23);
                break;
            case R.id.start_recomment_switch:
                toggleRecommend();
                break;
            case R.id.auto_setuptime_switch:
                toggleAutoSync();
                break;
            case R.id.choose_timezone_layout:
                openTimezoneChooser();
                break;
            case R.id.vbox_location:
                startActivityForResult(new Intent(this, LocationActivity.class), 24);
                break;
            case R.id.self_setting:
                openSelfSetting(vboxVer);
                break;
            case R.id.vbox_service:
                openServiceHelp(vboxVer);
                break;
            case R.id.voiceprint_recognition:
                // Marks a voiceprint lookup as pending; onSlotsReceived acts on the next list
                // reply only while this flag is false.
                voiceprintChecking = false;
                startVoiceprint();
                break;
            case R.id.vbox_blue:
                openBlueTooth();
                break;
            case R.id.vbox_iflytektv:
                openIflytekTv();
                break;
            case R.id.vbox_reset_tv:
                confirmReset();
                break;
            case R.id.about_vbox_reset_tip:
                countVersionTap();
                break;
            case R.id.base_title:
                countTitleTap();
                break;
            case R.id.base_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: phone network, device connection, playing mode, working state, standby
     * state, then the wake word flag. The first failing check shows its toast, and nothing is
     * requested. When all pass, a loading dialog is shown and the voiceprint list is requested;
     * onSlotsReceived dismisses the dialog and picks the next screen.
     */
    private void startVoiceprint() {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            } else {
                // The wake word flag is set while a default (built-in) wake word is in use and
                // cleared in onDestroy. The voiceprint request is sent only when it is true.
                if (!wakeWordReady) {
                    ToastUtil.showToast(getString(R.string.wake_tip));
                    return;
                }
                showLoadingDialog(0);
                CloudCommandManager.getInstance().requestVoiceprintList();
            }
        } else {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        }
    }

    /**
     * Models D, K and C must meet a minimum version before the self-setting screen opens. The
     * version string goes through stripNonDigits and is parsed as an int; on model K, a parsed
     * value of 100094 is below 100095 and shows the low-version toast. An empty stored version, or
     * any other model, skips the check.
     */
    private void openSelfSetting(String vboxVer) {
        if (!isVboxReady()) {
            return;
        }
        if (DeviceSkinManager.getInstance().isDeviceModelD()) {
            if (StringUtils.isNotEmpty(vboxVer)) {
                int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
                if (versionNum < 111035) {
                    ToastUtil.showToast(getString(R.string.vbox_version_low));
                    return;
                }
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelK()) {
            if (StringUtils.isNotEmpty(vboxVer)) {
                int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
                if (versionNum < 100095) {
                    ToastUtil.showToast(getString(R.string.vbox_version_low));
                    return;
                }
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelC()) {
            if (StringUtils.isNotEmpty(vboxVer)) {
                int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
                if (versionNum < 222171) {
                    ToastUtil.showToast(getString(R.string.vbox_version_low));
                    return;
                }
            }
        }
        Intent intent;
        // Models K and O get SelfSettingA3NewActivity; every other model that passed the checks
        // gets SelfSettingNewActivity.
        if (DeviceSkinManager.getInstance().isDeviceModelK() || DeviceSkinManager.getInstance().isDeviceModelO()) {
            intent = new Intent(this, SelfSettingA3NewActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, SelfSettingNewActivity.class);
            startActivity(intent);
        }
    }

    private void openTimezoneChooser() {
        if (isVboxReady()) {
            Intent intent = new Intent(this, ChooseTimezoneActivity.class);
            // The current timezone string goes out under "current_timezoon" and is read back under
            // the same key in onTimezoneResult.
            intent.putExtra("current_timezoon", timezone);
            startActivityForResult(intent, 25);
        }
    }

    private void openServiceHelp(String vboxVer) {
        // Only model F with a known version is gated here. "020901" parses to 20901, so a parsed
        // version of 20901 or lower is refused, while 20902 opens the help screen; other models
        // open it without checks.
        if (StringUtils.isNotEmpty(vboxVer) && DeviceSkinManager.getInstance().isDeviceModelF()) {
            int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
            int hlVersion = Integer.valueOf("020901");
            if (versionNum <= hlVersion) {
                ToastUtil.showToast(R.string.vbox_version_low);
                return;
            }
        }
        Intent intent = new Intent(this, ServiceHelpActivity.class);
        startActivity(intent);
    }

    /**
     * Reset is offered only when the phone and device are connected and the device is not playing,
     * working or in standby; the dialog's positive button calls resetDevice.
     */
    private void confirmReset() {
        if (isVboxReady()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            } else {
                showResetDialog();
            }
        }
    }

    private void openTtsSetting(String vboxVer) {
        if (isVboxReady()) {
            // An empty stored version blocks this screen with its own toast, and a parsed version
            // below 307320 is refused as too low; for example, 307319 is refused and 307320 opens
            // SetTTSActivity.
            if (StringUtils.isEmpty(vboxVer)) {
                ToastUtil.showToast(getString(R.string.no_qry_vbox_version));
                return;
            }
            int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
            if (versionNum < 307320) {
                ToastUtil.showToast(getString(R.string.vbox_version_low));
                return;
            }
            Intent intent = new Intent(this, SetTTSActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Splits a timezone string at "GMT" into the shown name and the value sent to the device. For
     * example, "X GMT+08:00" splits into "X " and "+08:00", giving {"X ", "GMT+08:00"}. A string
     * ending in "GMT" yields one part because split drops trailing empty strings, so the value is
     * just "GMT". If "GMT" appears twice, only the text between the first two is kept. Null, or a
     * string without "GMT", gives two empty strings.
     */
    private String[] splitTimezone(String tzDesc) {
        String[] result;
        if (tzDesc != null && tzDesc.contains("GMT")) {
            String[] parts = tzDesc.split("GMT");
            result = new String[2];
            result[0] = parts[0];
            if (parts.length < 2) {
                result[1] = "GMT";
            } else {
                result[1] = "GMT" + parts[1];
            }
        } else {
            result = new String[2];
            result[0] = "";
            result[1] = "";
        }
        return result;
    }

    /**
     * Disconnected look: recommendEnabled makes toggleRecommend ignore clicks, and the text takes
     * the disabled colour. recommendOn keeps its last value.
     */
    private void showRecommendOff() {
        recommendEnabled = false;
        recommendSwitch.setToggleOff();
        recommendText.setTextColor(getResources().getColor(R.color.btn_enable));
    }

    /**
     * Reply said boot recommendation is off: the switch is usable but shown off, in the active
     * text colour.
     */
    private void showRecommendDisabled() {
        recommendEnabled = true;
        recommendOn = false;
        recommendSwitch.setToggleOff();
        recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
    }

    /**
     * Reply said boot recommendation is on: the switch is usable and shown on.
     */
    private void showRecommendOn() {
        recommendEnabled = true;
        recommendOn = true;
        recommendSwitch.setToggleOn();
        recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
    }

    /**
     * Only changes the look; autoSyncOn keeps its last value, so the next toggle still flips from
     * that value.
     */
    private void showAutoSetupOff() {
        autoSetupTimeSwitch.setToggleOff();
        autoSetupTimeText.setTextColor(getResources().getColor(R.color.btn_enable));
    }

    /**
     * Enabling attaches this activity as the row's click listener, and disabling removes it. The
     * timezone chooser can therefore not be opened from the row while auto time sync is off or the
     * device is disconnected. bindViews disables it at start.
     */
    private void setTimezoneEnabled(boolean enabled) {
        if (enabled) {
            timezoneLayout.setOnClickListener(this);
            timezoneLabel.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
            timezoneText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            timezoneLayout.setOnClickListener(null);
            timezoneLabel.setTextColor(getResources().getColor(R.color.btn_enable));
            timezoneText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Turning auto sync off also disables the timezone row, keeping the two tied together.
     */
    private void setAutoSyncOff() {
        autoSyncOn = false;
        autoSetupTimeSwitch.setToggleOff();
        setTimezoneEnabled(false);
    }

    /**
     * Turning auto sync on re-enables the timezone row and its click listener.
     */
    private void setAutoSyncOn() {
        autoSyncOn = true;
        autoSetupTimeSwitch.setToggleOn();
        setTimezoneEnabled(true);
    }

    /**
     * Runs for result code 1442103. It stores the returned string, shows its name part, and sends
     * only the "GMT..." part as the timezone setting; for example, "X GMT+08:00" shows "X " and
     * sends "GMT+08:00".
     */
    private void onTimezoneResult(Intent data) {
        timezone = data.getStringExtra("current_timezoon");
        timezoneText.setText(splitTimezone(timezone)[0]);
        NameValuePair item = new NameValuePair();
        item.name = "timezone";
        item.value = splitTimezone(timezone)[1];
        List<NameValuePair> items = new ArrayList<>();
        items.add(item);
        CloudCommandManager.getInstance().modifySettingInfo(items);
    }

    private void openIflytekTv() {
        // Opens TV control when the phone and device are connected and the device is neither
        // playing nor working, passing the last reported open state.
        if (isVboxReady()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else {
                Intent intent = new Intent(this, IflytekTvControlActivity.class);
                intent.putExtra("isOpen", iflytekTvOpen);
                startActivity(intent);
            }
        }
    }

    /**
     * The switch and timezone row change at once, before the device answers. The device is sent
     * "0" when turning off and "1" when turning on, as a single-item settings change.
     */
    private void toggleAutoSync() {
        if (isVboxReady()) {
            NameValuePair item = new NameValuePair();
            item.name = "autosynctime";
            if (autoSyncOn) {
                setAutoSyncOff();
                item.value = "0";
            } else {
                setAutoSyncOn();
                item.value = "1";
            }
            List<NameValuePair> items = new ArrayList<>();
            items.add(item);
            CloudCommandManager.getInstance().modifySettingInfo(items);
        }
    }

    /**
     * Does nothing until a boot_autoplay reply has made recommendEnabled true. The dialog's OK
     * button flips the switch, writes the new value into autoPlayItem and sends it; the cancel
     * button only closes the dialog.
     */
    private void toggleRecommend() {
        if (recommendEnabled) {
            CustomDialog
                    .newInstance()
                    .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                    .setListener(new DialogListener() {
                        @Override
                        public void bind(final ViewHolder viewHolder, final BaseCustomDialog dialog) {
                            if (recommendOn) {
                                viewHolder.setText2(R.id.tv_content,
                                        getString(R.string.start_recom_tip_close));
                            } else {
                                viewHolder.setText2(R.id.tv_content,
                                        getString(R.string.start_recom_tip_open));
                            }
                            viewHolder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                            viewHolder.setTextColor2(R.id.btn_cancel,
                                    getResources().getColor(R.color.color_1481fd));
                            viewHolder.setText2(R.id.btn_ok, getString(R.string.submit));
                            viewHolder.setTextColor2(R.id.btn_ok,
                                    getResources().getColor(R.color.color_1481fd));
                            viewHolder.setText2(R.id.tv_content,
                                    getString(R.string.close_noti_tip));
                            viewHolder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The value sent is the opposite of recommendOn as it stood
                                    // when OK was pressed, and the flag is flipped afterwards; if
                                    // recommendation was on, "0" is sent and recommendOn becomes
                                    // false.
                                    if (recommendOn) {
                                        autoPlayItem.value = "0";
                                        recommendSwitch.setToggleOff();
                                    } else {
                                        autoPlayItem.value = "1";
                                        recommendSwitch.setToggleOn();
                                    }
                                    recommendText.setTextColor(getResources()
                                            .getColor(R.color.list_item_song_seletor));
                                    recommendOn = !recommendOn;
                                    List<NameValuePair> items = new ArrayList<>();
                                    items.add(autoPlayItem);
                                    CloudCommandManager.getInstance().modifySettingInfo(items);
                                    dialog.dismiss();
                                }
                            });
                            viewHolder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    private void showResetDialog() {
        // Only the positive button acts; the negative button leaves the device untouched.
        ResetDialog dialog = new ResetDialog(this);
        dialog.setListener(new ResetDialog.ResetListener() {
            @Override
            public void onPositive() {
                resetDevice();
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    /**
     * Each model opens its own first link-network screen. For K, O, M, N and L, a connected, idle
     * device goes straight to SoundWaveStepTwo, started for a result with request code 0. A
     * connected device that is playing or working gets a toast instead, and a disconnected one
     * gets the model's first step. Models M and N store link type 2, L stores 1, and the final
     * fallback stores 0.
     */
    private void openLinkNet() {
        if (DeviceSkinManager.getInstance().isDeviceModelB()) {
            Intent intent = new Intent(this, YouthLinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelE()) {
            Intent intent = new Intent(this, HL01LinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelG()) {
            Intent intent = new Intent(this, OL01LinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelH()) {
            Intent intent = new Intent(this, EdifierLinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelP()) {
            Intent intent = new Intent(this, EdifierS2000LinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelF()) {
            Intent intent = new Intent(this, HL02LinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelJ()) {
            Intent intent = new Intent(this, CL01LinkNetOne.class);
            startActivity(intent);
        } else if (DeviceSkinManager.getInstance().isDeviceModelK()) {
            if (CloudCommandManager.getInstance().isConnected()) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    Intent intent = new Intent(this, SoundWaveStepTwo.class);
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(this, A3LinkNetOne.class);
                startActivity(intent);
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelO()) {
            if (CloudCommandManager.getInstance().isConnected()) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    Intent intent = new Intent(this, SoundWaveStepTwo.class);
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(this, SonyLinkNetOne.class);
                startActivity(intent);
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelM()) {
            VboxPrefs.getInstance().setVboxTypeLinkNet(2);
            if (CloudCommandManager.getInstance().isConnected()) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    Intent intent = new Intent(this, SoundWaveStepTwo.class);
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(this, AfantyLinkOneActivity.class);
                startActivity(intent);
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelN()) {
            VboxPrefs.getInstance().setVboxTypeLinkNet(2);
            if (CloudCommandManager.getInstance().isConnected()) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    Intent intent = new Intent(this, SoundWaveStepTwo.class);
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(this, XinchengLinkOneActivity.class);
                startActivity(intent);
            }
        } else if (DeviceSkinManager.getInstance().isDeviceModelL()) {
            VboxPrefs.getInstance().setVboxTypeLinkNet(1);
            if (CloudCommandManager.getInstance().isConnected()) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    Intent intent = new Intent(this, SoundWaveStepTwo.class);
                    startActivityForResult(intent, 0);
                }
            } else {
                VboxPrefs.getInstance().setVboxTypeLinkNet(1);
                Intent intent = new Intent(this, NewEnterWifiActivity.class);
                startActivity(intent);
            }
        } else {
            // Models not matched above: a parsed version above 200080 follows the same connected
            // and idle rule, with NewEnterWifiActivity when disconnected. A version of 200080 or
            // lower goes straight to NewEnterWifiActivity, and an empty version only shows a
            // toast.
            VboxPrefs.getInstance().setVboxTypeLinkNet(0);
            String vboxVer = VboxPrefs.getInstance().getVboxVersion();
            if (StringUtils.isNotEmpty(vboxVer)) {
                int versionNum = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer));
                if (versionNum > 200080) {
                    if (CloudCommandManager.getInstance().isConnected()) {
                        if (CloudCommandManager.getInstance().isPlayingMode) {
                            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                        } else if (CloudCommandManager.getInstance().isWorkingState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                        } else {
                            Intent intent = new Intent(this, SoundWaveStepTwo.class);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        Intent intent = new Intent(this, NewEnterWifiActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, NewEnterWifiActivity.class);
                    startActivity(intent);
                }
            } else {
                ToastUtil.showToast(getString(R.string.no_qry_vbox_version));
            }
        }
    }

    /**
     * Checks phone network, device connection, playing mode, then working state. The playing check
     * applies only when the stored version is known and parses below 305311; 305310 while playing
     * is refused, but 305311 while playing goes through. Models M and N open SetWakeWordsActivity,
     * and the rest open SetWakeWordActivity.
     */
    private void openWakeUpSettings() {
        String vboxVer = VboxPrefs.getInstance().getVboxVersion();
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (StringUtils.isNotEmpty(vboxVer)
                && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer)) < 305311
                && CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        } else if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
        } else {
            Intent intent;
            if (DeviceSkinManager.getInstance().isDeviceModelM()
                    || DeviceSkinManager.getInstance().isDeviceModelN()) {
                intent = new Intent(this, SetWakeWordsActivity.class);
            } else {
                intent = new Intent(this, SetWakeWordActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Needs phone network, a device connection and a device not in working state before opening
     * Bluetooth control.
     */
    private void openBlueTooth() {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
        } else {
            Intent intent = new Intent(this, BlueToothControlActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens BaseInfoActivity after a run of fast taps. A tap 500 ms or more after the previous one
     * resets the count to 0, and each tap under 500 ms adds one. Starting from a slow tap, the
     * tenth tap of the run reaches 9 and opens the screen, and each further fast tap opens it
     * again.
     */
    private void countVersionTap() {
        if (System.currentTimeMillis() - lastTapTime < 500L) {
            tapCount++;
            if (tapCount >= 9) {
                Intent intent = new Intent(this, BaseInfoActivity.class);
                startActivity(intent);
            }
        } else {
            tapCount = 0;
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Same counting as countVersionTap, sharing its counter and time, but opens
     * TTsControlActivity.
     */
    private void countTitleTap() {
        if (System.currentTimeMillis() - lastTapTime < 500L) {
            tapCount++;
            if (tapCount >= 9) {
                Intent intent = new Intent(this, TTsControlActivity.class);
                startActivity(intent);
            }
        } else {
            tapCount = 0;
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Looks up each row and attaches this activity as click listener. The version row also gets a
     * long-click listener, and the serial row gets both.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        titleText = (TextView) findViewById(R.id.base_title);
        titleText.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.about_vbox_nickname_tv);
        linkNetText = (TextView) findViewById(R.id.vbox_link_net_tv);
        currentUpdateText = (TextView) findViewById(R.id.more_curr_vbox_update);
        nicknameLayout = (RelativeLayout) findViewById(R.id.about_vbox_nickname);
        nicknameLayout.setOnClickListener(this);
        linkNetLayout = (RelativeLayout) findViewById(R.id.vbox_link_net_layout);
        linkNetLayout.setOnClickListener(this);
        wakeUpLayout = (RelativeLayout) findViewById(R.id.vbox_wake_up_layout);
        wakeUpLayout.setOnClickListener(this);
        wakeUpText = (TextView) findViewById(R.id.vbox_wake_up_tv);
        locationLayout = (RelativeLayout) findViewById(R.id.vbox_location);
        locationLayout.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.vbox_location_tv);
        locationText.setText(VboxPrefs.getInstance().getVboxAreaProvince());
        versionText = (TextView) findViewById(R.id.about_vbox_version_tv);
        snText = (TextView) findViewById(R.id.about_vbox_sn_tv);
        snLayout = (RelativeLayout) findViewById(R.id.about_vbox_sn);
        snLayout.setOnLongClickListener(this);
        locationLine = findViewById(R.id.vbox_location_line);
        resetText = (TextView) findViewById(R.id.vbox_reset_tv);
        phoneVersionText = (TextView) findViewById(R.id.about_vbox_phone_version);
        versionLayout = (RelativeLayout) findViewById(R.id.about_vbox_version);
        versionLayout.setOnLongClickListener(this);
        versionLayout.setOnClickListener(this);
        resetTipText = (TextView) findViewById(R.id.about_vbox_reset_tip);
        resetTipText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        snLayout.setOnClickListener(this);
        recommendText = (TextView) findViewById(R.id.start_recomment_text);
        recommendSwitch = (ToggleButton) findViewById(R.id.start_recomment_switch);
        recommendSwitch.setOnClickListener(this);
        wakeUpLine = findViewById(R.id.vbox_wake_up_line);
        autoSetupTimeText = (TextView) findViewById(R.id.auto_setuptime_text);
        autoSetupTimeSwitch = (ToggleButton) findViewById(R.id.auto_setuptime_switch);
        autoSetupTimeSwitch.setOnClickListener(this);
        timezoneLayout = (RelativeLayout) findViewById(R.id.choose_timezone_layout);
        timezoneLayout.setOnClickListener(this);
        timezoneLabel = (TextView) findViewById(R.id.choose_timezone_tv);
        timezoneText = (TextView) findViewById(R.id.choose_timezone_location);
        // The timezone row starts disabled until a settings reply turns auto time sync on.
        setTimezoneEnabled(false);
        selfSettingLayout = (RelativeLayout) findViewById(R.id.self_setting);
        selfSettingLayout.setOnClickListener(this);
        serviceLayout = (RelativeLayout) findViewById(R.id.vbox_service);
        serviceLayout.setOnClickListener(this);
        voiceprintLayout = (RelativeLayout) findViewById(R.id.voiceprint_recognition);
        voiceprintLayout.setOnClickListener(this);
        ttsLayout = (RelativeLayout) findViewById(R.id.vbox_tts_layout);
        ttsLayout.setOnClickListener(this);
        ttsText = (TextView) findViewById(R.id.vbox_tts_tv);
        blueLayout = (RelativeLayout) findViewById(R.id.vbox_blue);
        blueLayout.setOnClickListener(this);
        iflytekTvLayout = (RelativeLayout) findViewById(R.id.vbox_iflytektv);
        iflytekTvLayout.setOnClickListener(this);
        iflytekTvState = (TextView) findViewById(R.id.vbox_iflytektv_state);
    }

    /**
     * Builds the model-dependent layout and starts the first requests; timezoneMap is loaded first
     * so it is ready before any timezone reply reaches onTracksReceived.
     */
    private void initData() {
        timezoneMap = CloudCommandManager.getInstance().getTimezoneMap(this);

        UpgradeManager.getInstance().checkUpgrade(updateListener);
        phoneVersionText.setText(getString(R.string.version) + "：" + AppUtils.getVersionName(this, false));

        // The wake word row, location line and service line show only for models C, K, O, L, M and
        // N.
        if (!DeviceSkinManager.getInstance().isDeviceModelC()
                && !DeviceSkinManager.getInstance().isDeviceModelK()
                && !DeviceSkinManager.getInstance().isDeviceModelO()
                && !DeviceSkinManager.getInstance().isDeviceModelL()
                && !DeviceSkinManager.getInstance().isDeviceModelM()
                && !DeviceSkinManager.getInstance().isDeviceModelN()) {
            wakeUpLayout.setVisibility(View.GONE);
            locationLine.setVisibility(View.GONE);
            findViewById(R.id.vbox_service_line).setVisibility(View.GONE);
        } else {
            wakeUpLayout.setVisibility(View.VISIBLE);
            locationLine.setVisibility(View.VISIBLE);
            findViewById(R.id.vbox_service_line).setVisibility(View.VISIBLE);
        }
        // The service row shows only for models C, L, M and N.
        if (DeviceSkinManager.getInstance().isDeviceModelC()
                || DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()
                || DeviceSkinManager.getInstance().isDeviceModelN()) {
            serviceLayout.setVisibility(View.VISIBLE);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
        String vboxVer = VboxPrefs.getInstance().getVboxVersion();
        if (!DeviceSkinManager.getInstance().isDeviceModelC()
                && !DeviceSkinManager.getInstance().isDeviceModelI()
                || !StringUtils.isNotEmpty(vboxVer)
                || Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer)) <= 222171) {
            findViewById(R.id.self_setting).setVisibility(View.GONE);
            findViewById(R.id.self_setting_line).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelK()) {
            findViewById(R.id.self_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.self_setting_line).setVisibility(View.VISIBLE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelO()) {
            findViewById(R.id.self_setting).setVisibility(View.GONE);
            findViewById(R.id.self_setting_line).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelD()) {
            findViewById(R.id.self_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.self_setting_line).setVisibility(View.VISIBLE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()
                || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.self_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.self_setting_line).setVisibility(View.VISIBLE);
        }
        // Model F shows the auto time and timezone rows; other models keep the layout's default
        // visibility for them.
        if (DeviceSkinManager.getInstance().isDeviceModelF()) {
            findViewById(R.id.auto_setuptime_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_setuptime_line).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_timezone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_timezone_line).setVisibility(View.VISIBLE);
        }
        // The TTS row shows for model C with a parsed version of 307320 or more, and for L, M and
        // N regardless of version.
        if (DeviceSkinManager.getInstance().isDeviceModelC()
                && StringUtils.isNotEmpty(vboxVer)
                && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer)) >= 307320
                || DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()
                || DeviceSkinManager.getInstance().isDeviceModelN()) {
            ttsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.vbox_tts_line).setVisibility(View.VISIBLE);
        } else {
            ttsLayout.setVisibility(View.GONE);
            findViewById(R.id.vbox_tts_line).setVisibility(View.GONE);
        }
        // The Bluetooth row is forced visible only for model L, and the TV control row only for L,
        // M and N.
        if (DeviceSkinManager.getInstance().isDeviceModelL()) {
            findViewById(R.id.vbox_blue).setVisibility(View.VISIBLE);
            findViewById(R.id.vbox_blue_line).setVisibility(View.VISIBLE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()
                || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.vbox_iflytektv).setVisibility(View.VISIBLE);
            findViewById(R.id.vbox_iflytektv_line).setVisibility(View.VISIBLE);
        }
        // The voiceprint row is hidden here for every model.
        if (DeviceSkinManager.getInstance().isDeviceModelM()) {
            voiceprintLayout.setVisibility(View.GONE);
        } else {
            voiceprintLayout.setVisibility(View.GONE);
        }

        snText.setText(VboxPrefs.getInstance().getLinkVboxName(false));
        titleText.setText(getString(R.string.vbox_setting));

        httpRequest = new VboxApiClient();
        // The nickname is fetched over HTTP, separately from the device command channel.
        httpRequest.requestNickNameInfo(nicknameCallback);

        // Registering the command listener before the settings request lets the autosynctime and
        // timezone replies reach onTracksReceived.
        CloudCommandManager.getInstance().addCommandListener(cloudListener);
        List<String> setUps = new ArrayList<>();
        setUps.add("autosynctime");
        setUps.add("timezone");
        CloudCommandManager.getInstance().requestSettingInfo(setUps);
        CloudCommandManager.getInstance().addConnectionStateListener(connectionListener);
    }

    /**
     * Clears the device data through CloudCommandManager, shows a loading dialog that
     * resetCallback dismisses, and sets switchDialogShown to false. It then sends the server
     * request on a new client whose reply goes to resetCallback.
     */
    private void resetDevice() {
        CloudCommandManager.getInstance().clearDeviceData();
        showLoadingDialog(0);
        CloudCommandManager.getInstance().switchDialogShown = false;
        VboxApiClient httpRequest = new VboxApiClient();
        httpRequest.requestEmptyAction(resetCallback);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the marker's space in the row when no upgrade is found.
     */
    private void setUpdateIndicator(boolean show) {
        if (show) {
            currentUpdateText.setVisibility(View.VISIBLE);
        } else {
            currentUpdateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dialog starts with the current nickname. When a new name is set, the old and new names
     * are reported as a JSON pair, the app is told to refresh and notify its state listeners, and
     * the row shows the new name. The window flags and soft input mode are set after show(), then
     * the keyboard is toggled.
     */
    private void editNickname() {
        NicknameDialog dialog = new NicknameDialog(this, nicknameText.getText().toString());
        dialog.setListener(new NicknameDialog.NicknameCallback() {
            @Override
            public void onNicknameSet(String nickname) {
                // The old name is read from the row before the last line of this callback
                // overwrites it.
                RenamePair renamePair = new RenamePair(nicknameText.getText().toString(), nickname);
                StatsReporter.getInstance().reportVboxEdit(AboutDINGDONGActivity.this, "3",
                        JsonUtils.toJson(renamePair), "1", "", VboxPrefs.getInstance().getLinkVboxName(false));
                app.triggerRefresh();
                app.notifyStateListeners();
                ToastUtil.showToast(R.string.set_nickname_success);
                nicknameText.setText(nickname);
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.toggleSoftInput(0, 2);
    }

    /**
     * Shared gate for most actions. It shows a toast for the first failed condition, checking
     * phone network first and then device connection, and returns true only when both hold.
     */
    private boolean isVboxReady() {
        boolean isReady = false;
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else {
            isReady = true;
        }
        return isReady;
    }
}
