/*
 * Gets the Wi-Fi name and password to send to the BLE device passed in the "BLE" extra, then
 * starts AfantyLinkingNetActivity with them. initWifi turns Wi-Fi on or reads or starts a scan
 * through WifiEnabler and WifiScanner, which report back through this class's listener methods.
 * applyScanResults filters the results and fills in the last used network if it is in range, else
 * the strongest 2.4 GHz one. Passwords are kept per network name in a JSON map in VboxPrefs:
 * loaded at start, used to fill the field, saved on submit. LinkNetChooseWIFI can supply another
 * network.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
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
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AfantyWifiPassActivity extends BaseActivity implements
    View.OnClickListener, WifiEnabler.EnableListener, WifiScanner.ScanListener {
	private ImageView backButton;
	private TextView enterWifiButton;
	private ImageView passHiddenIcon;
	private LinearLayout otherNetLayout;
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	/**
	 * True means the next toggle shows plain text. initWifi toggles once, so the password starts
	 * visible and this becomes false.
	 */
	private boolean hiddenState = true;
	private WifiScanner wifiScanner;
	private WifiManager wifiManager;
	private WifiEnabler wifiConnector;
	private Handler handler9;
	private String lastWifiName;
	private EditText wifiNameEdit;
	private EditText wifiPassEdit;
	private String wifiBssid;
	/**
	 * Network name to password, filled by loadPasswords before any fill or save.
	 */
	private HashMap<String, String> passwordMap;

  private BleDevice bleDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_enter_wifi_pass_layout);
		initViews();
		initWifi();
	}

	private void initViews() {
		wifiNameEdit = (EditText) findViewById(R.id.wifi_name);
		wifiPassEdit = (EditText) findViewById(R.id.wifi_pass);
		otherNetLayout = (LinearLayout) findViewById(R.id.step2_other_net);
		enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
		passHiddenIcon = (ImageView) findViewById(R.id.step2_pass_hidden);
		backButton = (ImageView) findViewById(R.id.soundwave_two_back);
		backButton.setOnClickListener(this);

		passHiddenIcon.setOnClickListener(this);
		otherNetLayout.setOnClickListener(this);
    enterWifiButton.setOnClickListener(this);
		  findViewById(R.id.link_tip).setVisibility(View.INVISIBLE);
      enterWifiButton.setText("开始联网");
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	private void initWifi() {
    // Needs the BLE extra from the launching intent; without extras this throws.
    bleDevice = getIntent().getExtras().getParcelable("BLE");
		loadPasswords();
		togglePasswordVisibility();
		handler9 = new Handler();

		wifiManager = (WifiManager) getApplicationContext().getSystemService(
        Context.WIFI_SERVICE);
		wifiConnector = new WifiEnabler();
		wifiConnector.init(this, handler9, wifiManager, this);
		wifiScanner = new WifiScanner();
		wifiScanner.init(this, handler9, wifiManager, this);

		List<ScanResult> wifiInfos;
		// With Wi-Fi on, cached results are used if there are any, otherwise a scan starts. With
		// Wi-Fi off, turning it on leads to onEnabled, which starts the scan.
		if (wifiConnector.isWifiEnabled()) {
			wifiInfos = wifiScanner.getScanResults();
			if (wifiInfos != null && !wifiInfos.isEmpty()) {
				applyScanResults(wifiInfos);
			} else {
				wifiScanner.startScan();
			}
		} else {
			wifiConnector.setEnabled();
		}
	}

	/**
	 * A null list leaves the previous results and fields untouched. Names that are empty or start
	 * with the fixed prefix are dropped before a default is picked.
	 */
	private void applyScanResults(List<ScanResult> results) {
		if (results == null) {
			return;
		}

		scanResults.clear();
		for (ScanResult result : results) {
			if (StringUtils.isNotEmpty(result.SSID) && !result.SSID.startsWith("DingDong")) {
				scanResults.add(result);
			}
		}

		lastWifiName = VboxPrefs.getInstance().getTheWifiName();

		// The stored last network wins only if it appears in the filtered results.
		if (isSsidUnlisted(lastWifiName)) {
			ScanResult searchResult = findStrongestWifi();
			if (searchResult != null && StringUtils.isNotEmpty(searchResult.SSID)) {
				wifiNameEdit.setText(searchResult.SSID);
				fillPassword(searchResult.SSID.toString());
			}
		} else {
			wifiNameEdit.setText(lastWifiName);
			fillPassword(lastWifiName);
		}

	}

	/**
	 * Starts at 0, so networks at or below MIN_RSSI are never picked. The frequency test keeps the
	 * 2.4 GHz band, and on a tie the first one seen stays. Returns null when nothing qualifies.
	 */
	private ScanResult findStrongestWifi() {
		int strongestLevel = 0;
		ScanResult theResult = null;
		ScanResult item;

		for (Iterator<ScanResult> it = scanResults.iterator(); it.hasNext();) {
			item = it.next();
			int level = signalPercent(item.level, 100);
			if (level > strongestLevel && (item.frequency < 4000)) {
				strongestLevel = level;
				theResult = item;
			}
		}

		return theResult;
	}

	/**
	 * Linear from MIN_RSSI to MAX_RSSI, clamped to 0 and 100. At -70 dBm with max 100: 100 × 30 /
	 * 45 = 66.7, which truncates to 66.
	 */
	private static int signalPercent(int rssi, int max) {
		if (rssi <= MIN_RSSI) {
			return 0;
		} else if (rssi >= MAX_RSSI) {
			return 100;
		} else {
			return (int) (max * (rssi - MIN_RSSI) / (float) (MAX_RSSI - MIN_RSSI));
		}
	}

	/**
	 * Case-insensitive match against the filtered results; an empty name counts as unlisted.
	 */
	private boolean isSsidUnlisted(String ssid) {
		if (StringUtils.isEmpty(ssid)) {
			return true;
		}
		Iterator<ScanResult> it = scanResults.iterator();
		while (it.hasNext()) {
			if (ssid.equalsIgnoreCase(it.next().SSID)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.soundwave_two_back:
			finishPage();
			break;
		case R.id.step2_other_net:
			Intent intent = new Intent(this, LinkNetChooseWIFI.class);
			// The chooser's answer comes back through onActivityResult.
			startActivityForResult(intent, 39);
			break;
		case R.id.step2_pass_hidden:
			togglePasswordVisibility();
			break;
		case R.id.enter_wifi:
			String wifiName = wifiNameEdit.getText().toString();
			// Only the name is required; an empty password is sent as is.
			if (!StringUtils.isNotEmpty(wifiName)) {
				ToastUtil.showToast(getString(R.string.select_one_wifi));
				return;
			}
      submitWifi(wifiName);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishPage();
	}

	private void finishPage() {
		finish();
	}

	/**
	 * Saves the password and last network name before launching, then finishes so Back from the
	 * linking page skips this one.
	 */
	private void submitWifi(String wifiName) {
    savePassword(wifiName);
    VboxPrefs.getInstance().setTheWifiName(wifiName);

    LogUtil.info("AndroidBlue", "name = " + wifiName
    + ", bssid = " + wifiBssid + ", ble = " + bleDevice.toString());
    Intent intent = new Intent(AfantyWifiPassActivity.this, AfantyLinkingNetActivity.class);
    intent.putExtra("wifiName", wifiName);
    intent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
    intent.putExtra("wifibssid", wifiBssid);
    intent.putExtra("BLE", bleDevice);
    startActivity(intent);

    finish();
	}

	/**
	 * Changing the transformation resets the cursor, so it is moved back to the end of the text.
	 */
	private void togglePasswordVisibility() {
		if (hiddenState) {
			wifiPassEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passHiddenIcon.setImageResource(R.drawable.open_eyes);
		} else {
			wifiPassEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passHiddenIcon.setImageResource(R.drawable.close_eyes);
		}
		hiddenState = !hiddenState;
		wifiPassEdit.postInvalidate();
		CharSequence text = wifiPassEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * A network with no saved password gets null, which clears the field.
	 */
	private void fillPassword(String wifiSsid) {
		if (passwordMap != null) {
			String pass = passwordMap.get(wifiSsid);
			wifiPassEdit.setText(pass);
			wifiPassEdit.setSelection(wifiPassEdit.getText().length());
		}
	}

	/**
	 * Replaces any earlier password for the name and writes the whole map back as JSON.
	 */
	private void savePassword(String wifiSsid) {
		passwordMap.put(wifiSsid, wifiPassEdit.getText().toString());
		VboxPrefs.getInstance().setWifiSsidList(JsonUtils.toJson(passwordMap));

	}

	private void loadPasswords() {
		String ssidPswList = VboxPrefs.getInstance().getWifiSsidList();
		if (StringUtils.isNotEmpty(ssidPswList)) {
			passwordMap = JsonUtils.fromJson(ssidPswList, new TypeToken<HashMap<String, String>>() {
			});
		} else {
			passwordMap = new HashMap<String, String>();
		}
	}

	/**
	 * Acts on result code 39 and fills the name and saved password from the get_wifi_name extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 39:
			Bundle extras = data.getExtras();
			String wifiSsid = extras.getString("get_wifi_name");
			if (StringUtils.isNotEmpty(wifiSsid)) {
				wifiNameEdit.setText(wifiSsid);
				fillPassword(wifiSsid);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers are released only when both were created in initWifi.
		if (wifiConnector != null && wifiScanner != null) {
			wifiConnector.release();
			wifiScanner.release();
		}
	}

	/**
	 * Bounds used by signalPercent: -55 dBm or better counts as 100, -100 dBm or worse as 0.
	 */
	private static final int MAX_RSSI = -55;
	private static final int MIN_RSSI = -100;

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

	@Override
	public void onUnavailable() {

	}

	/**
	 * Scan results from WifiScanner take the same path as cached ones.
	 */
	@Override
	public void onResults(List<ScanResult> scanResults) {
		applyScanResults(scanResults);
	}

	@Override
	public void onError() {

	}

  /**
   * Enables the start button only when the changed text and the trimmed network name are both
   * non-empty.
   */
  TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (StringUtils.isNotEmpty(s) && (StringUtils.isNotEmpty(wifiNameEdit.getText().toString().trim()))) {
        enterWifiButton.setEnabled(true);
      } else {
        enterWifiButton.setEnabled(false);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };
}
