/*
 * Shows one text-to-speech voice passed in the launching intent and lets the user change its speed
 * and pitch with two seek bars. The changed parameters are saved through CloudCommandManager when
 * a drag ends. The description comes from the voice's showText or, when that is empty, is built
 * from its type and sex. The audition button checks the phone's network, the device connection,
 * the device version and the device state before asking the device to play the voice.
 */
package com.ixrivio.speakerapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

/**
 * description: TTS设置
 */
public class TTSSettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView nameText;
    private TextView descText;
    private SeekBar speedSeekBar;//语速滑动条
    private SeekBar pronunciationSeekBar;//发音区域滑动条
    private VoiceParams ttsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_setting);
        initViews();
        loadTtsInfo();
    }

    private void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_audition).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_des);
        speedSeekBar = (SeekBar)findViewById(R.id.speed_seekBar);
        pronunciationSeekBar = (SeekBar)findViewById(R.id.pronunciation_seekBar);
    }

    private void loadTtsInfo(){
        ttsInfo = (VoiceParams) getIntent().getSerializableExtra("TTSINFO");
        // With no voice in the intent the views keep their layout defaults and no seek bar
        // listener is attached.
        if (ttsInfo != null){
            nameText.setText(ttsInfo.name);
            if (ttsInfo.showText != null && ttsInfo.showText.length() > 0) {
                descText.setText(ttsInfo.showText);
            } else {
                String radioNames = "cloud".equalsIgnoreCase(ttsInfo.type) ? getString(R.string.cloud_pronunciation) : getString(R.string.local_pronunciation);
                String sex;
                // sex 1 and 0 select the two string resources; any other value shows unknown.
                if (1 == ttsInfo.sex) {
                    sex = getString(R.string.youth_girl);
                } else if (0 == ttsInfo.sex) {
                    sex = getString(R.string.youth_male);
                } else {
                    sex = getString(R.string.unknown);
                }
                radioNames += "," + sex;
                descText.setText(radioNames);
            }
            // speed and pitch must be integer strings for parseInt. The speed bar stores speed
            // minus 50; for example, speed "80" gives progress 30, and onStopTrackingTouch adds
            // the 50 back.
            int speed = Integer.parseInt(ttsInfo.speed);
            speedSeekBar.setProgress(speed - 50);
            pronunciationSeekBar.setProgress(Integer.parseInt(ttsInfo.pitch));
            speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Saves only when the user lets go, so one drag sends a single update rather
                    // than one per step.
                    int speed = seekBar.getProgress();
                    ttsInfo.speed = String.valueOf(speed + 50);
                    CloudCommandManager.getInstance().saveVoiceParams(ttsInfo);
                    LogUtil.debug("TTSSettingActivity", "语速滑动值= "+speed+ "   mTtsInfo.speed = " + ttsInfo.speed);
                }
            });

            pronunciationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int pitch = seekBar.getProgress();
                    // Pitch is stored as the raw progress value, with no offset.
                    ttsInfo.pitch = String.valueOf(pitch);
                    CloudCommandManager.getInstance().saveVoiceParams(ttsInfo);
                    LogUtil.debug("TTSSettingActivity", "发音区域滑动值= " + pitch);
                }
            });
        }
    }

    private boolean isAuditionAllowed() {
        // Returns true only when the phone is online, the device is connected, and the device
        // version string, with non-digits stripped, parses to 307320 or more. Each failed check
        // shows its own toast and leads to false.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {//判断网络连接
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else {
            if (!CloudCommandManager.getInstance().isConnected()) {
                ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            } else {
                String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
                if (StringUtils.isEmpty(vboxVersion)) {
                    ToastUtil.showToast(getString(R.string.no_qry_vbox_version));
                } else if (StringUtils.isNotEmpty(vboxVersion) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) < 307320) {
                    ToastUtil.showToast(getString(R.string.vbox_version_low));
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://左上角返回按钮
                finish();
                break;
            case R.id.tv_audition://试听功能
                if (isAuditionAllowed()) {
                    // After the gating, isPlayingMode and then isStandbyState each block with a
                    // toast; the voice is auditioned only when both are false.
                    if (CloudCommandManager.getInstance().isPlayingMode) {//判断设备是否在休眠模式中
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {//判断设备是否通话中
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        CloudCommandManager.getInstance().auditionVoice(ttsInfo);
                    }
                }
                break;
        }
    }
}
