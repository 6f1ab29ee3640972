/*
 * Collects the Wi-Fi name and password for speaker setup and picks the next step. The name field
 * is read-only: refreshWifiState fills it from the connected network on each resume and
 * network-state change, along with a cached password per SSID stored in VboxPrefs as JSON.
 * initWifi starts a Wi-Fi scan that feeds scanResults and a Bluetooth LE scan that only sets
 * deviceFound. On confirm, the name is matched against scanResults to check for non-ASCII names
 * and derive a BSSID. openLinkStep then saves the password and opens AfantyLinkTwoActivity if a
 * device was seen, or AfantyLinkThreeActivity otherwise.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.dialog.WifiSettingsDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入wifi名称和密码的配网页面
 * 
 * 
 */
public class AfantyLinkOneActivity extends BaseActivity implements View.OnClickListener,
        WifiEnabler.EnableListener, WifiScanner.ScanListener {

    private EditText wifiNameEdit;// wifi名称
    private EditText wifiPassEdit;// wifi密码
    private TextView enterWifiButton;// 确认按钮
    private ImageView passToggle;// 隐藏密码的按钮
    private TextView helpView;
    private ImageView backView;
    private TextView videoView;
    private int ipAddress;

    private WifiScanner wifiScanner;
    private WifiManager wifiManager;
    /**
     * Latest scan results with empty SSIDs and the excluded name prefix removed; filterScanResults
     * rebuilds it in place, and the confirm handler searches it.
     */
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    /**
     * True means the next toggle will reveal the password. initWifi calls the toggle once, so the
     * page opens with the password shown and this flag false.
     */
    private boolean passwordHidden = true;
    private TextView wifiNameIcon;
    /**
     * Colon-free, zero-padded BSSID handed to the next step; it is set to empty when no warning
     * dialog is needed.
     */
    private String selectedBssid = "";// 用户选中的wifi的bssid
    private ScanResult selectedResult = null; // 当前输入内容中可能对应的scanResult

    private boolean active = false;// 当前回话页面的活跃状态

    private LinearLayout mainLayout;

    /**
     * Set by the Bluetooth callback and read only in openLinkStep, so it reflects whatever the
     * scan reported by the moment the user confirms.
     */
    private boolean deviceFound = false;
    private static BleManager bleManager;
    /**
     * Maps each SSID to the last password entered for it. It is loaded from VboxPrefs in initWifi,
     * which runs in onCreate before the first onResume reads it.
     */
    private HashMap<String, String> savedPasswords;// 对密码进行缓存，用于自动填写

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_wifi_pass_layout);
        // initViews must run first, since initWifi toggles the password field and its icon.
        initViews();
        initWifi();
    }

    private void initViews() {
        wifiNameEdit = (EditText) findViewById(R.id.wifi_name);
        wifiNameEdit.setEnabled(false);
        wifiPassEdit = (EditText) findViewById(R.id.wifi_pass);
        enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
        passToggle = (ImageView) findViewById(R.id.step2_pass_hidden);
        helpView = (TextView) findViewById(R.id.soundwave_two_help);
        backView = (ImageView) findViewById(R.id.soundwave_two_back);
        videoView = (TextView) findViewById(R.id.enter_wifi_video);
        wifiNameIcon = (TextView) findViewById(R.id.enter_wifi_name_icon);
        wifiNameIcon.setVisibility(View.GONE);
        videoView.setOnClickListener(this);
        backView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        passToggle.setOnClickListener(this);
        enterWifiButton.setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.enter_wifi_main);
        TextView linkTipTxt = (TextView) findViewById(R.id.link_tip);
        linkTipTxt.setText(R.string.afanty_wifi_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshWifiState();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshWifiState() {
        WifiManager wifiManage = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
        // 1 is WifiManager.WIFI_STATE_DISABLED; every other state, including enabling or unknown,
        // reads the connection info.
        if (1 != wifiManage.getWifiState()) {  
            WifiInfo info = wifiManage.getConnectionInfo();
            
            ipAddress = info.getIpAddress();
            String ssid = info.getSSID();
            // For example, "Home" with its quotes becomes Home; the last character is removed
            // whenever the first one is a quote.
            if (ssid.startsWith("\"")) {//过滤掉包含的双引号
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            wifiNameEdit.setText(ssid);
            // For a network with no cached entry, the map returns null and the field is cleared.
            // The cursor is then placed at the end of the text.
            if (savedPasswords != null) {
                String cachedPassword = savedPasswords.get(ssid);// 填入缓存的密码
                wifiPassEdit.setText(cachedPassword);
                wifiPassEdit.setSelection(wifiPassEdit.getText().length());
            }
        } 
    }
    @Deprecated
    private void initWifi() {
        // Loaded before the listener is added, so a network-state change can already fill in a
        // cached password.
        loadSavedPasswords();
        NetworkMonitor.getInstance().addListener(networkListener);
        togglePasswordVisibility();
        // One handler is shared by WifiEnabler and WifiScanner, so their callbacks such as
        // onEnabled and onResults are delivered through it on the thread that created it.
        handler = new Handler();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiEnabler();
        wifiConnector.init(this, handler, wifiManager, this);
        wifiScanner = new WifiScanner();
        wifiScanner.init(this, handler, wifiManager, this);
        // When Wi-Fi is already on, cached results fill the list at once and a fresh scan updates
        // it via onResults. Otherwise, enabling Wi-Fi leads to onEnabled, which starts the scan.
        if (wifiConnector.isWifiEnabled()) {
            List<ScanResult> scanResults = wifiScanner.getScanResults();
            filterScanResults(scanResults);
            wifiScanner.startScan();
        } else {
            wifiConnector.setEnabled();
        }
        // Same pattern as the search screen: register the callback, then init; a zero init result
        // starts the scan.
        bleManager = BleManager.getInstance();
        bleManager.addCallback(bleListener);
        bleManager.init(this, bleListener);
    }

    NetworkMonitor.StateListener networkListener = new NetworkMonitor.StateListener() {

        @Override
        public void onNetworkLost() {
        }

        @Override
        public void onNetworkStateChanged(int newState) {
            // Only state 5 from NetworkMonitor triggers a refresh of the name and cached password.
            if (newState == 5) {
                refreshWifiState();
            }
        }
    };

    // 刷新Wi-Fi扫描结果(名称开头包含DingDong则剔除)
    private void filterScanResults(List<ScanResult> results) {
        // A null list leaves the previous results untouched rather than clearing them.
        if (results != null) {
            scanResults.clear();
            for (ScanResult scanResult : results) {
                if (StringUtils.isNotEmpty((CharSequence) scanResult.SSID)) {
                    if (!scanResult.SSID.startsWith("DingDong")) {
                        scanResults.add(scanResult);
                    }
                }
            }
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    private void showWifiSettingsDialog() {
        WifiSettingsDialog dialog = new WifiSettingsDialog(this);
        dialog.setListener(new WifiSettingsDialog.WifiSettingsListener() {

            @Override
            public void onConfirm() {
                // Checked again at confirm time, so if Wi-Fi connected while the dialog was open,
                // confirming does nothing more.
                if (!isWifiConnected()) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.soundwave_two_back:
            finish();
            break;
        case R.id.step2_pass_hidden:
            togglePasswordVisibility();
            break;
        case R.id.enter_wifi: // 确认
            // The flow stops here until Wi-Fi is connected, and the dialog offers the system
            // settings.
            if (!isWifiConnected()) {
                showWifiSettingsDialog();
                return;
            }
            final String shortSSID = wifiNameEdit.getText().toString();

            // Reset on every confirm so a match from an earlier tap cannot carry into this one;
            // the first exact SSID match wins.
            selectedResult = null;
            if (StringUtils.isNotEmpty((CharSequence) shortSSID)) {
                for (ScanResult scanResult : scanResults) {
                    if (shortSSID.equals(scanResult.SSID)) {
                        selectedResult = scanResult;
                        break;
                    }
                }
                String warningTips = "";
                // The warning check uses the scanned SSID when one matched and the field text
                // otherwise.
                if (selectedResult != null) {
                    int frequency = selectedResult.frequency;
                    String ssidInScanResult = selectedResult.SSID;
                    if (com.iflytek.vbox.android.util.StringUtils.isNotAscii(ssidInScanResult)) {// 有乱码
                        warningTips = getString(R.string.ssid_garbage);
                    }
                } else {
                    if (com.iflytek.vbox.android.util.StringUtils.isNotAscii(shortSSID)) {
                        warningTips = getString(R.string.ssid_garbage);
                    }
                }

                // A BSSID is derived only when the user accepts the non-ASCII warning; cancelling
                // keeps the flow on this page.
                if (StringUtils.isNotEmpty((CharSequence) warningTips)) {
                    TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setListener(new TipDialog.TipListener() {

                        @Override
                        public void onNo() {
                        }

                        @Override
                        public void onYes() {
                            if (selectedResult != null) {
                                // 去掉冒号，并将一位的段补齐为两位
                                String[] split = selectedResult.BSSID.split(":");
                                StringBuffer realBssid = new StringBuffer();
                                for (int i = 0; i < split.length; i++) {
                                    if (split[i].length() == 1) {
                                        split[i] = "0" + split[i];
                                    }
                                    realBssid.append(split[i]);
                                }
                                selectedBssid = realBssid.toString();
                            }
                            openLinkStep(shortSSID);
                        }
                    });
                    tipDialog.show();
                    tipDialog.setContent(warningTips, getString(R.string.submit), getString(R.string.cancel));
                    tipDialog.setButtonColors();
                    tipDialog.setCanceledOnTouchOutside(false);
                } else {
                    // With no warning, no BSSID is sent and the next step gets an empty string.
                    selectedBssid = "";
                    openLinkStep(shortSSID);
                }
            } else {
                ToastUtil.showToast(R.string.select_one_wifi);
            }
            break;
        default:
            break;
        }
    }

    private void openLinkStep(String ssid) {
        // The password is cached under the SSID before leaving, so the next time this page shows
        // that network it is prefilled.
        saveWifiPassword(ssid);
        VboxPrefs.getInstance().setTheWifiName(ssid);
        // Both targets receive the same three extras under the keys the later steps read.
        if (deviceFound) {
            Intent intent = new Intent(this, AfantyLinkTwoActivity.class);
            intent.putExtra("wifiName", ssid);
            intent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
            intent.putExtra("wifibssid", selectedBssid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AfantyLinkThreeActivity.class);
            intent.putExtra("wifiName", ssid);
            intent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
            intent.putExtra("wifibssid", selectedBssid);
            startActivity(intent);
        }
    }

    private WifiEnabler wifiConnector;
    private Handler handler;

    private void saveWifiPassword(String txtWifiName) {
        // Writes the whole map back as JSON each time; a repeated SSID overwrites its old
        // password.
        savedPasswords.put(txtWifiName, wifiPassEdit.getText().toString());
        String json = JsonUtils.toJson(savedPasswords);
        VboxPrefs.getInstance().setWifiSsidList(json);
    }

    private void loadSavedPasswords() {
        String json = VboxPrefs.getInstance().getWifiSsidList();
        if (StringUtils.isNotEmpty((CharSequence) json)) {
            // The anonymous TypeToken subclass carries the HashMap<String, String> type so Gson
            // can rebuild the generic map.
            HashMap<String, String> map = JsonUtils.fromJson(json,
                    new TypeToken<HashMap<String, String>>() {
                    });
            savedPasswords = map;
        } else {
            savedPasswords = new HashMap<String, String>();
        }
    }

    /**
     * 切换隐藏/显示密码框
     */
    private void togglePasswordVisibility() {
        if (passwordHidden) {// 显示明文
            wifiPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passToggle.setImageResource(R.drawable.open_eyes);
        } else {// 隐藏明文
            wifiPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passToggle.setImageResource(R.drawable.close_eyes);
        }
        // The flag flips after the transformation, so it always describes what the next call will
        // do.
        passwordHidden = !passwordHidden;
        wifiPassEdit.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = wifiPassEdit.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // Both helpers are created together in initWifi, so one check covers the pair.
        if (wifiConnector != null && wifiScanner != null) {
            wifiConnector.release();
            wifiScanner.release();
        }
        deviceFound = false;
        // Disconnects the shared Bluetooth manager as well as unregistering, and drops the network
        // listener so refreshWifiState is not called on a destroyed page.
        if (bleManager != null) {
            bleManager.disconnect();
            bleManager.removeCallback(bleListener);
        }
        NetworkMonitor.getInstance().removeListener(networkListener);
    }

    @Override
    public void onEnabled() {
        // Wi-Fi has just turned on, so the scan that initWifi skipped starts now.
        if (wifiScanner != null) {
            wifiScanner.startScan();
        }
    }

    @Override
    public void onEnableFailed() {
    }

    @Override
    public void onDisabled() {
    }

    @Override
    public void onResults(List<ScanResult> results) {
        // Each new batch replaces the filtered list used by the confirm check.
        filterScanResults(results);
    }

    @Override
    public void onUnavailable() {
    }

    @Override
    public void onError() {
    }

    private BleManager.BleCallback bleListener = new BleManager.BleCallback() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onDeviceMessage(String text) {

        }

        @Override
        public void onInitResult(int reason) {
            if(reason == 0) {
                LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onInitResult");
                bleManager.startScan();
            }
        }

        @Override
        public void onDeviceFound(BleDevice bleDevice) {
            LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onDeviceFind =" + bleDevice.getSn());
            // A single device report is enough, and the flag is not cleared again until onDestroy.
            deviceFound = true;
        }

        @Override
        public void onScanFinished() {

        }
    };
}
