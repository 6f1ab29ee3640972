/*
 * Lets the user pick one of six fixed timeout values (15, 30, 60, 120, 300, or 0 for off) and push
 * it to the device. On creation the views are bound and any stored timeout is shown as a check
 * mark. Picking a row moves the check, then saveAndReturn asks checkCanSave whether the device and
 * phone are online and allowed to change settings. When allowed, two name/value pairs go to the
 * cloud command manager, the value is written to local prefs, and the activity finishes with
 * result code 100 and the value under "choose_aiui_duration".
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.List;

public class AiuiTimeChooseActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout duration15Layout, duration30Layout, duration60Layout,
            duration120Layout, duration300Layout, durationCloseLayout;
    private ImageView check15, check30, check60, check120, check300, checkClose;
    /**
     * Stays 30 when prefs hold the -1 sentinel; it is also the value returned on back if nothing
     * is picked.
     */
    private int selectedDuration = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aiui_time_repetition);
        bindViews();
        // Must run after bindViews, because it writes to titleView and the check images.
        loadDuration();


    }

    private void loadDuration() {
        titleView.setText(getString(R.string.aiui_mode));
        // -1 means no timeout is stored, so the default 30 stays selected but no check is shown. A
        // stored value outside the six listed ones, e.g. 45, is still kept in selectedDuration but
        // shows no check.
        if (-1 != VboxPrefs.getInstance().getSettingItemAiuiTimeout()) {
            selectedDuration = VboxPrefs.getInstance().getSettingItemAiuiTimeout();
            showDurationCheck(selectedDuration);
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        duration15Layout = (LinearLayout) findViewById(R.id.aiui_duration_15_layout);
        duration30Layout = (LinearLayout) findViewById(R.id.aiui_duration_30_layout);
        duration60Layout = (LinearLayout) findViewById(R.id.aiui_duration_60_layout);
        duration120Layout = (LinearLayout) findViewById(R.id.aiui_duration_120_layout);
        duration300Layout = (LinearLayout) findViewById(R.id.aiui_duration_300_layout);
        durationCloseLayout = (LinearLayout) findViewById(R.id.aiui_duration_close_layout);
        duration15Layout.setOnClickListener(this);
        duration30Layout.setOnClickListener(this);
        duration60Layout.setOnClickListener(this);
        duration120Layout.setOnClickListener(this);
        duration300Layout.setOnClickListener(this);
        durationCloseLayout.setOnClickListener(this);
        check15 = (ImageView) findViewById(R.id.duration_15_checked);
        check30 = (ImageView) findViewById(R.id.duration_30_checked);
        check60 = (ImageView) findViewById(R.id.duration_60_checked);
        check120 = (ImageView) findViewById(R.id.duration_120_checked);
        check300 = (ImageView) findViewById(R.id.duration_300_checked);
        checkClose = (ImageView) findViewById(R.id.duration_close_checked);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button returns the current selection without saving it, using the same
            // result code 100 and extra key as a successful save.
            case R.id.base_back:
                Intent data = new Intent();
                data.putExtra("choose_aiui_duration", selectedDuration);
                setResult(100, data);
                finish();
                break;

            case R.id.aiui_duration_15_layout:
                // The check and the value change before the save attempt. If checkCanSave refuses,
                // the new check stays visible, the activity stays open and selectedDuration
                // already holds the new value, so a later back returns that unsaved value.
                hideAllChecks();
                check15.setVisibility(View.VISIBLE);
                selectedDuration = 15;
                saveAndReturn();
                break;
                
            case R.id.aiui_duration_30_layout:
                hideAllChecks();
                check30.setVisibility(View.VISIBLE);
                selectedDuration = 30;
                saveAndReturn();
                break;
                
            case R.id.aiui_duration_60_layout:
                hideAllChecks();
                check60.setVisibility(View.VISIBLE);
                selectedDuration = 60;
                saveAndReturn();
                break;
                
            case R.id.aiui_duration_120_layout:
                hideAllChecks();
                check120.setVisibility(View.VISIBLE);
                selectedDuration = 120;
                saveAndReturn();
                break;
                
            case R.id.aiui_duration_300_layout:
                hideAllChecks();
                check300.setVisibility(View.VISIBLE);
                selectedDuration = 300;
                saveAndReturn();
                break;
                
            // 0 is the off value; saveAndReturn turns it into aiui = "0".
            case R.id.aiui_duration_close_layout:
                hideAllChecks();
                checkClose.setVisibility(View.VISIBLE);
                selectedDuration = 0;
                saveAndReturn();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("choose_aiui_duration", selectedDuration);
        setResult(100, data);
        finish();
        super.onBackPressed();
    }
    
    /**
     * Clears every check, so at most one is visible after each pick.
     */
    private void hideAllChecks(){
        check15.setVisibility(View.GONE);
        check30.setVisibility(View.GONE);
        check60.setVisibility(View.GONE);
        check120.setVisibility(View.GONE);
        check300.setVisibility(View.GONE);
        checkClose.setVisibility(View.GONE);
    }
    
    /**
     * Maps a stored value to its check image; any value other than 0, 15, 30, 60, 120 or 300
     * leaves every check as it is.
     */
    private void showDurationCheck(int savedDuration) {
        switch (savedDuration) {
            case 0:
                checkClose.setVisibility(View.VISIBLE);
                break;
            case 15:
                check15.setVisibility(View.VISIBLE);
                break;

            case 30:
                check30.setVisibility(View.VISIBLE);
                break;

            case 60:
                check60.setVisibility(View.VISIBLE);
                break;

            case 120:
                check120.setVisibility(View.VISIBLE);
                break;

            case 300:
                check300.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void saveAndReturn() {
        // When checkCanSave fails, nothing is sent or stored and the screen stays open.
        if (!checkCanSave()) {
            return;
        }

        // 更新云端配置
        NameValuePair intentModify = new NameValuePair();
        intentModify.name = "aiui";
        
        NameValuePair timeModify = new NameValuePair();
        timeModify.name = "aiui_timeout";
        timeModify.value = String.valueOf(selectedDuration);
        
        // Example: 60 sends aiui = "1" and aiui_timeout = "60", while 0 sends aiui = "0" and
        // aiui_timeout = "0".
        if (0 == selectedDuration) {
            intentModify.value = "0";
        } else {
            intentModify.value = "1";
        }
        
        List<NameValuePair> modifyParams = new ArrayList<NameValuePair>();
        modifyParams.add(intentModify);
        modifyParams.add(timeModify);
        // Both pairs go out in one call, before the local prefs are written.
        CloudCommandManager.getInstance().modifySettingInfo(modifyParams);

        // 更新本地配置
        VboxPrefs.getInstance().setSettingItemAiuiTimeout(selectedDuration);
        Intent data = new Intent();
        data.putExtra("choose_aiui_duration", selectedDuration);
        setResult(100, data);
        finish();
    }

    // 检测是否可以设置
    private boolean checkCanSave() {
        // Checks run in this order: device link, phone network, then version and play mode. The
        // first one that fails shows its toast and the method returns false.
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
        } else {
            // The block applies only when a version string is stored, the number parsed from it is
            // below the threshold, and the device is in playing mode; a blank version skips this
            // check and allows saving.
            String boxVersion = VboxPrefs.getInstance().getVboxVersion();

            // 版本号低于 305311 且处于播放模式时不允许设置
            if (StringUtils.isNotBlank(boxVersion)
                    && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(boxVersion)) < 305311
                    && CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil
                        .showToast(getString(R.string.vbox_offline_sleep));
            } else {
                return true;
            }
        }
        return false;
    }
}
