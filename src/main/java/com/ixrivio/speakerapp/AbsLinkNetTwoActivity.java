/*
 * Second step of a network-setup flow: it shows the SSID of the Wi-Fi the phone is on, takes its
 * password, and hands both to a next screen chosen by the subclass. onCreate builds the views,
 * calls the subclass hook onSetupReady, then loads saved passwords from VboxPrefs, registers a
 * network listener and starts the Wi-Fi enabler and scanner, whose callbacks keep a filtered
 * access-point list. Each resume, and each network change of type 5, rereads the connected SSID
 * and refills any saved password. The next button checks the SSID against the scan list, may show
 * a hint dialog, then calls startLink, which either starts the next activity at once or, when
 * isDirectLink is true, first asks the cloud for a random code with a ten-second timeout.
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
import android.os.Message;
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
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.dialog.WifiSettingsDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SoundWave Step 2
 */
public abstract class AbsLinkNetTwoActivity extends BaseActivity
		implements View.OnClickListener, WifiEnabler.EnableListener, WifiScanner.ScanListener {

	private EditText mSSID;
	private EditText mPasswordText;

	private WifiScanner mWifiScanner;
	private WifiEnabler mWifiEnabler;
	private Handler mHandler;
	private WifiManager mWifiManager;


	/**
	 * Scan results left after filterScanResults; the next button looks the typed SSID up here to
	 * find its BSSID and frequency.
	 */
	private List<ScanResult> mAccessPoints = new ArrayList<ScanResult>();

	/**
	 * Starts true, and initWifi calls togglePasswordVisibility once, so the password first shows
	 * as plain text with the open-eyes icon.
	 */
	private boolean isHiddenPass = true;

	private ImageView mPasswordHidden;
	/**
	 * SSID-to-password map, persisted as JSON in VboxPrefs; built in loadSavedPasswords, which
	 * must run before refreshWifiInfo or savePassword use it.
	 */
	private HashMap<String, String> mSsidwithPassw;
	/**
	 * BSSID of the matched access point with its colons removed, passed to the next activity as
	 * "wifibssid"; empty when no hint dialog was shown.
	 */
	private String mWifibssidToBackup="";

	private TextView mStep2Help;
	private ImageView mStep2Back;
	private TextView mStep2VideoHelp;
	private ScanResult scanResult = null;
	private TextView mStep2NextBtn;
	private TextView enter_wifi_name_icon;
	private LinearLayout main;
	/**
	 * Set by the timeout message so that a random code arriving after the unlink dialog has
	 * appeared does not also start the next activity.
	 */
	private boolean isWaitForRandomCode=false;
	/**
	 * SSID of the last startLink call, read by the timeout handler, which has no other way to get
	 * it.
	 */
	private String ssidTemp="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_wifi_pass_layout);

		initViews();
		initWifi();
	}

	private void initViews() {
		mSSID = (EditText) findViewById(R.id.wifi_name);
		mSSID.setEnabled(false);
		mPasswordText = (EditText) findViewById(R.id.wifi_pass);

		mStep2NextBtn = (TextView) findViewById(R.id.enter_wifi);

		mPasswordHidden = (ImageView) findViewById(R.id.step2_pass_hidden);
		mStep2Help = (TextView) findViewById(R.id.soundwave_two_help);
		mStep2Back = (ImageView) findViewById(R.id.soundwave_two_back);
		mStep2VideoHelp = (TextView) findViewById(R.id.enter_wifi_video);
		enter_wifi_name_icon = (TextView) findViewById(R.id.enter_wifi_name_icon);
		enter_wifi_name_icon.setVisibility(View.GONE);
		
		mStep2VideoHelp.setOnClickListener(this);
		mStep2Back.setOnClickListener(this);
		mStep2Help.setOnClickListener(this);
		mPasswordHidden.setOnClickListener(this);
		mStep2NextBtn.setOnClickListener(this);
		main = (LinearLayout) findViewById(R.id.enter_wifi_main);
		
		// Runs after every view is found and wired, so subclasses can change any of them here.
		onSetupReady();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWifiInfo();
		FlowerCollector.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Drops a pending random-code timeout so the unlink dialog is not shown while the activity
		// is paused.
		timeoutHandler.removeMessages(1610125);
		FlowerCollector.onPause(this);
	}


	/**
	 * Reads the connected network from WifiManager; also stores its IP address in localIp, which
	 * is later sent as "wifilocalip".
	 */
	private void refreshWifiInfo() {
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		localIp = info.getIpAddress();
		String ssid = info.getSSID();
		// getSSID may wrap the name in quotes, e.g. "\"Home\"" becomes "Home" by dropping the
		// first and last character.
		if (ssid.startsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		mSSID.setText(ssid);
		// Fills the password saved for this SSID and moves the cursor to its end; an unknown SSID
		// yields null from the map.
		if (mSsidwithPassw != null) {
			String password = mSsidwithPassw.get(ssid);
			mPasswordText.setText(password);
			mPasswordText.setSelection(mPasswordText.getText().length());
		}
	}

	private void initWifi() {
		loadSavedPasswords();
		NetworkMonitor.getInstance().addListener(stateListener);
		togglePasswordVisibility();
		mHandler = new Handler();
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		mWifiEnabler = new WifiEnabler();
		mWifiEnabler.init(this, mHandler, mWifiManager, this);
		mWifiScanner = new WifiScanner();
		mWifiScanner.init(this, mHandler, mWifiManager, this);

		// With Wi-Fi on, the last cached scan fills the list at once and a fresh scan follows;
		// otherwise Wi-Fi is switched on and onEnabled starts the scan.
		if (mWifiEnabler.isWifiEnabled()) {
			filterScanResults(mWifiScanner.getScanResults());
			mWifiScanner.startScan();
		} else {
			mWifiEnabler.setEnabled();
		}
	}

	protected abstract void onSetupReady();

	/**
	 * Replaces the list only when results is non-null, so a null result keeps the previous list;
	 * entries with an empty SSID or one starting with "DingDong" are dropped.
	 */
	private void filterScanResults(List<ScanResult> results) {
		if (results != null) {
			mAccessPoints.clear();
			for (ScanResult result : results) {
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(result.SSID)) {
					if (!result.SSID.startsWith("DingDong")) {
						mAccessPoints.add(result);
					}
				}
			}
		}
	}

	@Override
	public void onResults(List<ScanResult> results) {
		filterScanResults(results);
	}

	@Override
	public void onEnabled() {
		if (mWifiScanner != null) {
			mWifiScanner.startScan();
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onUnavailable() {

	}

	@Override
	public void onDisabled() {
	}

	@Override
	public void onEnableFailed() {
	}

	private boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetwork.isConnected();
	}

	private void showWifiSettingsDialog() {
		WifiSettingsDialog dlg = new WifiSettingsDialog(this);
		dlg.setListener(new WifiSettingsDialog.WifiSettingsListener() {
			@Override
			public void onConfirm() {
				// Opens the system Wi-Fi settings only if the phone is still not on Wi-Fi when the
				// user confirms.
				if (!isWifiConnected()) {
					Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(wifiIntent);
				}
			}

		});
		dlg.show();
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
			// Without a Wi-Fi connection there is no SSID to send, so the user is sent to the
			// settings dialog instead.
			if (!isWifiConnected()) {
				showWifiSettingsDialog();
			} else {
				final String ssid = mSSID.getText().toString();
				// Cleared on each press so a match or hint from an earlier press cannot leak into
				// this one.
				scanResult = null;
				hintMessage = "";
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(ssid)) {
					for (ScanResult mAccessPoint : mAccessPoints) {
						if (ssid.equals(mAccessPoint.SSID)) {
							scanResult = mAccessPoint;
							break;
						}
					}
					// An SSID not in the scan list gets a hint only if it has non-ASCII
					// characters; if nothing sets hintMessage, startLink runs directly.
					if(scanResult == null) {
						if (StringUtils.isNotAscii(ssid)) {
							hintMessage = getString(R.string.ssid_garbage);
						}
					}else{
						// 检查频率
						int frequency = scanResult.frequency;
						String scanResultSsid = scanResult.SSID;
						// A matched access point's frequency and SSID are checked to pick the 5G
						// hint; otherwise a non-ASCII SSID picks the garbled-name hint.
						if (frequency > 4000 || scanResultSsid.contains("") || scanResultSsid.contains("")
								|| scanResultSsid.contains("") || scanResultSsid.contains("")) {
							hintMessage = getString(R.string.your_wifi_maybe_5G);
						} else if (StringUtils.isNotAscii(ssid)) {
							hintMessage = getString(R.string.ssid_garbage);
						}
					}
					// 提示
					if (com.iflytek.utils.string.StringUtils.isNotEmpty(hintMessage)) {
						// A non-empty hint shows a two-button dialog that cannot be closed by
						// touching outside; only its OK button goes on to startLink.
						CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout)
								.setListener(new DialogListener() {

									@Override
									public void bind(ViewHolder holder, final BaseCustomDialog dialog) {
										holder.setText2(R.id.btn_cancel, AbsLinkNetTwoActivity.this.getString(R.string.cancel));
										holder.setText2(R.id.btn_ok, AbsLinkNetTwoActivity.this.getString(R.string.submit));
										holder.setText2(R.id.tv_content, hintMessage);
										holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												// scanResult is null when the SSID was not in the
												// scan list, and then the BSSID kept from before is
												// passed on.
												if(scanResult != null) {
													String[] ssbidArr = scanResult.BSSID.split(":");
													StringBuffer buffer = new StringBuffer();  
													for(String ssidItem:ssbidArr){
														if(ssidItem.length() == 1) {
															ssidItem = ""+ssidItem;
														}
														buffer.append(ssidItem);
													}
													// e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
													mWifibssidToBackup = buffer.toString();
												}
												startLink(ssid);
												dialog.dismiss();
											}
										});
										holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												dialog.dismiss();
											}
										});
									}
								}).setCancelOutside(false).show(getSupportFragmentManager());
					} else {
						// The no-hint path always sends an empty BSSID.
						mWifibssidToBackup = "";
						startLink(ssid);
					}
				} else {
					ToastUtil.showToast(R.string.select_one_wifi);
				}
			}
			break;
		default:
			break;
		}
	}

	private String hintMessage = "";

	/**
	 * Saves the password before validating it, so a rejected non-ASCII password is still stored
	 * for this SSID.
	 */
	private void startLink(final String ssid) {

		ssidTemp = ssid;
		savePassword(ssid);
		if (com.iflytek.utils.string.StringUtils.isNotBlank(mPasswordText.getText().toString())) {
			if (StringUtils.isNotAscii(mPasswordText.getText().toString())) {
				ToastUtil.showToast(getResources().getString(R.string.sound_wave_chinese));
				return;
			}
		}

		VboxPrefs.getInstance().setTheWifiName(ssid);
		// Non-direct subclasses go straight to the next screen with SSID, password and BSSID;
		// direct ones also need a random code and the local IP.
		if (!isDirectLink()) {
			Intent intent = new Intent(AbsLinkNetTwoActivity.this,
					getNextActivityClass());
			intent.putExtra("wifiName", ssid);
			intent.putExtra("wifiPassw", mPasswordText.getText().toString());
			intent.putExtra("wifibssid", mWifibssidToBackup);
			startActivity(intent);
		} else {
			// When the cloud is not connected, the user chooses in the unlink dialog whether to go
			// on without a random code.
			if (CloudCommandManager.getInstance().getConnectState() != CloudConnector.CloudConnectState.Connected) {
				showUnlinkDialog(ssid);
			} else {
				showLoadingDialog(0);
				// Reset here so that only a timeout set during this request can block the
				// callback's navigation.
				isWaitForRandomCode = false;
				final long timeInMillis = System.currentTimeMillis();
				// Ten seconds (10 * 1000 ms) later, message 1610125 fires unless onMessage or
				// onPause has removed it first.
				timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(1610125), 10 * 1000);
				CloudCommandManager.getInstance().getRandomCode(new CloudCommandManager.MessageCallback() {

					@Override
					public void onMessage(String message) {
						dismissDialog();
						CloudCommandManager.LOG.debug("获取到随机码 ： " + message + ""
								+ (System.currentTimeMillis() - timeInMillis));
						// Cancels the pending timeout; an empty or null code is sent on as an
						// empty string.
						timeoutHandler.removeMessages(1610125);
						if (com.iflytek.utils.string.StringUtils.isEmpty(message)) {
							message = "";
						} 
						// If the timeout already fired, the unlink dialog owns navigation, so a
						// late code does not start a second activity.
						if(!isWaitForRandomCode) {
							Intent intent = new Intent(
									AbsLinkNetTwoActivity.this, getNextActivityClass());
							intent.putExtra("wifiName", ssid);
							intent.putExtra("wifiPassw", mPasswordText.getText().toString());
							intent.putExtra("wifibssid", mWifibssidToBackup);
							intent.putExtra("get_random_code", message);
							intent.putExtra("wifilocalip", localIp);
							startActivity(intent);
						}
					}

				});
			}
		}
	}
	private int localIp;
	/**
	 * Runs on the thread that created the activity; the callback returns false, so the Handler
	 * also calls its own handleMessage.
	 */
	private Handler timeoutHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1610125:// 超过10秒提示没有连接
				// Flags the request as timed out before offering to continue, so a late onMessage
				// is ignored.
				isWaitForRandomCode = true;
				dismissDialog();
				showUnlinkDialog(ssidTemp);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Puts the current password under the SSID, overwriting any earlier one, then writes the whole
	 * map back to prefs as JSON.
	 */
	private void savePassword(String ssid) {
		mSsidwithPassw.put(ssid, mPasswordText.getText().toString());
		VboxPrefs.getInstance().setWifiSsidList(
				JsonUtils.toJson(mSsidwithPassw));
	}

	private void loadSavedPasswords() {
		String wifiSsidList = VboxPrefs.getInstance().getWifiSsidList();
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(wifiSsidList)) {
			// Parses the stored JSON into a HashMap; an empty or missing value starts an empty
			// map.
			mSsidwithPassw = JsonUtils.fromJson(wifiSsidList,
					new TypeToken<HashMap<String, String>>() {
					});
		} else {
			mSsidwithPassw = new HashMap<String, String>();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers are released only when both were created; the network listener is removed
		// in any case.
		isWaitForRandomCode = false;
		if (mWifiEnabler != null && mWifiScanner != null) {
			mWifiEnabler.release();
			mWifiScanner.release();
		}
		NetworkMonitor.getInstance().removeListener(stateListener);
	}

	/**
	 * Skipped while finishing; Yes starts the next activity with an empty random code, No clears
	 * the timeout flag.
	 */
	private void showUnlinkDialog(final String ssid) {
		if (!isFinishing()) {
			TipDialog dialog = new TipDialog(
					this);
			dialog.setListener(new TipDialog.TipListener() {

				@Override
				public void onYes() {
					Intent intent = new Intent(AbsLinkNetTwoActivity.this,
							getNextActivityClass());
					intent.putExtra("wifiName", ssid);
					intent.putExtra("wifiPassw", mPasswordText.getText()
							.toString());
					intent.putExtra("wifibssid", mWifibssidToBackup);
					intent.putExtra("get_random_code", "");
					intent.putExtra("wifilocalip", localIp);
					startActivity(intent);
				}

				@Override
				public void onNo() {
					isWaitForRandomCode=false;
				}
			});
			dialog.show();
			dialog.setContent(getString(R.string.unlink_cloud),
					getString(R.string.link_continue), getString(R.string.cancel));
			dialog.setButtonColors();
			// show is called twice: once before setContent and again here when not finishing,
			// followed by disabling outside-touch cancel.
			if (!isFinishing()) {
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
			}
		}
	}


	/**
	 * Each call swaps between plain and masked text and flips isHiddenPass; the cursor is then put
	 * back at the end of the text.
	 */
	private void togglePasswordVisibility() {
		if (isHiddenPass) {
			mPasswordText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			mPasswordHidden.setImageResource(R.drawable.open_eyes);

		} else {
			mPasswordText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mPasswordHidden.setImageResource(R.drawable.close_eyes);
		}
		isHiddenPass = !isHiddenPass;
		mPasswordText.postInvalidate();
		CharSequence text = mPasswordText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * Subclass-chosen activity started with the Wi-Fi extras in every navigation path.
	 */
	protected abstract Class getNextActivityClass();

	/**
	 * True makes startLink fetch a cloud random code before moving on.
	 */
	protected abstract boolean isDirectLink();
	
	NetworkMonitor.StateListener stateListener=new NetworkMonitor.StateListener() {
		@Override
		public void onNetworkLost() {
			
		}
		@Override
		public void onNetworkStateChanged(int type) {
			// type 5: network state changed, reload the current wifi
			if(type==5){
				refreshWifiInfo();
			}
		}
	};

}
