/*
 * Searches for nearby speakers over Bluetooth LE for about six seconds while a progress wheel
 * fills, then routes to a chooser or a failure screen. startScan registers bleListener,
 * initialises the shared BleManager and starts a 100 ms tick on handler. Once init reports success
 * the scan begins, and each found device is collected into foundDevices. When the tick counter
 * hits its limit, the scan stops and the collected list plus the cloud manager's local device list
 * decide the next screen. Other buttons offer help, a video, a support call and restarting setup.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.view.ProgressWheel;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.local.BroadcastEntity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

/**
 * 搜索并连接音箱
 * 
 * 
 */
public class AfantyLinkNetSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private ProgressWheel progressWheel;
    /**
     * Counts 100 ms ticks since the search began. With timeoutTicks at 60 the search ends after
     * about six seconds, and progressScale maps tick 60 to a wheel value of 360.
     */
    private int tickCount = 0;
    private float progressScale = 6.0F;
    private int timeoutTicks = 10*6;
    /**
     * Devices reported during the scan, kept without duplicates as judged by BleDevice.equals, and
     * sent to the chooser as a parcelable list.
     */
    private ArrayList<BleDevice> foundDevices = new ArrayList<BleDevice>();
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_linknet_new_afanty_layout);
        initViews();
        startScan();
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run is posted with no delay, so tick 1 happens at once and tick 60 arrives
            // after 59 further 100 ms delays, roughly 5.9 s.
            tickCount++;
            if (tickCount == timeoutTicks) {// 超过6s,则结束搜索
                bleManager.stopScan();
                List<BroadcastEntity> availableLocalDevices = CloudCommandManager.getInstance()
                        .getAvailableLocalDevices();

                for (int i = 0; i < foundDevices.size(); i++) {
                    LogUtil.debug("AndroidBlue", "扫描  = " + foundDevices.get(i).getSn() + " ");
                }
                //查看是否有 SA02 开头的本地设备
                boolean mManagerDevice = false;
                for (BroadcastEntity device : availableLocalDevices) {
                    if(device.sn.startsWith("SA02")) {
                        mManagerDevice = true;
                        break;
                    }
                }

                handler.removeCallbacks(progressRunnable);
                // Either source is enough: for example, zero BLE devices but one matching local
                // device still opens the chooser, and BLE_LIST is then an empty list.
                if (!foundDevices.isEmpty() || mManagerDevice) { // 有蓝牙音箱
                    Intent printIntent = new Intent(AfantyLinkNetSearchActivity.this,
                            AfantyChooseActivity.class);
                    // 将蓝牙设备列表传递给下一个
                    Bundle extras = new Bundle();
                    extras.putParcelableArrayList("BLE_LIST", foundDevices);
                    printIntent.putExtras(extras);
                    startActivity(printIntent);
                    // Both branches finish this screen, so back navigation from the next page
                    // skips the search.
                    finish();
                } else {
                    Intent printIntent = new Intent(AfantyLinkNetSearchActivity.this,
                            AfantyLinkNetSearchFailedActivity.class);
                    startActivity(printIntent);
                    finish();
                }
            }

            // For example, tick 30 sets the wheel to 180.
            progressWheel.setProgress((int) (progressScale * tickCount));
            handler.postDelayed(progressRunnable, 100L);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared singleton so it stops delivering callbacks to this destroyed
        // screen, and drops any pending tick.
        bleManager.removeCallback(bleListener);
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.aplink_two_back:
            finish();
            break;

        case R.id.link_failed_change: {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setListener(new TipDialog.TipListener() {

                @Override
                public void onYes() {
                    //拨打客服热线电话
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + "4000000000"));
                    startActivity(intent);
                }

                @Override
                public void onNo() {

                }
            });
            tipDialog.show();
            tipDialog.setContent(getResources().getString(R.string.customer_servic_phone),
                    getResources().getString(R.string.call), getResources().getString(R.string.cancel));
            break;
        }

        case R.id.link_failed_video:
            String video = VboxPrefs.getInstance().getNewApVideoUrl();
            openUrl(video);
            break;
        case R.id.link_failed_question:
            // The help page opens only when a help URL is stored. It receives that URL with type,
            // the version name passed through stripNonDigits, and the link type appended as query
            // parameters.
            if (StringUtils.isNotEmpty((CharSequence) VboxPrefs.getInstance().getWifiHelpUrl())) {
                String versionName = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(AppUtils.getVersionName(
                        ChatApplication.getInstance(), false));
                Intent intent = new Intent(AfantyLinkNetSearchActivity.this, WifiHelpAvtivity.class);
                intent.putExtra("html_url", VboxPrefs.getInstance().getWifiHelpUrl() + "?type=1&ver="
                        + versionName + "&publishver=" + VboxPrefs.getInstance().getLinkType());
                startActivity(intent);
            }
            break;

        case R.id.link_failed_relink:
            Intent intent = new Intent(this, YouthLinkNetStart.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.aplink_two_back);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
        backView.setOnClickListener(this);
        findViewById(R.id.link_failed_question).setOnClickListener(this);
        findViewById(R.id.link_failed_video).setOnClickListener(this);
        findViewById(R.id.link_failed_change).setOnClickListener(this);
        findViewById(R.id.link_failed_relink).setOnClickListener(this);
    }

    /**
     * Static, so it holds the singleton across instances; it is assigned in startScan before any
     * callback can use it.
     */
    private static BleManager bleManager;

    /**
     * The callback is registered before init so that init's result, and any devices found later,
     * reach bleListener. The tick is removed before posting so a repeated call never runs two
     * timers at once.
     */
    private void startScan() {
        bleManager = BleManager.getInstance();
        bleManager.addCallback(bleListener);
        bleManager.init(this, bleListener);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    // 蓝牙链接回调 接口.
    private BleManager.BleCallback bleListener = new BleManager.BleCallback() {

        @Override
        public void onDeviceMessage(String text) {

        }

        @Override
        public void onDeviceFound(BleDevice bleDevice) {
            LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onDeviceFind =" + bleDevice.getSn());
            // Replacing keeps an already-seen device at its list position while storing its latest
            // report.
            if (foundDevices.contains(bleDevice)) { // 如果存在,则替换
                int indexOf = foundDevices.indexOf(bleDevice);
                foundDevices.set(indexOf, bleDevice);
            } else {
                //扫描到新设备则加入列表
                foundDevices.add(bleDevice);
            }
        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onScanStarted() {

        }

        @Override
        public void onInitResult(int reason) {
            // Only a zero result starts the scan. Any other init result leaves foundDevices empty,
            // so the timeout goes to the failure screen unless a matching local device exists.
            if(reason == 0) {
                LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onInitResult");
                bleManager.startScan();
            }
        }
    };

    /**
     * Does nothing for a null or empty URL, such as when no video URL is stored.
     */
    private void openUrl(String url) {
        if (StringUtils.isNotEmpty((CharSequence) url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
