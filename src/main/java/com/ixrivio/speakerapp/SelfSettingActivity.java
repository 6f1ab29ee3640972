/*
 * Shows and edits a device's remote settings (boot autoplay, play tips, AIUI with its wait time,
 * auto pause and alarm volume) through CloudCommandManager, and mirrors each value into VboxPrefs.
 * On creation it binds the views, shows or hides each setting row by device model and firmware
 * version, and paints the switches from the cached prefs. It then registers its listeners and asks
 * the manager for the six setting names. Replies reach playerListener, which overwrites the local
 * flags, switches, seek bars and prefs. Connection changes reach stateListener, which greys out
 * rows while disconnected. Taps and seek-bar releases must pass isServiceAvailable; the UI and
 * prefs then change at once and the new name/value pairs go out through modifySettingInfo.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.StringUtils;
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

/**
 * Each boolean flag below is the activity's own copy of a remote setting. The toggle methods read
 * it to choose which value to send, so it must stay in step with the matching ToggleButton. Every
 * setXxxOn/Off helper updates the flag, the switch and VboxPrefs together.
 */
public class SelfSettingActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton recommendSwitch;

    private ToggleButton playTipsSwitch;

    private ToggleButton autoStopSwitch;

    private ToggleButton aiuiSwitch;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Holds the boot_autoplay entry most recently received from the device, and toggleBootAutoplay
     * sends this same object back. Its name decides in updateRecommendView whether the recommend
     * switch becomes clickable again after a reconnect.
     */
    private NameValuePair bootAutoplaySetting = new NameValuePair();
    /**
     * Gates taps on the recommend switch in onClick. It is not the switch's on/off state, which
     * recommendOn holds. Both setBootAutoplayOn and setBootAutoplayOff set it true, so any
     * received boot_autoplay entry enables the switch, whatever its value.
     */
    private boolean bootAutoplayOn = false;
    private boolean recommendOn = false;
    private boolean playTipsOn = false;
    private boolean autoPauseOn = false;
    private boolean aiuiOn = false;

    private TextView recommendText;
    private TextView playTipsText;
    private TextView autoStopText;
    private TextView aiuiText;
    private SeekBar aiuiWaitTimeSeekBar;
    private SeekBar alarmVolumeSeekBar;
    private TextView aiuiWaitTimeStartTip;
    private TextView aiuiWaitTimeTip;
    private TextView alarmVolumeTip;
    /**
     * These two hold the seek-bar positions captured at touch start. A release is rolled back to
     * them when the device cannot take the change.
     */
    private int alarmVolumeLastProgress = 0;
    private int aiuiLastProgress = 0;

    private View wakeUpLine;
    private final static String storagePath = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Receives the device's reply to requestSettingInfo as name/value pairs. Names are matched
     * without regard to case, and only the value "1" counts as on; any other value, including
     * null, counts as off.
     */
    private CommandListener playerListener = new NoOpCommandListener() {

        @Override
        public void onTracksReceived(List<NameValuePair> settings) {
            super.onTracksReceived(settings);

            // The flags are cleared first, so a setting missing from the reply is treated as off
            // for later toggles. recommendOn is not cleared here.
            bootAutoplayOn = false;
            playTipsOn = false;
            aiuiOn = false;
            autoPauseOn = false;
            for (NameValuePair setting : settings) {

                if (setting.name.equalsIgnoreCase("boot_autoplay")) {

                    // The received object itself is kept, so toggleBootAutoplay later sends back
                    // the same name it got.
                    bootAutoplaySetting = setting;

                    if ("1".equalsIgnoreCase(setting.value)) {
                        setBootAutoplayOn();
                    } else {
                        setBootAutoplayOff();
                    }

                } else if (setting.name.equalsIgnoreCase("playtips")) {
                    if ("1".equalsIgnoreCase(setting.value)) {
                        setPlayTipsOn();
                    } else {
                        setPlayTipsOff();
                    }
                } else if (setting.name.equalsIgnoreCase("aiui")) {
                    if ("1".equalsIgnoreCase(setting.value)) {
                        setAiuiOn(false);
                    } else {
                        setAiuiOff(false);
                    }
                }
                else if(setting.name.equalsIgnoreCase("aiui_timeout")){
                    if(com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) setting.value)){

                        // The device reports the wait time in seconds, and setVolume turns it into
                        // a seek-bar index. For example, "120" maps to index 3, and
                        // showWaitTimeText(120) writes the two-minute text. The cached pref stores
                        // the index, not the seconds.
                        int vol =  setVolume(Integer.valueOf(setting.value).intValue());
                        aiuiWaitTimeSeekBar.setProgress(vol);
                        showWaitTimeText(Integer.valueOf(setting.value).intValue());
                        VboxPrefs.getInstance().setSettingItemAiuiTimeout(vol);
                    }

                }
                else if (setting.name.equalsIgnoreCase("auto_pause")) {
                    if ("1".equalsIgnoreCase(setting.value)) {
                        setAutoPauseOn();
                    } else {
                        setAutoPauseOff();
                    }
                }
                else if (setting.name.equalsIgnoreCase("alarm_volume")) {
                    if(com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) setting.value)){
                        // Unlike aiui_timeout, the alarm volume is used unchanged as the seek-bar
                        // progress, the tip text and the cached value.
                        int vol = Integer.valueOf(setting.value);
                        alarmVolumeSeekBar.setProgress(vol);
                        alarmVolumeTip.setText(setting.value);
                        VboxPrefs.getInstance().setAlarmVolume(vol);
                    }
                }
            }
        }
    };

    /**
     * Turning boot autoplay off also leaves bootAutoplayOn true. Only the switch, recommendOn and
     * the cached pref differ between this method and setBootAutoplayOff.
     */
    private void setBootAutoplayOn() {
        bootAutoplayOn = true;
        recommendOn = true;
        recommendSwitch.setToggleOn();
        recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        VboxPrefs.getInstance().setSettingItemStartrecom(true);
    }

    private void setBootAutoplayOff() {
        bootAutoplayOn = true;
        recommendOn = false;
        recommendSwitch.setToggleOff();
        recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        VboxPrefs.getInstance().setSettingItemStartrecom(false);
    }

    private void setPlayTipsOn() {
        playTipsOn = true;
        playTipsSwitch.setToggleOn();
        VboxPrefs.getInstance().setSettingItemPlaytips(true);
    }

    private void setPlayTipsOff() {
        playTipsOn = false;
        playTipsSwitch.setToggleOff();
        VboxPrefs.getInstance().setSettingItemPlaytips(false);
    }

    private void setAutoPauseOn() {
        autoPauseOn = true;
        autoStopSwitch.setToggleOn();
        VboxPrefs.getInstance().setSettingItemAutostop(true);
    }

    private void setAutoPauseOff() {
        autoPauseOn = false;
        autoStopSwitch.setToggleOff();
        VboxPrefs.getInstance().setSettingItemAutostop(false);
    }

    /**
     * needAnim is passed to the ToggleButton. Device replies and refreshSwitchStates pass false;
     * taps pass true.
     */
    private void setAiuiOn(boolean needAnim) {
        aiuiOn = true;
        aiuiSwitch.setToggleOn(needAnim);
        // The wait-time row, its divider and the description are revealed only when the AIUI row
        // itself is visible. For this reason loadSettings decides the row visibility before
        // refreshSwitchStates calls this method. setAiuiOff hides them with no such check.
        if(findViewById(R.id.aiui_layout).getVisibility() == View.VISIBLE){
            findViewById(R.id.aiui_waittime_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_waittime_line).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_switch_description).setVisibility(View.VISIBLE);
        }
        VboxPrefs.getInstance().setSettingItemAiui(true);
    }

    private void setAiuiOff(boolean needAnim) {
        aiuiOn = false;
        aiuiSwitch.setToggleOff(needAnim);
        findViewById(R.id.aiui_waittime_layout).setVisibility(View.GONE);
        findViewById(R.id.aiui_waittime_line).setVisibility(View.GONE);
        findViewById(R.id.aiui_switch_description).setVisibility(View.GONE);
        VboxPrefs.getInstance().setSettingItemAiui(false);
    }

    /**
     * With isOn true, the switch state is left alone and the text is recoloured. Taps are
     * re-enabled only if a boot_autoplay entry with a non-empty name has been received.
     */
    private void updateRecommendView(boolean isOn) {
        if (isOn) {
            bootAutoplayOn = !TextUtils.isEmpty(bootAutoplaySetting.name);
            recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            // Disconnecting forces the switch off and disables taps, but it does not write
            // VboxPrefs, so the cached choice survives for refreshSwitchStates next time.
            bootAutoplayOn = false;
            recommendOn = false;
            recommendSwitch.setToggleOff();
            recommendText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * The play-tips and auto-stop views follow the same pattern. On disconnect the flag and switch
     * are forced off and the text is greyed, but prefs are left unchanged. On connect only the
     * text colour is restored.
     */
    private void updatePlayTipsView(boolean isOn) {
        if (isOn) {
            playTipsText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            playTipsOn = false;
            playTipsSwitch.setToggleOff();
            playTipsText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    private void updateAutoStopView(boolean isOn) {
        if (isOn) {
            autoStopText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            autoPauseOn = false;
            autoStopSwitch.setToggleOff();
            autoStopText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Unlike the other update methods, turning off here goes through setAiuiOff. That also hides
     * the wait-time rows and writes false to VboxPrefs, so the cached AIUI choice is lost on
     * disconnect.
     */
    private void updateAiuiView(boolean isOn) {
        if (isOn) {
            aiuiText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            setAiuiOff(true);
            aiuiText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * On each connection change, all four switch rows are recoloured or switched off together.
     * bind results are ignored.
     */
    private CloudCommandManager.ConnectionStateListener stateListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean isConnected) {
            updatePlayTipsView(isConnected);
            updateRecommendView(isConnected);
            updateAiuiView(isConnected);
            updateAutoStopView(isConnected);
        }

        @Override
        public void onBindSuccess(boolean bindStatus) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_setting_layout);
        initViews();
        // loadSettings registers the listeners that onDestroy removes, so it needs initViews to
        // have run first and filled the view fields it and the listeners touch.
        loadSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 40 leaves the activity open.
        switch (resultCode) {
            case 40:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Wake words are requested again on each resume. FlowerCollector receives the matching
        // onResume and onPause calls for this activity.
        CloudCommandManager.getInstance().requestWakeWords();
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
        // These unregister the listeners that loadSettings added, so the manager stops calling
        // into this activity after it is destroyed.
        CloudCommandManager.getInstance().removeCommandListener(playerListener);
        CloudCommandManager.getInstance().removeConnectionStateListener(stateListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.aiui_switch:
                if (isServiceAvailable()) {
                    toggleAiui();
                }
                break;
            case R.id.start_recomment_switch:
                // The recommend switch also needs bootAutoplayOn. Until a boot_autoplay entry has
                // arrived (or after a disconnect), taps on it do nothing.
                if (isServiceAvailable() && bootAutoplayOn) {
                    toggleBootAutoplay();
                }
                break;
            case R.id.play_tips_switch:
                if (isServiceAvailable()) {
                    togglePlayTips();
                }
                break;
            case R.id.auto_stop_layout_tips_switch:
                if (isServiceAvailable()) {
                    toggleAutoPause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order, and only the first failing one shows its toast. For
     * example, with the device in playing mode and the phone offline, only the sleep message
     * appears. It returns true only when all three checks pass.
     */
    private boolean isServiceAvailable() {

        boolean isServiceAvailable = false;

        if (CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
        } else {
            isServiceAvailable = true;
        }
        return isServiceAvailable;
    }

    /**
     * The UI and prefs change before the command is sent, and nothing here waits for or checks a
     * reply. A later onTracksReceived overwrites them if the device disagrees.
     */
    private void toggleAiui() {
        NameValuePair setting = new NameValuePair();
        NameValuePair vol = new NameValuePair();
        setting.name = "aiui";
        vol.name = "aiui_timeout";
        if (aiuiOn) {
            setAiuiOff(true);
            setting.value = "0";
            List<NameValuePair> aiuiParams = new ArrayList<NameValuePair>();
            aiuiParams.add(setting);
            CloudCommandManager.getInstance().modifySettingInfo(aiuiParams);
        } else {
            setAiuiOn(true);
            setting.value = "1";
            List<NameValuePair> aiuiParams = new ArrayList<NameValuePair>();
            aiuiParams.add(setting);
            // Turning AIUI on also sends the wait time, converted from the cached index to
            // seconds. If nothing is cached, the getter's value of -1 matches no case in
            // progressToSeconds and is sent as 30.
            vol.value = String.valueOf(progressToSeconds(VboxPrefs.getInstance().getSettingItemAiuiTimeout()));
            aiuiParams.add(vol);
            CloudCommandManager.getInstance().modifySettingInfo(aiuiParams);
        }

    }

    private void togglePlayTips() {
        NameValuePair setting = new NameValuePair();
        setting.name = "playtips";
        if (playTipsOn) {
            setPlayTipsOff();
            setting.value = "0";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(setting);
            CloudCommandManager.getInstance().modifySettingInfo(params);
        } else {
            setPlayTipsOn();
            setting.value = "1";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(setting);
            CloudCommandManager.getInstance().modifySettingInfo(params);
        }
    }

    private void toggleAutoPause() {
        NameValuePair setting = new NameValuePair();
        setting.name = "auto_pause";
        if (autoPauseOn) {
            setAutoPauseOff();
            setting.value = "0";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(setting);
            CloudCommandManager.getInstance().modifySettingInfo(params);
        } else {
            setAutoPauseOn();
            setting.value = "1";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(setting);
            CloudCommandManager.getInstance().modifySettingInfo(params);
        }

    }

    /**
     * The value is flipped on the shared bootAutoplaySetting object, and that object is sent. The
     * request therefore carries whatever name the device supplied in onTracksReceived.
     */
    private void toggleBootAutoplay() {

        if (recommendOn) {
            bootAutoplaySetting.value = "0";
            recommendSwitch.setToggleOff();
        } else {
            bootAutoplaySetting.value = "1";
            recommendSwitch.setToggleOn();
        }

        recommendText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        // recommendOn is inverted only after the branch above has used the old value to pick "0"
        // or "1".
        recommendOn = !recommendOn;
        VboxPrefs.getInstance().setSettingItemStartrecom(recommendOn);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(bootAutoplaySetting);
        CloudCommandManager.getInstance().modifySettingInfo(params);
    }
    /**
     * The AIUI wait-time bar works on indexes 0 to 4. Dragging only updates the label. The setting
     * is sent only on release: in seconds to the device, and as the index to VboxPrefs.
     */
    SeekBar.OnSeekBarChangeListener aiuiSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (isServiceAvailable()) {
                NameValuePair setting = new NameValuePair();
                setting.name = "aiui_timeout" ;
                setting.value = String.valueOf(progressToSeconds(seekBar.getProgress()));
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(setting);
                CloudCommandManager.getInstance().modifySettingInfo(params);
                VboxPrefs.getInstance().setSettingItemAiuiTimeout(seekBar.getProgress());
            } else {
               // When the device is unavailable, the bar jumps back to where the touch began. The
               // label then follows through onProgressChanged.
               aiuiWaitTimeSeekBar.setProgress(aiuiLastProgress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            aiuiLastProgress = seekBar.getProgress();

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Any index outside 0 to 4 becomes 30 seconds here.
            int seconds =  progressToSeconds(progress);
            showWaitTimeText(seconds);

        }
    };

    /**
     * The alarm-volume bar sends and caches its raw progress on release, with no conversion. Its
     * tip text is updated only from device replies, not while dragging.
     */
    SeekBar.OnSeekBarChangeListener alarmSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (isServiceAvailable()) {
                NameValuePair setting = new NameValuePair();
                setting.name = "alarm_volume" ;
                // The same rollback rule as the AIUI bar applies here, using
                // alarmVolumeLastProgress.
                setting.value = String.valueOf(seekBar.getProgress());
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(setting);
                CloudCommandManager.getInstance().modifySettingInfo(params);
                VboxPrefs.getInstance().setAlarmVolume(seekBar.getProgress());
            } else {
                alarmVolumeSeekBar.setProgress(alarmVolumeLastProgress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            alarmVolumeLastProgress = seekBar.getProgress();

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * Binds every view field and attaches this activity and the two seek listeners. It must run
     * before loadSettings and before any listener can fire, because those dereference these
     * fields.
     */
    private void initViews() {

        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);

        wakeUpLine = findViewById(R.id.vbox_wake_up_line);

        recommendSwitch = (ToggleButton) findViewById(R.id.start_recomment_switch);
        recommendSwitch.setOnClickListener(this);
        recommendText = (TextView) findViewById(R.id.start_recomment_text);

        playTipsSwitch = (ToggleButton) findViewById(R.id.play_tips_switch);
        playTipsSwitch.setOnClickListener(this);
        playTipsText = (TextView) findViewById(R.id.play_tips_text);

        autoStopSwitch = (ToggleButton) findViewById(R.id.auto_stop_layout_tips_switch);
        autoStopSwitch.setOnClickListener(this);
        autoStopText = (TextView) findViewById(R.id.auto_stop_layout_tips_text);

        aiuiSwitch = (ToggleButton) findViewById(R.id.aiui_switch);
        aiuiSwitch.setOnClickListener(this);
        aiuiText = (TextView) findViewById(R.id.aiui_text);

        aiuiWaitTimeTip = (TextView) findViewById(R.id.aiui_waittime_tip);
        aiuiWaitTimeStartTip = (TextView) findViewById(R.id.saiui_waittime_start_tip);
        aiuiWaitTimeSeekBar = (SeekBar) findViewById(R.id.aiui_waittime_seek_bar);
        aiuiWaitTimeSeekBar.setVisibility(View.VISIBLE);
        aiuiWaitTimeSeekBar.setOnSeekBarChangeListener(aiuiSeekListener);

        alarmVolumeTip = (TextView) findViewById(R.id.alarm_volume_tip);
        alarmVolumeSeekBar = (SeekBar) findViewById(R.id.alarm_volume_seek_bar);
        alarmVolumeSeekBar.setVisibility(View.VISIBLE);
        alarmVolumeSeekBar.setOnSeekBarChangeListener(alarmSeekListener);
    }

    private void loadSettings() {

        titleView.setText(getString(R.string.self_setting_title));
        String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
        // An empty branch means the row keeps its layout visibility. Only the else branch hides
        // the recommend row and its divider.
        if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager
                .getInstance().isDeviceModelI())
                && com.iflytek.utils.string.StringUtils
                .isNotEmpty((CharSequence) vboxVersion)
                && Integer.parseInt(StringUtils
                .stripNonDigits(vboxVersion)) > 222171) {
        } else {
            // 默认为不显示
            findViewById(R.id.start_recomment_layout).setVisibility(
                    View.GONE);
            wakeUpLine.setVisibility(View.GONE);
        }

        // This runs after the version check, so on models L and M it re-shows a row the version
        // check may have hidden.
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()) {
            findViewById(R.id.start_recomment_layout).setVisibility(View.VISIBLE);
            wakeUpLine.setVisibility(View.VISIBLE);
        }

        if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager
                .getInstance().isDeviceModelI())
                && com.iflytek.utils.string.StringUtils
                .isNotEmpty((CharSequence) vboxVersion)
                && Integer.parseInt(StringUtils
                .stripNonDigits(vboxVersion)) > 224189) {
        } else {
            // 默认为不显示
            findViewById(R.id.play_tips_layout).setVisibility(
                    View.GONE);
            findViewById(R.id.playtips_up_line).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()) {
            findViewById(R.id.play_tips_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playtips_up_line).setVisibility(View.VISIBLE);
        }

        if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager
                .getInstance().isDeviceModelI())
                && com.iflytek.utils.string.StringUtils
                .isNotEmpty((CharSequence) vboxVersion)
                && Integer.parseInt(StringUtils
                .stripNonDigits(vboxVersion)) > 300257) {

            // This block only ever makes the AIUI row visible; it never hides it. setAiuiOn reads
            // that visibility later.
            findViewById(R.id.aiui_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_line).setVisibility(View.VISIBLE);
        }

        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()) {
            findViewById(R.id.aiui_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.aiui_line).setVisibility(View.VISIBLE);
        }

        if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager
                .getInstance().isDeviceModelI())
                && com.iflytek.utils.string.StringUtils
                .isNotEmpty((CharSequence) vboxVersion)
                && Integer.parseInt(StringUtils
                .stripNonDigits(vboxVersion)) > 300261) {

        } else {
            findViewById(R.id.auto_stop_layout).setVisibility(View.GONE);
            findViewById(R.id.auto_stop_up_line).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()) {
            findViewById(R.id.auto_stop_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_stop_up_line).setVisibility(View.VISIBLE);
        }

        if ((DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager
                .getInstance().isDeviceModelI())
                && com.iflytek.utils.string.StringUtils
                .isNotEmpty((CharSequence) vboxVersion)
                && Integer.parseInt(StringUtils
                .stripNonDigits(vboxVersion)) >= 300273) {

        } else {
            findViewById(R.id.alarm_volume_layout).setVisibility(View.GONE);
            findViewById(R.id.alarm_volume_line).setVisibility(View.GONE);
        }
        if (DeviceSkinManager.getInstance().isDeviceModelL()
                || DeviceSkinManager.getInstance().isDeviceModelM()) {
            findViewById(R.id.alarm_volume_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.alarm_volume_line).setVisibility(View.VISIBLE);
        }
        // The switches are painted from the cache only after row visibility is final, because
        // setAiuiOn checks whether the AIUI row is shown.
        refreshSwitchStates();
        // The command listener is added before the request is sent, so the reply cannot arrive
        // before it is registered.
        CloudCommandManager.getInstance().addCommandListener(playerListener);

        List<String> requestParams = new ArrayList<String>();
        requestParams.add("boot_autoplay");
        requestParams.add("playtips");
        requestParams.add("aiui");
        requestParams.add("aiui_timeout");
        requestParams.add("auto_pause");
        requestParams.add("alarm_volume");
        CloudCommandManager.getInstance().requestSettingInfo(requestParams);

        // The connection listener is added last, after the switches hold their cached state, so
        // its first callback greys out or recolours settled views.
        CloudCommandManager.getInstance().addConnectionStateListener(stateListener);
    }
    /**
     * Restores the last known values from VboxPrefs without animation. AIUI goes through setAiuiOn
     * or setAiuiOff, so the wait-time rows and the pref are set too. The other switches only
     * change their ToggleButton, leaving the boolean flags at their defaults until the device
     * replies.
     */
    private void refreshSwitchStates(){
        if (VboxPrefs.getInstance().getSettingItemAiui()) {
            setAiuiOn(false);
        } else {
            setAiuiOff(false);
        }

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
            recommendSwitch.setToggleOn(false);
        } else {
            recommendSwitch.setToggleOff(false);
        }
        // A cached value of -1 means nothing stored, and the bar is left as it is. Otherwise the
        // cached index is applied and its seconds are shown; for example, index 2 gives 60
        // seconds.
        if(-1 == VboxPrefs.getInstance().getSettingItemAiuiTimeout()){

        }else{
            aiuiWaitTimeSeekBar.setProgress(VboxPrefs.getInstance().getSettingItemAiuiTimeout());
            showWaitTimeText(progressToSeconds(VboxPrefs.getInstance().getSettingItemAiuiTimeout()));
        }
        if(-1 == VboxPrefs.getInstance().getAlarmVolume()){

        }else{
            alarmVolumeSeekBar.setProgress(VboxPrefs.getInstance().getAlarmVolume());
        }
    }

    /**
     * Converts a wait-time seek-bar index to seconds: 0→15, 1→30, 2→60, 3→120, 4→300. Any other
     * input, including -1, returns the default of 30.
     */
    private int progressToSeconds(int pros){
        int re = 30;
        switch (pros) {
            case 0: //15s
                re = 15;
                break;
            case 1: //30s
                re = 30;
                break;
            case 2: //60s
                re = 60;
                break;
            case 3: //120s
                re = 120;
                break;
            case 4: //300s
                re = 300;
                break;
        }
        return re;
    }
    /**
     * This is the inverse of progressToSeconds, despite its name: it turns seconds from the device
     * into a seek-bar index. Values outside the five known ones give index 1, which is the
     * 30-second position.
     */
    private int setVolume(int pros){
        int re = 1;
        switch (pros) {
            case 15: //15s
                re = 0;
                break;
            case 30: //30s
                re = 1;
                break;
            case 60: //60s
                re = 2;
                break;
            case 120: //120s
                re = 3;
                break;
            case 300: //300s
                re = 4;
                break;
        }
        return re;
    }

    /**
     * Under 60 seconds the label uses the dw_seconds string with the seconds. From 60 up it uses
     * the nine_minute string with whole minutes, so 300 shows 5. Any other value leaves the
     * current text unchanged.
     */
    private void showWaitTimeText(int seconds){
        if(seconds == 15){
            aiuiWaitTimeTip.setText(getString(R.string.dw_seconds,Integer.valueOf(15)));
        }else if(seconds == 30){
            aiuiWaitTimeTip.setText(getString(R.string.dw_seconds,Integer.valueOf(30)));
        }else if(seconds == 60){
            aiuiWaitTimeTip.setText(getString(R.string.nine_minute,Integer.valueOf(1)));
        }else if(seconds == 120){
            aiuiWaitTimeTip.setText(getString(R.string.nine_minute,Integer.valueOf(2)));
        }else if(seconds == 300){
            aiuiWaitTimeTip.setText(getString(R.string.nine_minute,Integer.valueOf(5)));
        }
    }

}
