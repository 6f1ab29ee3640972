/*
 * Settings screen for the speaker's auto-shutdown (idle) duration. initData shows a loading
 * dialog, displays the cached minutes from VboxPrefs, registers settingsListener and asks
 * CloudCommandManager for the "auto_shutdown" setting. The reply arrives in onTracksReceived,
 * which closes the dialog, converts the value to minutes, shows it and caches it. Tapping the idle
 * row opens IdleShutdownActivity for a result, but only when both the speaker and the phone
 * network are connected. The connection listener recolours the idle label as the speaker connects
 * or disconnects, and onDestroy removes both listeners.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelfSettingA3NewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;

    private RelativeLayout idleLayout;//待机设置控件
    private TextView idleText;//待机设置文字
    private TextView idleDurationText;//待机时长text

    private boolean pending = false;

    /**
     * Closes the loading dialog opened in initData once the speaker replies, then picks the
     * auto_shutdown entry out of the returned pairs.
     */
    private CommandListener settingsListener = new NoOpCommandListener() {
        @Override
        public void onTracksReceived(List<NameValuePair> data) {
            super.onTracksReceived(data);
            dismissDialog();
            pending = false;
            for (NameValuePair item : data) {
                if (item.name.equalsIgnoreCase("auto_shutdown")) {
                    if (StringUtils.isNotEmpty(item.value)) {
                        // The reported value is divided by 60 before display and caching, so 1800
                        // becomes 30 and shows the 30 label. Integer division drops any remainder,
                        // so 1830 also becomes 30.
                        int time = Integer.valueOf(item.value);
                        int showTime = time / 60;
                        idleDurationText.setText(formatShutdownTime(showTime));
                        VboxPrefs.getInstance().setIdleTime(showTime);
                    }
                }
            }
        }
    };
    private CloudCommandManager.ConnectionStateListener shutdownListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onBindSuccess(boolean isConnected) {

        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            updateIdleState(connected);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_setting_a3_new_layout);
        bindViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 101 is the request code used when opening IdleShutdownActivity. When no data comes
            // back, the label is left as it was.
            case 101:
                if (data == null)
                    break;
                int duration = data.getIntExtra("choose_idle_duration", 0);
                idleDurationText.setText(formatShutdownTime(duration));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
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
        // Removes the listeners added in initData, so the CloudCommandManager singleton holds no
        // reference to this activity after it is destroyed.
        CloudCommandManager.getInstance().removeCommandListener(settingsListener);
        CloudCommandManager.getInstance().removeConnectionStateListener(shutdownListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.idle_layout:
                if (checkIdleAllowed())
                    startActivityForResult(new Intent(this, IdleShutdownActivity.class),
                            101);
                break;
            default:
                break;
        }
    }

    private void setIdleEnabled(boolean isChecked) {
        pending = false;
        VboxPrefs.getInstance().setSettingItemAiui(false);

    }

    private void updateIdleState(boolean connected) {
        if (connected) {
            idleText.setTextColor(getResources().getColor(R.color.list_item_song_seletor));
        } else {
            // On disconnect, setIdleEnabled clears pending and resets the stored setting flag, and
            // then the label takes the btn_enable colour.
            setIdleEnabled(true);
            idleText.setTextColor(getResources().getColor(R.color.btn_enable));
        }
    }

    /**
     * Maps minutes to a label: 0 gives the never text. Any value other than 0, 5, 15, 30, 60 or
     * 180 returns an empty string, which blanks the duration text.
     */
    private String formatShutdownTime(int time) {
        String res = "";
        switch (time) {
            case 0:
                res = getString(R.string.never);
                break;
            case 5:
                res = getString(R.string.shutdown_5);
                break;
            case 15:
                res = getString(R.string.shutdown_15);
                break;
            case 30:
                res = getString(R.string.shutdown_30);
                break;
            case 60:
                res = getString(R.string.shutdown_60);
                break;
            case 180:
                res = getString(R.string.shutdown_180);
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * The speaker connection is checked before the phone network, so only one toast appears even
     * when both are down.
     */
    private boolean checkIdleAllowed() {
        boolean allow = false;
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
        } else {
            allow = true;
        }
        return allow;
    }

    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.base_back);
        backButton.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.base_title);

        idleLayout = (RelativeLayout)findViewById(R.id.idle_layout);
        idleLayout.setOnClickListener(this);
        idleText = (TextView)findViewById(R.id.idle_text);
        idleDurationText = (TextView)findViewById(R.id.idle_duration_text);
    }

    private void initData() {
        // The dialog stays up until settingsListener receives the speaker's reply.
        showLoadingDialog(0);
        titleText.setText(getString(R.string.self_setting_title));
        VboxPrefs.getInstance().getVboxVersion();
        showSavedIdleDuration();
        CloudCommandManager.getInstance().addCommandListener(settingsListener);
        List<String> keys = new ArrayList<String>();
        keys.add("auto_shutdown");
        CloudCommandManager.getInstance().requestSettingInfo(keys);
        CloudCommandManager.getInstance().addConnectionStateListener(shutdownListener);
    }

    private void showSavedIdleDuration() {
        // -1 from VboxPrefs means nothing is cached, and the duration text stays as laid out until
        // the speaker replies.
        if (-1 != VboxPrefs.getInstance().getIdleTime()) {
            int time = VboxPrefs.getInstance().getIdleTime();
            idleDurationText.setText(formatShutdownTime(time));
        }
    }
}
