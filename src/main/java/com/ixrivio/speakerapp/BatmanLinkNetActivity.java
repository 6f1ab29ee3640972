/*
 * Screen that shows the SSID of the Wi-Fi network the phone is on, takes its password and starts
 * NewLinkStartActivity with the name, password and a BSSID. onCreate builds the views, then
 * initWifi loads saved passwords from VboxPrefs, registers a network listener and either scans or
 * switches Wi-Fi on so a scan can follow. Scan results are filtered into scanResults, which the
 * enter button searches by SSID to decide whether to warn about 5G or non-ASCII names. The warning
 * dialog's confirm button reads selectedResult and wifiWarning, which the click handler sets just
 * before showing it.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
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
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.WifiSettingsDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives clicks, the Wi-Fi switch-on callbacks from WifiEnabler and the scan callbacks from
 * WifiScanner.
 */
public class BatmanLinkNetActivity extends BaseActivity implements View.OnClickListener,
        WifiEnabler.EnableListener, WifiScanner.ScanListener {

    private EditText wifiNameInput;
    private EditText wifiPassInput;
    private ImageView passToggleIcon;
    private TextView videoLink;
    private ImageView backButton;
    private TextView helpText;
    private TextView enterWifiButton;

    private TextView wifiNameIcon;// 5G WIFI标识，默认不显示。

    /**
     * Filtered copy of the latest scan, searched when the enter button is tapped; it is cleared
     * and refilled in place, never reassigned.
     */
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    /**
     * Map from SSID to password, persisted as JSON in VboxPrefs; initWifi sets it during onCreate,
     * before any later use.
     */
    private HashMap<String, String> savedPasswords;
    /**
     * Starts true, but initWifi toggles once, so the password is shown in plain text when the
     * screen opens.
     */
    private boolean passwordHidden = true;
    /**
     * Shared by WifiEnabler and WifiScanner, which both receive it in initWifi.
     */
    private Handler handler12;
    private LinearLayout mainLayout;
    private int ipAddress;

    private WifiManager wifiManager;
    private WifiEnabler wifiConnector;
    private WifiScanner wifiScanner;

    // 默认为bssid未识别
    private String selectedBssid = "";
    /**
     * Scan entry whose SSID equals the typed name; reset on each tap and read later by the warning
     * dialog's OK button, so it must stay set until that dialog closes.
     */
    private ScanResult selectedResult = null;

    private boolean active = false;

    /**
     * Text for the warning dialog; empty means no warning and the flow continues straight to the
     * next screen.
     */
    private String wifiWarning = "";
    /**
     * Separator used to split a BSSID into its parts.
     */
    private static final String FREQ_LINE = ":";
    /**
     * Prefix that pads a one-character BSSID part to two characters.
     */
    private static final String FREQ_INSERT = "0";

    /**
     * Views must exist before initWifi runs, because its password toggle changes wifiPassInput and
     * passToggleIcon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_wifi_pass_layout);
        initViews();
        initWifi();
    }

    private void initViews() {
        wifiNameInput = (EditText) findViewById(R.id.wifi_name);
        wifiNameInput.setEnabled(false);
        wifiPassInput = (EditText) findViewById(R.id.wifi_pass);
        enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
        passToggleIcon = (ImageView) findViewById(R.id.step2_pass_hidden);
        helpText = (TextView) findViewById(R.id.soundwave_two_help);
        backButton = (ImageView) findViewById(R.id.soundwave_two_back);
        videoLink = (TextView) findViewById(R.id.enter_wifi_video);
        wifiNameIcon = (TextView) findViewById(R.id.enter_wifi_name_icon);
        wifiNameIcon.setVisibility(View.GONE);

        videoLink.setOnClickListener(this);
        backButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        passToggleIcon.setOnClickListener(this);
        enterWifiButton.setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.enter_wifi_main);

    }

    /**
     * Refreshes the SSID and its saved password each time the screen returns, for example after
     * the user changes network in system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWifiInfo();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshWifiInfo() {
        WifiManager wifiManager = (WifiManager) (getApplicationContext()
                .getSystemService(WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        ipAddress = wifiInfo.getIpAddress();

        String ssid = wifiInfo.getSSID();
        // getSSID wraps a name in double quotes when it decodes as UTF-8, so the first and last
        // characters are dropped, turning "Home" in quotes into Home.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        wifiNameInput.setText(ssid);

        // Fills in the password saved for this SSID and places the cursor after it.
        if (savedPasswords != null) {
            String password = savedPasswords.get(ssid);
            wifiPassInput.setText(password);
            wifiPassInput.setSelection(wifiPassInput.getText().length());
        }

    }

    @Deprecated
    private void initWifi() {
        // Passwords are loaded first so refreshWifiInfo in onResume can look them up.
        loadSavedPasswords();

        NetworkMonitor.getInstance().addListener(wifiStateListener);

        togglePasswordVisibility();

        handler12 = new Handler();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiConnector = new WifiEnabler();
        wifiConnector.init(this, handler12, wifiManager, this);

        wifiScanner = new WifiScanner();
        wifiScanner.init(this, handler12, wifiManager, this);

        // If Wi-Fi is already on, cached results fill the list at once and a fresh scan follows;
        // otherwise switching it on leads to onEnabled, which starts the scan.
        if (wifiConnector.isWifiEnabled()) {
            filterScanResults(wifiScanner.getScanResults());
            wifiScanner.startScan();
        } else {
            wifiConnector.setEnabled();
        }
    }

    private void filterScanResults(List<ScanResult> scanResults) {
        // A null list leaves the previous results untouched; otherwise the list is rebuilt with
        // each entry that has a non-empty SSID not starting with "DingDong".
        if (scanResults != null) {
            this.scanResults.clear();
            for (ScanResult result : scanResults) {
                if (StringUtils.isNotEmpty((CharSequence) result.SSID)
                        && !result.SSID.startsWith("DingDong")) {
                    this.scanResults.add(result);
                }
            }

        }
    }

    private boolean isWifiConnected() {
        // Returns false only when the Wi-Fi NetworkInfo reports no connection; a connection over
        // another network type does not count.
        boolean flag12 = true;
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (!wifi.isConnected()) {// wifi is disconnected
            flag12 = false;
        }

        return flag12;
    }

    private void showWifiSettingsDialog() {
        WifiSettingsDialog dialog12 = new WifiSettingsDialog(this);
        dialog12.setListener(new WifiSettingsDialog.WifiSettingsListener() {

            @Override
            public void onConfirm() {
                // Connectivity is checked again on confirm, so system Wi-Fi settings open only if
                // the phone is still disconnected.
                if (!isWifiConnected()) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
        dialog12.show();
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

            case R.id.enter_wifi:
                // Without a Wi-Fi connection the user is prompted and the tap ends here.
                if (!isWifiConnected()) {
                    showWifiSettingsDialog();
                    break;
                }
                String wifiName = wifiNameInput.getText().toString();
                // Reset on each tap so a match or warning from an earlier tap cannot carry over.
                selectedResult = null;
                wifiWarning = "";
                if (StringUtils.isNotEmpty((CharSequence) wifiName)) {
                    // 首先检查是否是5G wifi或特殊情况
                    for (ScanResult scanResult : scanResults) {
                        // Exact, case-sensitive comparison; the first matching entry wins.
                        if (wifiName.equals(scanResult.SSID)) {
                            selectedResult = scanResult;
                            break;
                        }
                    }

                    if (selectedResult != null) {
                        int freq = selectedResult.frequency;
                        String ssid = selectedResult.SSID;

                        // A network counts as 5G if its frequency is above 4000 MHz, as with 5180,
                        // or its name contains -5G, _5G, -5g or _5g; a 2412 MHz network named
                        // Home_5G still warns. The non-ASCII check runs only when no 5G warning
                        // was set.
                        if (freq > 4000 || ssid.contains("-5G")
                                || ssid.contains("_5G")
                                || ssid.contains("-5g")
                                || ssid.contains("_5g")) {
                            wifiWarning = getString(R.string.your_wifi_maybe_5G);
                        } else if (com.iflytek.vbox.android.util.StringUtils.isNotAscii(wifiName)) {
                            wifiWarning = getString(R.string.ssid_garbage);
                        }
                    } else {
                        // For an SSID missing from the scan only the non-ASCII check applies, and
                        // selectedResult stays null, so the dialog does not rebuild the BSSID.
                        if (com.iflytek.vbox.android.util.StringUtils.isNotAscii(wifiName)) {
                            wifiWarning = getString(R.string.ssid_garbage);
                        }
                    }

                    // Any warning shows a two-button dialog, and only OK continues to the next
                    // screen; cancel just closes it.
                    if (StringUtils.isNotEmpty((CharSequence) wifiWarning)) {
                        CustomDialog.newInstance()
                                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                                .setListener(new DialogListener() {
                                    @Override
                                    public void bind(final ViewHolder holder,
                                                     final BaseCustomDialog dialog) {

                                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                                        holder.setText2(R.id.btn_ok, getString(R.string.submit));
                                        holder.setText2(R.id.tv_content, wifiWarning);

                                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                /**
                                                 *  由于个别路由器bssid会出现如6:4e:8e:64:19:c0的情况，因此需要重新规制化bssid
                                                 */
                                                if (selectedResult != null) {
                                                    String bssid = selectedResult.BSSID;
                                                    // Each part is padded to two characters and the
                                                    // parts are joined without separators:
                                                    // 6:4e:8e:64:19:c0 becomes 064e8e6419c0.
                                                    String[] bssidHolder = bssid.split(FREQ_LINE);
                                                    StringBuffer bssidSBuffer = new StringBuffer();
                                                    for (String sub : bssidHolder) {
                                                        if (sub.length() == 1) {
                                                            sub = FREQ_INSERT + sub;
                                                        }
                                                        bssidSBuffer.append(sub);
                                                    }
                                                    selectedBssid = bssidSBuffer.toString();
                                                }

                                                // The password is saved and the next screen started
                                                // before the dialog is dismissed.
                                                goToLinkStart(wifiName);
                                                dialog.dismiss();
                                            }
                                        });
                                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }).show(getSupportFragmentManager());
                    } else {
                        // With no warning the BSSID is sent empty.
                        selectedBssid = "";
                        goToLinkStart(wifiName);
                    }

                } else {
                    // An empty SSID field shows a toast asking the user to pick a network.
                    ToastUtil.showToast(R.string.select_one_wifi);
                }
                break;
        }

    }

    private void goToLinkStart(String wifiName) {
        // Passes the name, the password and selectedBssid as the extras wifiName, wifiPassw and
        // wifibssid, after saving the password under the SSID and storing the name in VboxPrefs.
        savePassword(wifiName);
        VboxPrefs.getInstance().setTheWifiName(wifiName);
        Intent intent = new Intent(BatmanLinkNetActivity.this, NewLinkStartActivity.class);
        intent.putExtra("wifiName", wifiName);
        intent.putExtra("wifiPassw", wifiPassInput.getText().toString());
        intent.putExtra("wifibssid", selectedBssid);
        startActivity(intent);

    }

    private void savePassword(String ssid) {
        // Overwrites any earlier password for the same SSID and rewrites the whole map as JSON.
        savedPasswords.put(ssid, wifiPassInput.getText().toString());
        VboxPrefs.getInstance().setWifiSsidList(JsonUtils.toJson(savedPasswords));
    }

    private void loadSavedPasswords() {
        String wifiSsidListString = VboxPrefs.getInstance().getWifiSsidList();
        // Missing or empty stored JSON yields an empty map, so savePassword can add to it on first
        // use.
        if (StringUtils.isNotEmpty((CharSequence) wifiSsidListString)) {
            savedPasswords = JsonUtils.fromJson(wifiSsidListString,
                    new TypeToken<HashMap<String, String>>() {
                    });
        } else {
            savedPasswords = new HashMap<String, String>();
        }
    }

    private void togglePasswordVisibility() {
        // Flips between plain and masked text and swaps the eye icon to match the new state.
        if (passwordHidden) {
            wifiPassInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passToggleIcon.setImageResource(R.drawable.open_eyes);
        } else {
            wifiPassInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passToggleIcon.setImageResource(R.drawable.close_eyes);
        }
        passwordHidden = !passwordHidden;
        wifiPassInput.postInvalidate();
        // The cursor is moved to the end of the text after the switch.
        Editable etText = wifiPassInput.getText();
        if (etText instanceof Spannable) {
            Spannable spanText = (Spannable) etText;
            Selection.setSelection(spanText, etText.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // Both helpers are released only when both were created; the listener added in initWifi is
        // removed in every case.
        if (wifiConnector != null && wifiScanner != null) {
            wifiConnector.release();
            wifiScanner.release();
        }
        NetworkMonitor.getInstance().removeListener(wifiStateListener);
    }

    @Override
    public void onUnavailable() {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onResults(List<ScanResult> scanResults) {
        // New scan results from WifiScanner replace the list through the same filter.
        this.filterScanResults(scanResults);
    }

    @Override
    public void onEnabled() {
        // Runs after setEnabled turns Wi-Fi on and starts the scan whose results arrive in
        // onResults.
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

    NetworkMonitor.StateListener wifiStateListener = new NetworkMonitor.StateListener() {
        @Override
        public void onNetworkStateChanged(int eventType) {
            // Only event type 5 refreshes the SSID and password fields; other events and
            // onNetworkLost change nothing.
            if (eventType == 5) {
                refreshWifiInfo();
            }
        }

        @Override
        public void onNetworkLost() {
        }
    };

}
