/*
 * Shows a device settings screen that first fills its controls from values cached in VboxPrefs and
 * then replaces them with values reported through CloudCommandManager. loadSettings picks which
 * rows are visible from the device model and the stored version. It then seeds the controls from
 * prefs, registers a command listener and a connection listener, and requests seven setting keys.
 * The reply reaches settingsCallback, which sets the local flags, views and prefs. Taps go through
 * onClick; most changes must first pass canOperateVbox, after which the UI and prefs change at
 * once and one name/value pair is sent with modifySettingInfo. When the connection drops, rows are
 * greyed and most local flags are cleared.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelfSettingNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private ImageView backButton;
    private TextView titleText;
    private ToggleButton startRecommendSwitch;
    private TextView startRecommendText;
    private ToggleButton playTipsSwitch;
    private TextView playTipsText;
    private ToggleButton autoStopSwitch;
    private TextView autoStopText;
    private RelativeLayout aiuiLayout;
    private TextView aiuiText;
    private TextView aiuiDurationText;
    private TextView alarmVolumeTip;
    private SeekBar alarmVolumeSeekBar;
    private RelativeLayout intelligentDialogLayout;
    private TextView iflytekTvStatusText;
    private TextView iflytekTvText;
    /**
     * Gate for the start-row switch, not its value: it becomes true whenever boot_autoplay is
     * reported or the device connects, and false when the device goes offline. While it is false,
     * onClick ignores taps on that switch for most models.
     */
    private boolean startRecommendOn = false;
    /**
     * Current boot_autoplay value, flipped by toggleBootAutoplay; unlike the other flags it is not
     * cleared at the start of onTracksReceived, so it keeps its last value when a reply lacks the
     * key.
     */
    private boolean bootAutoplayOn = false;
    private boolean playTipsOn = false;
    private boolean autoPauseOn = false;
    private boolean aiuiOn = false;
    /**
     * Seek bar position captured when a drag starts; it is restored if the drag ends while
     * canOperateVbox refuses the change.
     */
    private int savedVolume = 0;
    private int savedAiuiDuration = 0;
    private String cachedVersion = "";

    private boolean iflytekTvOn = false;
    /**
     * Handles the reply to requestSettingInfo; keys are matched case-insensitively, and a value
     * counts as on only when it is "1".
     */
    private CommandListener settingsCallback = new NoOpCommandListener() {
        @Override
        public void onTracksReceived(List<NameValuePair> list) {
            super.onTracksReceived(list);
            // Closes the loading dialog that onCreate opened before the request was sent.
            dismissDialog();
            boolean needToSaveAiuiSetting = false;
            // Flags are cleared first so that a setting missing from the reply reads as off;
            // bootAutoplayOn is not among them.
            startRecommendOn = false;
            playTipsOn = false;
            aiuiOn = false;
            autoPauseOn = false;

            // aiui_timeout may come before or after aiui in the list, so its value is only held
            // here and applied after the loop.
            boolean needToSaveAiuiDuration = false;
            String duration = "0";
            for (NameValuePair pair : list) {
                if (pair.name.equalsIgnoreCase("boot_autoplay")) {
                    if ("1".equalsIgnoreCase(pair.value)) {
                        enableBootAutoplay();
                    } else {
                        disableBootAutoplay();
                    }
                } else if (pair.name.equalsIgnoreCase("playtips")) {
                    if ("1".equalsIgnoreCase(pair.value)) {
                        enablePlayTips();
                    } else {
                        disablePlayTips();
                    }
                } else if (pair.name.equalsIgnoreCase("aiui")) {
                    if ("1".equalsIgnoreCase(pair.value)) {
                        enableAiui(false);
                        needToSaveAiuiSetting = true;
                    } else {
                        disableAiui(false);
                        // When aiui is off, the duration row shows the fixed off label and the
                        // stored timeout becomes 0, whatever aiui_timeout says.
                        aiuiDurationText.setText("关闭");
                        VboxPrefs.getInstance().setSettingItemAiuiTimeout(0);
                    }
                } else if (pair.name.equalsIgnoreCase("aiui_timeout")) {
                    // An empty value leaves duration at "0" and the save flag unset.
                    if (StringUtils.isNotEmpty(pair.value)) {
                        duration = pair.value;
                        needToSaveAiuiDuration = true;
                    }
                } else if (pair.name.equalsIgnoreCase("auto_pause")) {
                    if ("1".equalsIgnoreCase(pair.value)) {
                        enableAutoPause();
                    } else {
                        disableAutoPause();
                    }
                } else if (pair.name.equalsIgnoreCase("alarm_volume")) {
                    if (StringUtils.isNotEmpty(pair.value)) {
                        // The value must be a decimal integer, because Integer.valueOf throws
                        // NumberFormatException otherwise; the same number sets the seek bar, the
                        // text tip and the stored alarm volume.
                        int volume = Integer.valueOf(pair.value);
                        alarmVolumeSeekBar.setProgress(volume);
                        alarmVolumeTip.setText(pair.value);
                        VboxPrefs.getInstance().setAlarmVolume(volume);
                    }
                } else if (pair.name.equalsIgnoreCase("iflytek_tv")) {
                    if ("1".equalsIgnoreCase(pair.value)) {
                        enableIflytekTv();
                    } else {
                        disableIflytekTv();
                    }
                }
            }

            // The duration is applied only when the reply had aiui=1 and a non-empty aiui_timeout.
            // For example, [aiui=1, aiui_timeout=60] shows the duration_60 text and stores 60,
            // while [aiui_timeout=60] alone changes nothing here.
            if (needToSaveAiuiSetting && needToSaveAiuiDuration) {
                int aiuiDuration = Integer.valueOf(duration);
                aiuiDurationText.setText(durationToText(aiuiDuration));
                VboxPrefs.getInstance().setSettingItemAiuiTimeout(aiuiDuration);
            }
        }
    };
    /**
     * Each update method colours its row as active when connected. When disconnected, it greys the
     * row and, for most rows, clears the flag and turns the switch off.
     */
    private CloudCommandManager.ConnectionStateListener connectionListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean isConnected) {
            updatePlayTipsText(isConnected);
            applyStartRecommend(isConnected);
            updateAiuiText(isConnected);
            updateAutoPauseText(isConnected);
            updateIflytekTvText(isConnected);
        }

        @Override
        public void onBindSuccess(boolean success) {
        }
    };
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            savedVolume = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On success the new volume is sent as a single alarm_volume pair and stored;
            // otherwise the bar snaps back to where the drag began, and canOperateVbox has already
            // shown its toast.
            if (canOperateVbox()) {
                NameValuePair pair = new NameValuePair();
                pair.name = "alarm_volume";
                pair.value = String.valueOf(seekBar.getProgress());
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(pair);
                CloudCommandManager.getInstance().modifySettingInfo(pairs);
                VboxPrefs.getInstance().setAlarmVolume(seekBar.getProgress());
            } else {
                alarmVolumeSeekBar.setProgress(savedVolume);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_setting_new_layout);
        // The loading dialog stays up until settingsCallback gets the reply and dismisses it;
        // initViews must run before loadSettings because loadSettings reads the view fields that
        // initViews fills.
        showLoadingDialog(0);
        initViews();
        loadSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // 101 is the request code used when the aiui row opens AiuiTimeChooseActivity, and
                // a missing extra falls back to 30; only the label changes here, not prefs or the
                // device.
                int duration = data.getIntExtra("choose_aiui_duration", 30);
                aiuiDurationText.setText(durationToText(duration));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CloudCommandManager.getInstance().requestWakeWords();

        // Paired with FlowerCollector.onPause in onPause.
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
        // Unregisters the two listeners that loadSettings added, pairing each add with a remove
        // over the activity's lifetime.
        CloudCommandManager.getInstance().removeCommandListener(settingsCallback);
        CloudCommandManager.getInstance().removeConnectionStateListener(connectionListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.start_recomment_switch:
                if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelI() || DeviceSkinManager.getInstance().isDeviceModelL())
                        && canOperateVbox() && startRecommendOn || DeviceSkinManager.getInstance().isDeviceModelN()) {
                    toggleBootAutoplay();
                }
                if (DeviceSkinManager.getInstance().isDeviceModelD()) {
                    if (startRecommendOn) {
                        toggleBootAutoplay();
                    }
                }
                break;
            case R.id.play_tips_switch:
                // Both switches toggle only when canOperateVbox passes; a refused tap leaves the
                // flag, switch and prefs unchanged.
                if (canOperateVbox()) {
                    togglePlayTips();
                }
                break;
            case R.id.auto_stop_layout_tips_switch:
                if (canOperateVbox()) {
                    toggleAutoPause();
                }
                break;
            case R.id.aiui_layout:
                if (canOperateVbox()) {
                    // The chosen duration comes back through onActivityResult with request code
                    // 101.
                    startActivityForResult(new Intent(this, AiuiTimeChooseActivity.class), 101);
                }
                break;
            case R.id.intelligent_dialog_layout:
                startActivity(new Intent(this, IntelligentActivity.class));
                break;
            case R.id.iflytek_tv_layout:
                Intent iflytekTvIntent = new Intent(this, IflytekTvControlActivity.class);
                // The child screen gets the last reported state of the iflytek_tv key as the
                // isOpen extra.
                iflytekTvIntent.putExtra("isOpen", iflytekTvOn);
                startActivity(iflytekTvIntent);
                break;
        }
    }

    /**
     * Applies a reported boot_autoplay=1: it opens the row gate, turns the switch on and stores
     * true in prefs. disableBootAutoplay differs only in the value, and both set startRecommendOn
     * to true.
     */
    private void enableBootAutoplay() {
        startRecommendOn = true;
        bootAutoplayOn = true;
        startRecommendSwitch.setToggleOn();
        startRecommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        VboxPrefs.getInstance().setSettingItemStartrecom(true);
    }

    private void disableBootAutoplay() {
        startRecommendOn = true;
        bootAutoplayOn = false;
        startRecommendSwitch.setToggleOff();
        startRecommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        VboxPrefs.getInstance().setSettingItemStartrecom(false);
    }

    /**
     * On connect only the gate and the colour change, and the switch keeps its state. On
     * disconnect the gate closes and the switch is forced off, while bootAutoplayOn and prefs stay
     * as they were.
     */
    private void applyStartRecommend(boolean on) {
        if (on) {
            startRecommendOn = true;
            startRecommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            startRecommendOn = false;
            startRecommendSwitch.setToggleOff();
            startRecommendText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Each enable/disable pair keeps the flag, switch, content description and prefs in step; both
     * the toggle methods and settingsCallback go through these pairs.
     */
    private void enablePlayTips() {
        playTipsOn = true;
        playTipsSwitch.setToggleOn();
        playTipsSwitch.setContentDescription(getString(R.string.open));
        VboxPrefs.getInstance().setSettingItemPlaytips(true);
    }

    private void disablePlayTips() {
        playTipsOn = false;
        playTipsSwitch.setToggleOff();
        playTipsSwitch.setContentDescription(getString(R.string.close));
        VboxPrefs.getInstance().setSettingItemPlaytips(false);
    }

    /**
     * Only the status text and flag change; nothing is stored in prefs for this setting.
     */
    private void enableIflytekTv() {
        iflytekTvStatusText.setText("打开");
        iflytekTvOn = true;
    }

    private void disableIflytekTv() {
        iflytekTvStatusText.setText("关闭");
        iflytekTvOn = false;
    }

    private void enableAutoPause() {
        autoPauseOn = true;
        autoStopSwitch.setToggleOn();
        autoStopSwitch.setContentDescription(getString(R.string.open));
        VboxPrefs.getInstance().setSettingItemAutostop(true);
    }

    private void disableAutoPause() {
        autoPauseOn = false;
        autoStopSwitch.setToggleOff();
        autoStopSwitch.setContentDescription(getString(R.string.close));
        VboxPrefs.getInstance().setSettingItemAutostop(false);
    }

    private void updatePlayTipsText(boolean vboxOnline) {
        if (vboxOnline) {
            playTipsText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            playTipsOn = false;
            playTipsSwitch.setToggleOff();
            playTipsText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Unlike the other row updates, this one changes only the colour and leaves iflytekTvOn as
     * last reported.
     */
    private void updateIflytekTvText(boolean vboxOnline) {
        if (vboxOnline) {
            iflytekTvText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            iflytekTvText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    private void updateAutoPauseText(boolean vboxOnline) {
        if (vboxOnline) {
            autoStopText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            autoPauseOn = false;
            autoStopSwitch.setToggleOff();
            autoStopText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Sets the flag and stores it in prefs; callers handle the duration label themselves.
     */
    private void enableAiui(boolean syncToVbox) {
        aiuiOn = true;
        VboxPrefs.getInstance().setSettingItemAiui(true);
    }

    private void disableAiui(boolean syncToVbox) {
        aiuiOn = false;
        VboxPrefs.getInstance().setSettingItemAiui(false);
    }

    /**
     * Going offline also stores aiui as off in prefs, through disableAiui.
     */
    private void updateAiuiText(boolean vboxOnline) {
        if (vboxOnline) {
            aiuiText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            disableAiui(true);
            aiuiText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Maps the supported durations 0, 15, 30, 60, 120 and 300 to display strings; any other value,
     * such as 45, gives an empty string.
     */
    private String durationToText(int duration) {
        String text = "";
        switch (duration) {
            case 0:
                text = getString(R.string.close);
                break;
            case 15:
                text = getString(R.string.duration_15);
                break;
            case 30:
                text = getString(R.string.duration_30);
                break;
            case 60:
                text = getString(R.string.duration_60);
                break;
            case 120:
                text = getString(R.string.duration_120);
                break;
            case 300:
                text = getString(R.string.duration_300);
                break;
        }
        return text;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: first the
     * device link, then the phone network, then playing mode on older device versions. Callers act
     * only on true and rely on the toast to explain a refusal.
     */
    private boolean canOperateVbox() {
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return false;
        } else if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
            return false;
        } else {
            // An empty stored version skips this check. Otherwise the version is passed through
            // stripNonDigits and parsed: a result of 305310 is below 305311, so the device is
            // refused while isPlayingMode is set, while 305311 and above pass.
            String version = VboxPrefs.getInstance().getVboxVersion();
            if (StringUtils.isNotEmpty(version) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(version)) < 305311) {
                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Flips local state first, then sends one playtips pair with the new value, "0" or "1"; the UI
     * does not wait for the device to confirm.
     */
    private void togglePlayTips() {
        NameValuePair pair = new NameValuePair();
        pair.name = "playtips";
        if (playTipsOn) {
            disablePlayTips();
            pair.value = "0";
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(pair);
            CloudCommandManager.getInstance().modifySettingInfo(pairs);
        } else {
            enablePlayTips();
            pair.value = "1";
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(pair);
            CloudCommandManager.getInstance().modifySettingInfo(pairs);
        }
    }

    /**
     * Same pattern as togglePlayTips, for the auto_pause key.
     */
    private void toggleAutoPause() {
        NameValuePair pair = new NameValuePair();
        pair.name = "auto_pause";
        if (autoPauseOn) {
            disableAutoPause();
            pair.value = "0";
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(pair);
            CloudCommandManager.getInstance().modifySettingInfo(pairs);
        } else {
            enableAutoPause();
            pair.value = "1";
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(pair);
            CloudCommandManager.getInstance().modifySettingInfo(pairs);
        }
    }

    /**
     * The value sent is chosen from the state before the flip; then bootAutoplayOn is inverted and
     * the new state stored. For example, with bootAutoplayOn true it sends "0", shows the switch
     * off and stores false.
     */
    private void toggleBootAutoplay() {
        NameValuePair pair = new NameValuePair();
        pair.name = "boot_autoplay";
        if (bootAutoplayOn) {
            pair.value = "0";
            startRecommendSwitch.setToggleOff();
            startRecommendSwitch.setContentDescription(getString(R.string.close));
        } else {
            pair.value = "1";
            startRecommendSwitch.setToggleOn();
            startRecommendSwitch.setContentDescription(getString(R.string.open));
        }
        startRecommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        bootAutoplayOn = !bootAutoplayOn;
        VboxPrefs.getInstance().setSettingItemStartrecom(bootAutoplayOn);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(pair);
        CloudCommandManager.getInstance().modifySettingInfo(pairs);
    }

    /**
     * Click listeners go to the back button, the three switches, the aiui and intelligent-dialog
     * rows, and the iflytek_tv row and status text; the seek bar uses volumeChangeListener
     * instead.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.base_title);

        startRecommendSwitch = (ToggleButton) findViewById(R.id.start_recomment_switch);
        startRecommendSwitch.setOnClickListener(this);
        startRecommendText = (TextView) findViewById(R.id.start_recomment_text);

        playTipsSwitch = (ToggleButton) findViewById(R.id.play_tips_switch);
        playTipsSwitch.setOnClickListener(this);
        playTipsText = (TextView) findViewById(R.id.play_tips_text);

        autoStopSwitch = (ToggleButton) findViewById(R.id.auto_stop_layout_tips_switch);
        autoStopSwitch.setOnClickListener(this);
        autoStopText = (TextView) findViewById(R.id.auto_stop_layout_tips_text);

        aiuiLayout = (RelativeLayout) findViewById(R.id.aiui_layout);
        aiuiLayout.setOnClickListener(this);
        aiuiText = (TextView) findViewById(R.id.aiui_text);
        aiuiDurationText = (TextView) findViewById(R.id.aiui_duration_text);

        alarmVolumeTip = (TextView) findViewById(R.id.alarm_volume_tip);
        alarmVolumeSeekBar = (SeekBar) findViewById(R.id.alarm_volume_seek_bar);
        alarmVolumeSeekBar.setVisibility(View.VISIBLE);
        alarmVolumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
        intelligentDialogLayout = (RelativeLayout) findViewById(R.id.intelligent_dialog_layout);
        intelligentDialogLayout.setOnClickListener(this);

        findViewById(R.id.iflytek_tv_layout).setOnClickListener(this);
        iflytekTvStatusText = (TextView) findViewById(R.id.iflytek_tv_switch);
        iflytekTvStatusText.setOnClickListener(this);
        iflytekTvText = (TextView) findViewById(R.id.iflytek_tv_text);
    }

    /**
     * Each feature row's visibility is set in two steps. First the row is hidden when the model is
     * neither C nor I, the stored version is empty, or its parsed digits are at or below that
     * feature's threshold. Then it is forced visible for models L, M and N, and because that step
     * runs later, it wins for those models.
     */
    private void loadSettings() {
        titleText.setText(getString(R.string.self_setting_title));
        cachedVersion = VboxPrefs.getInstance().getVboxVersion();
        if (!DeviceSkinManager.getInstance().isDeviceModelC() && !DeviceSkinManager.getInstance().isDeviceModelI()
                || !StringUtils.isNotEmpty(cachedVersion) || Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) <= 222171) {
            findViewById(R.id.start_recomment_layout).setVisibility(View.GONE);
            findViewById(R.id.start_recomment_switch_line).setVisibility(View.GONE);
            findViewById(R.id.start_recomment_description).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.start_recomment_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.start_recomment_switch_line).setVisibility(View.VISIBLE);
            findViewById(R.id.start_recomment_description).setVisibility(View.VISIBLE);
        }
        // Model D gets the start row only from version 111035 up; it already failed the C/I test
        // above, so without this block the row stays hidden.
        if (DeviceSkinManager.getInstance().isDeviceModelD()) {
            if (StringUtils.isNotEmpty(cachedVersion) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) >= 111035) {
                findViewById(R.id.start_recomment_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.start_recomment_switch_line).setVisibility(View.VISIBLE);
                findViewById(R.id.start_recomment_description).setVisibility(View.VISIBLE);
            }
        }

        if (!DeviceSkinManager.getInstance().isDeviceModelC() && !DeviceSkinManager.getInstance().isDeviceModelI()
                || !StringUtils.isNotEmpty(cachedVersion) || Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) <= 224189) {
            findViewById(R.id.play_tips_layout).setVisibility(View.GONE);
            findViewById(R.id.playtips_up_line).setVisibility(View.GONE);
            findViewById(R.id.play_tips_description).setVisibility(View.GONE);
        }

        if (DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.play_tips_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playtips_up_line).setVisibility(View.VISIBLE);
            findViewById(R.id.play_tips_description).setVisibility(View.VISIBLE);
        }

        if (DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager.getInstance().isDeviceModelI()) {
            if (StringUtils.isNotEmpty(cachedVersion) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) > 300257) {
                findViewById(R.id.aiui_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.aiui_line).setVisibility(View.VISIBLE);
                findViewById(R.id.aiui_switch_description).setVisibility(View.VISIBLE);
            }
        }

        if (DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.aiui_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_line).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_switch_description).setVisibility(View.VISIBLE);
        }

        if (!DeviceSkinManager.getInstance().isDeviceModelC() && !DeviceSkinManager.getInstance().isDeviceModelI()
                || !StringUtils.isNotEmpty(cachedVersion) || Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) <= 300261) {
            findViewById(R.id.auto_stop_layout).setVisibility(View.GONE);
            findViewById(R.id.auto_stop_up_line).setVisibility(View.GONE);
            findViewById(R.id.auto_stop_description).setVisibility(View.GONE);
        }

        if (DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.auto_stop_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_stop_up_line).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_stop_description).setVisibility(View.VISIBLE);
        }

        // Uses < rather than <=, so version 300273 itself keeps the alarm volume row.
        if (!DeviceSkinManager.getInstance().isDeviceModelC() && !DeviceSkinManager.getInstance().isDeviceModelI()
                || !StringUtils.isNotEmpty(cachedVersion) || Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(cachedVersion)) < 300273) {
            findViewById(R.id.alarm_volume_layout).setVisibility(View.GONE);
            findViewById(R.id.alarm_volume_line).setVisibility(View.GONE);
            findViewById(R.id.alarm_volume_title_tip).setVisibility(View.GONE);
        }

        if (DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.alarm_volume_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.alarm_volume_line).setVisibility(View.VISIBLE);
            findViewById(R.id.alarm_volume_title_tip).setVisibility(View.VISIBLE);
        }

        // The intelligent dialog row is only ever made visible here, for five models; other models
        // keep the layout's visibility.
        if (DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager.getInstance().isDeviceModelI() || DeviceSkinManager.getInstance().isDeviceModelL() || DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            findViewById(R.id.intelligent_dialog_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.intelligent_dialog_line).setVisibility(View.VISIBLE);
            findViewById(R.id.intelligent_dialog_description).setVisibility(View.VISIBLE);
        }
        // Cached prefs are shown first, and settingsCallback overwrites them when the reply
        // arrives; the command listener is registered before the request, so even an immediate
        // reply reaches it.
        syncSwitchStates();
        CloudCommandManager.getInstance().addCommandListener(settingsCallback);
        List<String> keys = new ArrayList<String>();
        keys.add("boot_autoplay");
        keys.add("playtips");
        keys.add("aiui");
        keys.add("aiui_timeout");
        keys.add("auto_pause");
        keys.add("alarm_volume");
        keys.add("iflytek_tv");
        CloudCommandManager.getInstance().requestSettingInfo(keys);
        CloudCommandManager.getInstance().addConnectionStateListener(connectionListener);
    }

    /**
     * Seeds three switches, the aiui duration label and the alarm volume from prefs; a stored -1
     * for either number leaves that view as laid out. The flags are not set here, so taps before
     * the reply act on their initial false values.
     */
    private void syncSwitchStates() {
        if (VboxPrefs.getInstance().getSettingItemPlaytips()) {
            playTipsSwitch.setToggleOn(false);
        } else {
            playTipsSwitch.setToggleOff(false);
        }
        if (VboxPrefs.getInstance().getSettingItemAutostop()) {
            autoStopSwitch.setToggleOn(false);
        } else {
            autoStopSwitch.setToggleOff(false);
        }
        if (VboxPrefs.getInstance().getSettingItemStartrecom()) {
            startRecommendSwitch.setToggleOn(false);
        } else {
            startRecommendSwitch.setToggleOff(false);
        }
        if (-1 != VboxPrefs.getInstance().getSettingItemAiuiTimeout()) {
            int aiuiDuration = VboxPrefs.getInstance().getSettingItemAiuiTimeout();
            aiuiDurationText.setText(durationToText(aiuiDuration));
        }
        if (-1 != VboxPrefs.getInstance().getAlarmVolume()) {
            alarmVolumeSeekBar.setProgress(VboxPrefs.getInstance().getAlarmVolume());
        }
    }
}
