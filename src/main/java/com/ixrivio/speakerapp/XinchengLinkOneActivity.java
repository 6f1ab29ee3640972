/*
 * Collects the Wi-Fi network and password a speaker should join, then hands them to the next setup
 * screen. On creation it loads per-SSID passwords saved as JSON, turns Wi-Fi on or scans, and
 * starts a BLE scan whose only effect here is setting bleDeviceFound. Each resume and each Wi-Fi
 * state change fill the name field from the current connection and the matching saved password.
 * The confirm button checks the connection, matches the name against filtered scan results and may
 * warn about a non-ASCII name. It then saves the password and opens one of two screens, depending
 * on whether a BLE device was seen.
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
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.dialog.WifiSettingsDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XinchengLinkOneActivity extends BaseActivity implements View.OnClickListener, WifiEnabler.EnableListener,
		WifiScanner.ScanListener {
	private EditText wifiNameEdit;
	private EditText wifiPassEdit;
	private TextView enterWifiButton;
	private ImageView passHiddenToggle;
	private TextView helpText;
	private ImageView backButton;
	private TextView videoButton;
	private TextView wifiNameIcon;
	private LinearLayout mainLayout;

	/**
	 * Latest scan results minus empty SSIDs and those starting with "DingDong"; filterScanResults
	 * refills it in place and confirm searches it by name.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	/**
	 * Flipped by togglePasswordVisibility; it starts true, so the call in initWifi leaves the
	 * password shown as plain text with the open-eyes icon.
	 */
	private boolean passwordHidden = true;
	/**
	 * Colon-free, zero-padded BSSID sent to the next screen; it is set only when the user accepts
	 * the non-ASCII warning for a scanned network, and is otherwise empty.
	 */
	private String bssid = "";
	private WifiEnabler wifiConnector;
	private WifiManager wifiManager;
	private WifiScanner wifiScanner;
	private ScanResult selectedResult = null;
	/**
	 * SSID-to-password map stored as JSON in VboxPrefs; it is null until loadSavedPasswords runs
	 * from onCreate.
	 */
	private HashMap<String, String> savedPasswords;
	private Handler mHander;

	private boolean wifiReady = false;
	private boolean bleDeviceFound = false;
	/**
	 * Static, so every instance of this activity shares it; bleListener is added in initWifi and
	 * removed in onDestroy.
	 */
	private static BleManager bleManager;
	private int ipAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_wifi_pass_layout);
		initViews();
		initWifi();
	}

	private void initViews() {
		wifiNameEdit = (EditText) findViewById(R.id.wifi_name);
		wifiNameEdit.setEnabled(false);
		wifiPassEdit = (EditText) findViewById(R.id.wifi_pass);
		enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
		passHiddenToggle = (ImageView) findViewById(R.id.step2_pass_hidden);
		helpText = (TextView) findViewById(R.id.soundwave_two_help);
		backButton = (ImageView) findViewById(R.id.soundwave_two_back);
		videoButton = (TextView) findViewById(R.id.enter_wifi_video);
		wifiNameIcon = (TextView) findViewById(R.id.enter_wifi_name_icon);
		wifiNameIcon.setVisibility(View.GONE);

		videoButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		helpText.setOnClickListener(this);
		passHiddenToggle.setOnClickListener(this);
		enterWifiButton.setOnClickListener(this);

		mainLayout = (LinearLayout) findViewById(R.id.enter_wifi_main);
		TextView linkTipView = (TextView) findViewById(R.id.link_tip);
		linkTipView.setText(R.string.afanty_wifi_tip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWifiInfo();

		FlowerCollector.onResume(XinchengLinkOneActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Does nothing while Wi-Fi is disabled; otherwise it shows the connected SSID and restores
	 * that SSID's saved password with the cursor at the end.
	 */
	private void refreshWifiInfo() {
		WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int curWifiState = wifiMgr.getWifiState();
		if (WifiManager.WIFI_STATE_DISABLED != curWifiState) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			ipAddress = wifiInfo.getIpAddress();
			String wifiSSID = wifiInfo.getSSID();

			// getSSID may wrap the name in double quotes; dropping the first and last character
			// turns "\"Home\"" into "Home", the form used as the key in savedPasswords.
			if (wifiSSID.startsWith("\"")) {
				wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
			}

			wifiNameEdit.setText(wifiSSID);

			if (savedPasswords != null) {
				// An SSID with no saved entry gets null from the map.
				String pass = savedPasswords.get(wifiSSID);
				wifiPassEdit.setText(pass);
				wifiPassEdit.setSelection(wifiPassEdit.getText().length());
			}
		}
	}

	
	@Deprecated
	private void initWifi() {
		loadSavedPasswords();
		NetworkMonitor.getInstance().addListener(networkListener);
		togglePasswordVisibility();

		mHander = new Handler();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiConnector = new WifiEnabler();
		wifiConnector.init(this, mHander, wifiManager, this);
		wifiScanner = new WifiScanner();
		wifiScanner.init(this, mHander, wifiManager, this);
		if (wifiConnector.isWifiEnabled()) {
			List<ScanResult> scanResults = wifiScanner.getScanResults();
			filterScanResults(scanResults);
			wifiScanner.startScan();
		} else {
			wifiConnector.setEnabled();
		}

		// 初始化蓝牙
		bleManager = BleManager.getInstance();
		bleManager.addCallback(bleListener);
		// onInitResult on this listener starts the BLE scan, but only for status 0.
		bleManager.init(this, bleListener);
	}

	/**
	 * A null list leaves the previous entries in place.
	 */
	private void filterScanResults(List<ScanResult> results) {
		if (results != null) {
			scanResults.clear();
			for (ScanResult result : results) {
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(result.SSID) && !result.SSID.startsWith("DingDong")) {
					scanResults.add(result);
				}
			}
		}
	}

	/**
	 * Only the Wi-Fi network's state counts, so a mobile data connection alone returns false.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnected();
	}

	private void showWifiSettingsDialog() {
		WifiSettingsDialog dialog = new WifiSettingsDialog(this);
		dialog.setListener(new WifiSettingsDialog.WifiSettingsListener() {
			@Override
			public void onConfirm() {
				// Checked again on confirm, since the user may have connected while the dialog was
				// open; system Wi-Fi settings open only if still not connected.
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

			case R.id.enter_wifi:
				// Without an active Wi-Fi connection nothing is matched or saved; the user is
				// pointed to settings instead.
				if (!isWifiConnected()) {
					showWifiSettingsDialog();
					return;
				}

				String wifiName = wifiNameEdit.getText().toString();
				selectedResult = null;

				//  判断ssid是否为空
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(wifiName)) {
					// The first scan result whose SSID equals the shown name wins; selectedResult
					// stays null if that network was not in the last scan.
					for (ScanResult result : scanResults) {
						if (wifiName.equals(result.SSID)) {
							selectedResult = result;
							break;
						}
					}

					String warning = "";

					// Both branches warn the same way for a non-ASCII name, so a scan match only
					// matters for the BSSID captured in onYes.
					if (selectedResult != null) {
						int apFreq = selectedResult.frequency;
						String wifiSSID = selectedResult.SSID;

						if (StringUtils.isNotAscii(wifiName)) {
							warning = getString(R.string.ssid_garbage);
						}
					} else {
						if (StringUtils.isNotAscii(wifiName)) {
							warning = getString(R.string.ssid_garbage);
						}
					}

					if (com.iflytek.utils.string.StringUtils.isNotEmpty(warning)) {
						TipDialog tipDialog = new TipDialog(this);
						tipDialog.setListener(new TipDialog.TipListener() {
							@Override
							public void onYes() {
								if (selectedResult != null) {
									// Pads each octet to two digits and drops the colons, e.g.
									// "0:1a:2b:3c:4d:5e" becomes "001a2b3c4d5e".
									String[] bssids = selectedResult.BSSID.split(":");
									StringBuffer bssidsSb = new StringBuffer();
									for (String s : bssids) {
										if (s.length() == 1) s = "0" + s;
										bssidsSb.append(s);
									}
									bssid = bssidsSb.toString();
								}
								startLinkActivity(wifiName);
							}

							@Override
							public void onNo() {
							}
						});
						tipDialog.show();
						tipDialog.setContent(warning, getString(R.string.submit), getString(R.string.cancel));
						tipDialog.setButtonColors();
						tipDialog.setCanceledOnTouchOutside(false);
					} else {
						// An ASCII name sends an empty BSSID even when it matched a scan result.
						bssid = "";
						startLinkActivity(wifiName);
					}
				} else {
					ToastUtil.showToast(R.string.select_one_wifi);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Saves the password and remembered name before leaving. The target screen depends only on
	 * whether bleListener reported a device since this activity started. Both targets get the same
	 * three extras under the keys the next screens read.
	 */
	private void startLinkActivity(String wifiName) {
		saveWifiPassword(wifiName);
		VboxPrefs.getInstance().setTheWifiName(wifiName);

		Intent intent;
        if (bleDeviceFound) {
            intent = new Intent(this, XinchengLinkTwoActivity.class);
            intent.putExtra("wifiName", wifiName);
            intent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
            intent.putExtra("wifibssid", bssid);
            startActivity(intent);
        } else {
            intent = new Intent(this, XinchengLinkThreeActivity.class);
            intent.putExtra("wifiName", wifiName);
            intent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
            intent.putExtra("wifibssid", bssid);
            startActivity(intent);
        }
	}

	/**
	 * A repeated SSID overwrites its old password, and the whole map is written back as JSON on
	 * each save.
	 */
	private void saveWifiPassword(String ssid) {
		// 保存ssid及密码
		savedPasswords.put(ssid, wifiPassEdit.getText().toString());
		// ssid以json格式保存
		VboxPrefs.getInstance().setWifiSsidList(JsonUtils.toJson(savedPasswords));
	}

	/**
	 * An empty or absent preference starts a fresh map, so saveWifiPassword has a map to write
	 * into.
	 */
	private void loadSavedPasswords() {
		String savedPassword = VboxPrefs.getInstance().getWifiSsidList();
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(savedPassword)) {
			savedPasswords = JsonUtils.fromJson(
					savedPassword, new TypeToken<HashMap<String, String>>() {
					});
		} else {
			savedPasswords = new HashMap<String, String>();
		}
	}

	/**
	 * Each call swaps between plain and masked text and the matching eye icon, then puts the
	 * cursor back at the end of the text.
	 */
	private void togglePasswordVisibility() {
		if (passwordHidden) {
			// password visible
			wifiPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passHiddenToggle.setImageResource(R.drawable.open_eyes);
		} else {
			// password invisible
			wifiPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passHiddenToggle.setImageResource(R.drawable.close_eyes);
		}

		passwordHidden = !passwordHidden;
		wifiPassEdit.postInvalidate();
		// Change the cursor to the end
		CharSequence text = wifiPassEdit.getText();
		if (text instanceof Spannable) { 
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		wifiReady = false;
		// Both Wi-Fi helpers are released only when both exist; the BLE scan is stopped and
		// listeners removed, so later callbacks no longer reach this activity.
		if (wifiConnector != null && wifiScanner != null) {
			wifiConnector.release();
			wifiScanner.release();
		}

		bleDeviceFound = false;
		if (bleManager != null) {
			bleManager.stopScan();
			bleManager.removeCallback(bleListener);
		}
		NetworkMonitor.getInstance().removeListener(networkListener);
	}

	@Override
	public void onUnavailable() {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onResults(List<ScanResult> results) {
		filterScanResults(results);
	}

	@Override
	public void onEnabled() {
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

	private BleManager.BleCallback bleListener = new BleManager.BleCallback() {
		@Override
		public void onInitResult(int prestatus) {
			// A nonzero init status leaves BLE scanning off, so bleDeviceFound stays false and
			// confirm leads to the third screen.
			if (prestatus == 0) {
				LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onInitResult");
				bleManager.startScan();
			}
		}

		@Override
		public void onScanStarted() {

		}

		@Override
		public void onScanFinished() {

		}

		@Override
		public void onDeviceMessage(String state) {

		}

		@Override
		public void onDeviceFound(BleDevice bleDevice) {
			LogUtil.error("AndroidBlue", "AfantyLinkNetSearchActivity onDeviceFind =" + bleDevice.getSn());
			bleDeviceFound = true;
		}
	};

	private NetworkMonitor.StateListener networkListener = new NetworkMonitor.StateListener() {
		@Override
		public void onNetworkLost() {

		}

		// Any other state, including a lost network, leaves the fields as they are.
		@Override
		public void onNetworkStateChanged(int state) {
			// 5: Wi-Fi
			if (state == 5) {
				refreshWifiInfo();
			}
		}
	};
}
