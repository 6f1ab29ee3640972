/*
 * Runs a screen that waits up to sixty seconds for a speaker to join a Wi-Fi network, with a
 * Bluetooth LE scan and a cloud bind listener running in the background. startApLink registers the
 * BLE callback and the connection-state listener, reads the network name, password and BSSID from
 * the launching intent, and starts progressTask, which ticks once a second on handler5 and moves
 * the progress wheel. A bind reported from the cloud goes straight to the success screen, while a
 * local bind is passed to validateThen, and onValidated connects the device once validation
 * succeeds. If the sixtieth tick comes first, the scanning, the BLE link and the sound-wave sender
 * are stopped and a failure panel offers retry, help, video and call options.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.WifiConnector;
import com.iflytek.vbox.android.view.ProgressWheel;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

public class APLinkNetNewAfantyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView backButton2;
    private LinearLayout failedLayout;
    private TextView relinkView;
    private TextView questionView;
    private TextView videoView;
    private TextView changeView;
    private TextView linkingView;
    private ListView hotListView;
    private ProgressWheel progressWheel;
    TipDialog waitDialog;
    TipDialog giveUpDialog;

    private WifiListAdapter listAdapter;

    private List<ScanResult> scanResults = new ArrayList<>();
    private PopupWindow popupWindow = null;

    /**
     * Counts progressTask ticks, one per second, and drives both the wheel and the timeout check.
     */
    private int elapsedSeconds = 0;
    /**
     * Splits 360 over 60 ticks, giving 6 per tick, so setProgress receives 180 at tick 30 and 360
     * at the timeout tick.
     */
    private float secondsStep = 360.0f / 60.0f;
    /**
     * progressTask compares against this with ==, which still works because elapsedSeconds only
     * ever grows by one per tick.
     */
    private int timeoutSeconds = 60;
    private String wifiName;
    private String wifiPassword;
    private String wifiBssid;
    /**
     * Holds the last six characters of the encoded network name.
     */
    private String wifiTail;
    private int selectedIndex = -1;
    /**
     * Static, so every instance shares it. onDestroy and progressTask use it with no null check,
     * so startApLink must run first, as onCreate ensures.
     */
    private static BleManager bleManager;
    /**
     * When true at onResume, the countdown restarts from zero and the flag is cleared.
     */
    boolean restartScan = false;
    /**
     * Set once the countdown expires. It stops the rescheduling in progressTask and makes
     * handleExit finish at once instead of asking for confirmation.
     */
    boolean timedOut = false;
    /**
     * Only read for logging at the timeout.
     */
    private List<BleDevice> devices = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_linknet_new_afanty_layout);
        initViews();
        startApLink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartScan) {
            elapsedSeconds = 0;
            restartScan = false;
            // Removing the task before posting leaves exactly one pending tick, because two queued
            // copies would make the countdown run twice as fast.
            handler5.removeCallbacks(progressTask);
            handler5.post(progressTask);
        }
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onValidated(String str, String str2) {
        super.onValidated(str, str2);
        // The flag is set in startApLink and cleared in onDestroy, so a validation that arrives
        // after teardown connects nothing and does not navigate.
        if (CloudCommandManager.getInstance().isStateSynced) {
            CloudCommandManager.getInstance().connectDevice(str, str2, VboxPrefs.getInstance().getJdUserId(), false);
            goToSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("AndroidBlue", "onDestroy");
        super.onDestroy();
        // Undoes the registrations made in startApLink, so callbacks stop reaching this destroyed
        // activity.
        bleManager.removeCallback(bleListener);
        CloudCommandManager.getInstance().isStateSynced = false;
        CloudCommandManager.getInstance().removeConnectionStateListener(bindListener);
        CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
        LinkState.isLinking = false;
        SoundWaveSender.getInstance().stop();
        bleManager.disconnect();
        // Drops any pending tick, so progressTask never touches views after destruction.
        handler5.removeCallbacks(progressTask);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aplink_two_back:
            case R.id.aplink_two_back2:
                handleExit();
                break;
            case R.id.link_failed_relink:

                // Opens the Wi-Fi entry screen without finishing this one, so the countdown stays
                // where it was until something else stops it.
                startActivity(new Intent(APLinkNetNewAfantyActivity.this, NewEnterWifiActivity.class));

                break;
            case R.id.link_failed_question:
                // The help screen opens only when a help URL is stored. Its query string is
                // type=1, then ver set to the version name after stripNonDigits, then publishver
                // set to the stored link type.
                if (com.iflytek.utils.string.StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
                    final String stripNonDigits = StringUtils.stripNonDigits(AppUtils.getVersionName(ChatApplication.getAppContext(), false));
                    Intent intent = new Intent(APLinkNetNewAfantyActivity.this, WifiHelpAvtivity.class);
                    String wifiHelpUrl = VboxPrefs.getInstance().getWifiHelpUrl();
                    StringBuilder append = new StringBuilder().append(wifiHelpUrl)
                            .append("?type=").append(1).append("&ver=")
                            .append(stripNonDigits).append("&publishver=");
                    String str2 = VboxPrefs.getInstance().getLinkType();
                    intent.putExtra("html_url", append.append(str2).toString());
                    startActivity(intent);
                }
                break;
            case R.id.link_failed_video:
                openUrl(VboxPrefs.getInstance().getBatmanVideoUrl());
                break;
            case R.id.link_failed_change:
                // Asks before dialing: Yes starts a call intent for the fixed tel URI, and No only
                // closes the dialog.
                final TipDialog yesOrNoDialog = new TipDialog(APLinkNetNewAfantyActivity.this);
                yesOrNoDialog.setListener(new TipDialog.TipListener() {
                    @Override
                    public void onYes() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }

                    @Override
                    public void onNo() {

                    }
                });
                yesOrNoDialog.show();
                yesOrNoDialog.setContent(getResources().getString(R.string.customer_servic_phone), getResources().getString(R.string.call), getResources().getString(R.string.cancel));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            // Returning true consumes Back, so it always goes through handleExit rather than
            // closing the activity directly.
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                return true;
            default:
                return super.onKeyDown(i, keyEvent);
        }
    }

    // 初始化界面控件
    private void initViews() {
        initFailedViews();
        linkingView = (TextView) findViewById(R.id.link_net_ing);
        backButton = (ImageView) findViewById(R.id.aplink_two_back);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);

        // Only the first back button is wired here; the second one, on the failure panel, is wired
        // in initFailedViews.
        backButton.setOnClickListener(this);
    }

    private void startApLink() {
        // Set before the listener is added, so onValidated acts on any bind that follows.
        CloudCommandManager.getInstance().isStateSynced = true;
        CloudCommandManager.getInstance().addConnectionStateListener(bindListener);
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");
        bleManager = BleManager.getInstance();
        bleManager.addCallback(bleListener);
        // The callback is both added and passed to init. A result flag of 0 from init starts the
        // BLE scan.
        bleManager.init(APLinkNetNewAfantyActivity.this, bleListener);
        Intent intent = getIntent();
        // getExtras must not return null, so the launching intent has to carry these three extras.
        wifiName = intent.getExtras().getString("wifiName");
        wifiPassword = intent.getExtras().getString("wifiPassw");
        wifiBssid = intent.getExtras().getString("wifibssid");
        LinkState.isLinking = true;
        listAdapter = new WifiListAdapter();
        String encode = ImrCodec.encode(wifiName);
        // Needs an encoded string of at least six characters or substring throws. A 20-character
        // result gives the characters at indexes 14 through 19.
        this.wifiTail = encode.substring(encode.length() - 6, encode.length());
        handler5.removeCallbacks(progressTask);
        handler5.post(progressTask);
    }

    private void showScanPopup() {
        View inflate = getLayoutInflater().inflate(R.layout.scan_show_vbox_hot, null, false);
        hotListView = (ListView) inflate.findViewById(R.id.show_hot_listview);
        hotListView.setAdapter(listAdapter);
        hotListView.setOnItemClickListener(itemClickListener);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 80 in
        // showAtLocation is Gravity.BOTTOM, so the list slides in along the bottom of the main
        // layout.
        popupWindow = new PopupWindow(inflate, -1, -2);
        popupWindow.setAnimationStyle(R.style.IVBoxAnimationFade);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation((View) findViewById(R.id.link_step_two_main), 80, 0, 0);
    }

    private void dismissScanPopup() {
        // Safe to call before any popup exists, because popupWindow starts as null.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    private void initFailedViews() {
        failedLayout = (LinearLayout) findViewById(R.id.link_failed);
        relinkView = (TextView) findViewById(R.id.link_failed_relink);
        questionView = (TextView) findViewById(R.id.link_failed_question);
        videoView = (TextView) findViewById(R.id.link_failed_video);
        changeView = (TextView) findViewById(R.id.link_failed_change);
        backButton2 = (ImageView) findViewById(R.id.aplink_two_back2);
        backButton2.setOnClickListener(this);
        relinkView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        changeView.setOnClickListener(this);
        setKeyHandlingEnabled(false);
    }

    /**
     * Reads scanResults directly. apScanListener refills that same list in place, so the adapter
     * always sees the current scan.
     */
    class WifiListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return scanResults.size();
        }

        @Override
        public Object getItem(int i) {
            return scanResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is supplied, and caches its TextView in
            // the tag so later binds skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(APLinkNetNewAfantyActivity.this).inflate(R.layout.list_row_spinner_numbers, null);
                holder.ssidText = (TextView) view.findViewById(R.id.tv_number);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.ssidText.setText(scanResults.get(i).SSID);
            return view;
        }
    }

    class ViewHolder {
        public TextView ssidText;
    }

    private void goToSuccess() {
        // Stores the current device serial as the linked name before leaving.
        VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
        Intent intent = new Intent(APLinkNetNewAfantyActivity.this, LinkNetSuccessActivity.class);
        intent.putExtra("success_title", this.getString(R.string.success_title_dingdong));
        startActivity(intent);
        // Finishing here means Back from the success screen does not return to this countdown.
        finish();
    }

    private void openUrl(String url) {
        // Null or empty URLs are ignored, so a missing video link makes the button do nothing.
        if (com.iflytek.utils.string.StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void handleExit() {
        try {
            // Stopping the sound wave and removing pending ticks pauses the countdown while the
            // give-up dialog is shown. An exception here is only printed, and the exit logic still
            // runs.
            stopSoundWave();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler5.removeCallbacks(progressTask);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before the timeout, the user must confirm giving up. After it, the failure panel is
        // already showing, so the screen just closes.
        if (!timedOut) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    private void showGiveUpDialog() {
        giveUpDialog = new TipDialog(APLinkNetNewAfantyActivity.this);
        giveUpDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                // Giving up stops the BLE scan and closes the screen. onDestroy then releases the
                // rest.
                if (bleManager != null) {
                    bleManager.stopScan();
                }
                finish();
            }

            @Override
            public void onNo() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Declining resumes ticking after one second. elapsedSeconds is not
                            // reset, so the countdown continues from where it paused.
                            handler5.postDelayed(progressTask, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Skips showing the dialog if the activity is already finishing, since its window may be
        // going away.
        if (!isFinishing()) {
            giveUpDialog.show();
            giveUpDialog.setCanceledOnTouchOutside(false);
            giveUpDialog.setContent(getString(R.string.give_up_verifyed_tip), getString(R.string.give_up), getString(R.string.cancel));
        }
    }

    private void stopSoundWave() {
        SoundWaveSender.getInstance().stop();
    }


    /**
     * Built while the activity is constructed on the main thread, so the Runnables posted to it
     * run on the UI thread and can update views.
     */
    Handler handler5 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    private CloudCommandManager.ConnectionStateListener bindListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean isLocal) {

        }

        @Override
        public void onBindSuccess(boolean fromCloud) {
            LogUtil.info("AndroidBlue", "收到bindSuccess消息，来自于：" + fromCloud + ",(true表示云端)");
            // A cloud-side bind reconnects to the cloud and finishes at once. A local bind must
            // first go through validateThen with the locally held bind info and secret.
            if (fromCloud) {
                CloudCommandManager.getInstance().reconnectCloud();
                goToSuccess();
            } else {
                validateThen(CloudCommandManager.getInstance().getLocalBindInfo(),
                        CloudCommandManager.getInstance().getLocalBindSecret());
            }
        }
    };


    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Runs once per second until the timeout. On the sixtieth run it stops the scan, the
            // BLE connection and the sound wave, then shows the failure panel.
            elapsedSeconds++;
            if (elapsedSeconds == timeoutSeconds) {
                bleManager.stopScan();

                for (int i = 0; i < devices.size(); i++) {
                    LogUtil.info("AndroidBlue", "扫描集合 = " + devices.get(i).getSn() + ", " + devices.get(i).getAddress());
                }
                if (ChatApplication.isDebug) {
                }
                LogUtil.info("AndroidBlue", "progressRunnable 超时了");
                failedLayout.setVisibility(View.VISIBLE);
                // Setting this before the reschedule check below makes this the last tick. The
                // removeCallbacks call that follows also clears any other pending copy.
                timedOut = true;
                bleManager.disconnect();
                SoundWaveSender.getInstance().stop();
                handler5.removeCallbacks(progressTask);
            }
            // On the timeout tick this still runs, leaving the wheel at a full 360.
            progressWheel.setProgress((int) (secondsStep * elapsedSeconds));
            // stop ticking once the link attempt has timed out
            if (!timedOut) {
                handler5.postDelayed(progressTask, 1000);
            }
        }
    };
    private WifiConnector.WifiConnectListener apScanListener = new WifiConnector.WifiConnectListener() {
        @Override
        public void onMultipleAps(List<ScanResult> scanResults) {
            // Replaces the contents of the field list instead of the reference, so the adapter
            // created in startApLink keeps pointing at the data it displays.
            APLinkNetNewAfantyActivity.this.scanResults.clear();
            APLinkNetNewAfantyActivity.this.scanResults.addAll(scanResults);
            showScanPopup();
        }

        @Override
        public void onSuccess() {
            LoginNewActivity.log.debug("onApLinkOver");
            // The wait dialog is dismissed only if it exists and is showing, so a success with no
            // dialog open is a no-op.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }

        @Override
        public void onError(int code) {
            LoginNewActivity.log.debug("onApLinkError : " + code);
        }
    };

    private BleManager.BleCallback bleListener = new BleManager.BleCallback() {
        @Override
        public void onInitResult(int flag) {
            // Only flag 0 starts scanning. Any other init result leaves the scan off, and the
            // countdown then runs out.
            if (flag == 0) {
                LogUtil.error("AndroidBlue", "onInitResult mBleGatt.startScan()");
                bleManager.startScan();
            }
        }

        @Override
        public void onDeviceFound(BleDevice device) {
            VboxPrefs.getInstance().getJdUserId();
        }

        @Override
        public void onWifiConnected() {
            LogUtil.debug("AndroidBlue", "onWifiConnected");
        }

        @Override
        public void onConnectFailed() {
            LogUtil.error("AndroidBlue", "Ble连接失败");
        }

        @Override
        public void onDeviceMessage(String msg) {
            LogUtil.info("AndroidBlue", "device msg :" + msg);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Picking a network only closes the popup; the choice is not stored.
            dismissScanPopup();
        }
    };
}
