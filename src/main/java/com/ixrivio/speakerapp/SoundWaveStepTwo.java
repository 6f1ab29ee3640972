/*
 * Lets the user change the Wi-Fi network the device uses. It scans nearby networks, prefills the
 * name and a remembered password, and sends the credentials through CloudCommandManager. Scan
 * results come from the scanner's cache or via onEnabled and onResults, and flow through
 * showScanResults into the name and password fields. After sending, a wait layout shows a
 * three-frame animation. It stays until the device's session closes, the 30-second timeout fires,
 * or the user presses back. Remembered passwords are a JSON map in VboxPrefs keyed by SSID, loaded
 * at start and rewritten on every connect attempt.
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
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.WifiCredentials;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音浪联网
 */
public class SoundWaveStepTwo extends BaseActivity implements View.OnClickListener,
		WifiEnabler.EnableListener, WifiScanner.ScanListener {

	private EditText wifiNameEdit;
	private EditText passwordEdit;
	private LinearLayout otherNetLayout;
	private TextView enterWifiButton;
	private TextView linkTipView;
	private ImageView passHiddenIcon;
	private TextView helpView;
	private ImageView backIcon;
	private TextView videoView;
	private LinearLayout waitLayout;
	private ImageView waitImage;

	/**
	 * SSID-to-password map, loaded in initWifi before any scan result can reach fillSavedPassword.
	 */
	private HashMap<String, String> savedPasswords;
	private WifiEnabler wifiConnector;
	private WifiScanner wifiScanner;
	private WifiManager wifiManager;
	/**
	 * Filtered copy of the latest scan, used for name matching and for picking the strongest
	 * network.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	private String currentSsid;
	/**
	 * True means the next toggle will show the password. The toggle in initWifi flips it, so the
	 * page opens with the password visible.
	 */
	private boolean passwordVisible = true;
	/**
	 * Scan entry whose SSID exactly matches the typed name at submit time, or null.
	 */
	private ScanResult selectedResult = null;
	private String networkType;
	private Handler handler;
	/**
	 * Current frame of the wait animation, cycling through 0 to 2.
	 */
	private int frameIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_wifi_pass_layout);
		initViews();
		initWifi();
	}

	private void initViews() {
		wifiNameEdit = (EditText) findViewById(R.id.wifi_name);
		passwordEdit = (EditText) findViewById(R.id.wifi_pass);
		otherNetLayout = (LinearLayout) findViewById(R.id.step2_other_net);
		enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
		linkTipView = (TextView) findViewById(R.id.link_tip);
		passHiddenIcon = (ImageView) findViewById(R.id.step2_pass_hidden);
		helpView = (TextView) findViewById(R.id.soundwave_two_help);
		backIcon = (ImageView) findViewById(R.id.soundwave_two_back);
		videoView = (TextView)findViewById(R.id.enter_wifi_video);
		waitLayout = (LinearLayout)findViewById(R.id.change_wifi_wait_layout);
		waitImage = (ImageView)findViewById(R.id.change_wifi_img);

		
		((TextView)findViewById(R.id.soundwave_two_title)).setText(getResources().getString(R.string.change_vbox_wifi));
		enterWifiButton.setText(getResources().getString(R.string.change_vbox));
		// Link type 2 gets its own tip text; the same value also skips the 5 GHz warning on
		// submit.
		if (2 == VboxPrefs.getInstance().getVboxTypeLinkNet()) {
			linkTipView.setText(getString(R.string.afanty_wifi_tip));
		} else {
			linkTipView.setText(getString(R.string.connect_wifi_tip));
		}
		videoView.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		helpView.setOnClickListener(this);
		passHiddenIcon.setOnClickListener(this);
		otherNetLayout.setOnClickListener(this);
		enterWifiButton.setOnClickListener(this);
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

	/**
	 * 初始化 WIFI 相关参数
	 */
	private void initWifi() {
		// Must run before any scan result is shown, since fillSavedPassword reads the map.
		loadSavedPasswords();
		// 注册路由监听回调
		CloudCommandManager.getInstance().addConnectionStateListener(wifiCallback);
		// Both listeners are removed again in onDestroy.
		CloudCommandManager.getInstance().addCommandListener(vboxListener);

		// Shared by the Wi-Fi helpers, the timeout and the animation, so their callbacks can be
		// cancelled in one place.
		handler = new Handler();

		// 密码显示的切换
		togglePasswordVisibility();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// wifi开关
		wifiConnector = new WifiEnabler();
		wifiConnector.init(this, handler ,wifiManager, this);
		// wifi扫描
		wifiScanner = new WifiScanner();
		wifiScanner.init(this, handler, wifiManager, this);
		// With Wi-Fi on, cached results are used at once and a scan starts only when there are
		// none. With Wi-Fi off, enabling it leads to onEnabled, which starts the scan.
		if (wifiConnector.isWifiEnabled()) {
			List<ScanResult> results = wifiScanner.getScanResults();
			if (results != null && !results.isEmpty()) {
				showScanResults(results);
			} else {
				wifiScanner.startScan();
			}
		} else {
			wifiConnector.setEnabled();
		}

	}

	/**
	 * 显示扫描到的WIFI结果
	 */
	private void showScanResults(List<ScanResult> scanResults) {
		if (scanResults != null) {
			// Replaces the previous list, dropping entries with an empty SSID or one starting with
			// "DingDong".
			this.scanResults.clear();
			for (ScanResult result : scanResults) {
				// 从scanResult 列表中删除Dingdong的路由信息
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(result.SSID)
						&& !result.SSID.startsWith("DingDong")) {
					this.scanResults.add(result);
				}
			}
			currentSsid = VboxPrefs.getInstance().getTheWifiName();
			// Prefers the name last sent to the device when it appears in the scan, ignoring case;
			// otherwise fills in the strongest network.
			if (isNewSsid(currentSsid)) {
				ScanResult strong = findStrongestResult();
				if (strong != null
						&& com.iflytek.utils.string.StringUtils
								.isNotEmpty(strong.SSID)) {
					wifiNameEdit.setText(strong.SSID);
					fillSavedPassword(strong.SSID.toString());
				}
			} else {
				wifiNameEdit.setText(currentSsid);
				fillSavedPassword(currentSsid);
			}
		}
	}

	/**
	 * 得到扫描结果中的信号强度最强的那个WIFI
	 */
	private ScanResult findStrongestResult() {
		// Because the level starts at 0, a network at 0 percent is never chosen. Null comes back
		// when the list is empty or every level is -100 dBm or lower.
		int strongestLevel = 0;
		ScanResult strongestResult = null;
		for (ScanResult result : scanResults) {
			int level = signalToPercent(result.level, 100);
			if (level > strongestLevel) {
				strongestLevel = level;
				strongestResult = result;
			}
		}
		return strongestResult;
	}

	/**
	 * Maps dBm linearly from -100 (0) to -55 (100) and clamps outside that range; e.g. -77 gives
	 * 23 * 100 / 45 = 51 with integer division.
	 */
	private static int signalToPercent(int signal, int percent) {
		int resultLevel;
		if (signal <= -100) {
			resultLevel = 0;
		} else if (signal >= -55) {
			resultLevel = 100;
		} else {
			resultLevel = (signal - -100) * 100 / 45;
		}
		return resultLevel;
	}

	/**
	 * Returns true when the name is empty or no scanned SSID matches it, ignoring case.
	 */
	private boolean isNewSsid(String ssid) {
		if (!com.iflytek.utils.string.StringUtils.isEmpty(ssid)) {
			for (ScanResult result : scanResults) {
				if (ssid.equalsIgnoreCase(result.SSID)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soundwave_two_back:
			finish();
			break;
		case R.id.step2_other_net:
			Intent intent = new Intent(SoundWaveStepTwo.this,
					LinkNetChooseWIFI.class);
			intent.putExtra("is_from_vbox", true);
			// Request code 39 opens the network picker; a returned name is handled in
			// onActivityResult.
			startActivityForResult(intent, 39);
			break;
		case R.id.step2_pass_hidden:
			togglePasswordVisibility();
			break;
		case R.id.enter_wifi:
			final String ssid = wifiNameEdit.getText().toString();
			selectedResult = null;
			if (com.iflytek.utils.string.StringUtils.isNotEmpty(ssid)) {
				// Exact, case-sensitive match against the filtered scan list.
				for (ScanResult result : scanResults) {
					if (ssid.equals(result.SSID)) {
						selectedResult = result;
						break;
					}
				}

				String enterWifiTip = "";
				if (selectedResult != null) {
					int freq = selectedResult.frequency;
					String ssidStr = selectedResult.SSID;
					// Warns of a possible 5 GHz network when the frequency is above 4000 MHz or
					// the SSID carries a -5G or _5G marker in either case. The warning is skipped
					// when the link type is 2.
					if (VboxPrefs.getInstance().getVboxTypeLinkNet() != 2
							&& (freq > 4000 || ssidStr.contains("-5G")
									|| ssidStr.contains("_5G")
									|| ssidStr.contains("-5g") || ssidStr
										.contains("_5g"))) {
						enterWifiTip = getString(R.string.your_wifi_maybe_5G);
					}

					// A non-ASCII SSID replaces any 5 GHz tip with the garbled-name warning; the
					// same check applies when the name is not in the scan.
					if (StringUtils.isNotAscii(ssid)) {
						enterWifiTip = getString(R.string.ssid_garbage);
					}
				} else {
					if (StringUtils.isNotAscii(ssid)) {
						enterWifiTip = getString(R.string.ssid_garbage);
					}
				}

				// Any tip must be confirmed in the dialog before connecting; with no tip the
				// connection starts at once.
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(enterWifiTip)) {
					TipDialog dialog = new TipDialog(this);
					dialog.setListener(new TipDialog.TipListener() {

						@Override
						public void onYes() {
							if (SoundWaveStepTwo.this.selectedResult != null) {
								String[] bssids = SoundWaveStepTwo.this.selectedResult.BSSID.split(":");
								StringBuffer bssidBuffer = new StringBuffer();
								for (String bssid : bssids) {
									if (bssid.length() == 1) {
										bssid = "0" + bssid;
									}
									bssidBuffer.append(bssid);
								}
							}
							// Confirming continues with the typed name captured when the button
							// was pressed.
							connectWifi(ssid);
						}

						@Override
						public void onNo() {
							return;
						}
					});

					dialog.show();
					dialog.setContent(enterWifiTip, getString(R.string.submit),
							getString(R.string.cancel));
					dialog.setButtonColors();
					dialog.setCanceledOnTouchOutside(false);
				} else {
					connectWifi(ssid);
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
	 * 执行联网操作
	 */
	private void connectWifi(String ssid) {
		// 缓存密码
		savePassword(ssid);
		// 中文乱码提示
		if (com.iflytek.utils.string.StringUtils.isNotBlank(passwordEdit.getText()
				.toString())
				&& StringUtils.isNotAscii(passwordEdit.getText().toString())) {
			ToastUtil
					.showToast(getResources().getString(R.string.sound_wave_chinese));
			return;
		}

		// The password is already stored at this point, even when the attempt stops at the
		// non-ASCII or offline checks.
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		// 记录vBox的wifi名称
		VboxPrefs.getInstance().setTheWifiName(ssid);
		// The device's Wi-Fi name was recorded just above, so a later visit prefills it in
		// showScanResults.
		WifiCredentials credential = new WifiCredentials();
		credential.ssid = ssid;
		credential.password = passwordEdit.getText().toString();
		credential.bssid = networkType;
		// 执行路由名称和密码的设置
		CloudCommandManager.getInstance().sendWifiConfig(credential);
		CloudCommandManager.getInstance().stopLocalConnector();

		//显示等待界面
		waitLayout.setVisibility(View.VISIBLE);
		// The 30-second timeout and the animation both run on the shared handler and are cancelled
		// together on failure, back or destroy.
		handler.postDelayed(timeoutRunnable, 30000);
		handler.post(animRunnable);
	}

	/**
	 * 是否显示密码
	 */
	private void togglePasswordVisibility() {
		// Shows plain text when the flag is true and masks it otherwise, then flips the flag and
		// swaps the icon.
		if (passwordVisible) {
			passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passHiddenIcon.setImageResource(R.drawable.open_eyes);
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passHiddenIcon.setImageResource(R.drawable.close_eyes);
		}
		passwordVisible = !passwordVisible;
		// 光标移动在EditText的最后面
		passwordEdit.postInvalidate();
		// Puts the cursor back after the last character.
		CharSequence text = passwordEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on result code 39; a returned name refills the name field along with any
		// remembered password.
		switch (resultCode) {
		case 39:
			Bundle bundle = data.getExtras();
			String wifiName = bundle.getString("get_wifi_name");
			if (com.iflytek.utils.string.StringUtils.isNotEmpty(wifiName)) {
				wifiNameEdit.setText(wifiName);
				fillSavedPassword(wifiName);
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// While waiting, back only cancels the wait and its callbacks; the page stays open.
		if (waitLayout.getVisibility() == View.VISIBLE) {
			waitLayout.setVisibility(View.GONE);
			handler.removeCallbacks(timeoutRunnable);
			handler.removeCallbacks(animRunnable);
			return;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloudCommandManager.getInstance().removeConnectionStateListener(wifiCallback);
		CloudCommandManager.getInstance().removeCommandListener(vboxListener);
		handler.removeCallbacks(timeoutRunnable);
		handler.removeCallbacks(animRunnable);
		// The two helpers are released only when both were created.
		if (wifiConnector != null && wifiScanner != null) {
			wifiConnector.release();
			wifiScanner.release();
		}
	}

	@Override
	public void onEnabled() {
		// Wi-Fi came on after setEnabled, so a fresh scan starts; its results arrive in onResults.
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

	@Override
	public void onError() {
	}

	@Override
	public void onResults(List<ScanResult> scanResults) {
		showScanResults(scanResults);
	}

	/**
	 * 自动填充密码。
	 */
	private void fillSavedPassword(String ssid) {
		// A name with no saved entry sets null, which leaves the field empty; the cursor then
		// moves to the end.
		if (savedPasswords != null) {
			String password = savedPasswords.get(ssid);
			passwordEdit.setText(password);
			passwordEdit.setSelection(passwordEdit.getText().length());
		}
	}
	
	/**
	 * 保存密码。
	 */
	private void savePassword(String ssid) {
		// Stores even an empty password and rewrites the whole map to VboxPrefs as JSON.
		savedPasswords.put(ssid, passwordEdit.getText().toString());
		VboxPrefs.getInstance().setWifiSsidList(
				JsonUtils.toJson(savedPasswords));
	}

	/**
	 * 读取缓存的密码。
	 */
	@SuppressWarnings("serial")
	private void loadSavedPasswords() {
		// With no stored JSON, the map starts empty.
		String json = VboxPrefs.getInstance().getWifiSsidList();
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(json)) {
			savedPasswords = JsonUtils
					.fromJson(
							json,
							new TypeToken<HashMap<String, String>>() {
							});
		} else {
			savedPasswords = new HashMap<String, String>();
		}
	}
	
	private CommandListener vboxListener = new NoOpCommandListener(){
		@Override
		public void onSessionClosed(VboxInfo info) {
			super.onSessionClosed(info);
			// Acts only while the wait layout is up. A session close whose SSID equals the typed
			// name counts as success and returns result 40; anything else is a failure and the
			// wait is cancelled.
			if(waitLayout.getVisibility() == View.VISIBLE){
				LogUtil.debug("dbg", "onVboxInfo");
				if(wifiNameEdit.getText().toString().equals(info.ssid)){
					ToastUtil.showToast(R.string.change_wifi_success);
					setResult(40);
					finish();
				}else{
					ToastUtil.showToast(R.string.linknet_failed);
					waitLayout.setVisibility(View.GONE);
					handler.removeCallbacks(timeoutRunnable);
					handler.removeCallbacks(animRunnable);
				}
			}
		}
	};
	
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// After 30 seconds without a matching session close, the wait is dropped and the
			// animation stopped.
			waitLayout.setVisibility(View.GONE);
			handler.removeCallbacks(animRunnable);
			ToastUtil.showToast(R.string.linknet_failed);
		}
	};
	
	private Runnable animRunnable = new Runnable() {
		@Override
		public void run() {
			// Shows frames 0, 1 and 2, then wraps, reposting itself every 333 ms until removed
			// from the handler; one cycle takes about a second.
			if(frameIndex == 3){
				frameIndex = 0;
			}
			switch (frameIndex) {
			case 0:
				waitImage.setImageResource(R.drawable.change_wifi1);
				break;
				
			case 1:
				waitImage.setImageResource(R.drawable.change_wifi2);
				break;
				
			case 2:
				waitImage.setImageResource(R.drawable.change_wifi3);
				break;

			default:
				break;
			}
			frameIndex++;
			handler.postDelayed(animRunnable, 333);
		}
	};
	
	/**
	 * VBox Wifi 回调
	 */
	private CloudCommandManager.ConnectionStateListener wifiCallback = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onConnectStateChanged(boolean isConnected) {
		}

		@Override
		public void onBindSuccess(boolean isSuccess) {
		
		}

	};

	/**
	 * Enables the submit button only when both the changed text and the trimmed name field are
	 * non-empty.
	 */
	TextWatcher ssidWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (com.iflytek.utils.string.StringUtils.isNotEmpty(s)
					&& com.iflytek.utils.string.StringUtils
							.isNotEmpty(wifiNameEdit.getText().toString().trim())) {
				enterWifiButton.setEnabled(true);
			} else {
				enterWifiButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
