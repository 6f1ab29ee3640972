/*
 * Runs the second step of linking a speaker to Wi-Fi, sending the network name and password over
 * three channels at once: BLE provisioning, a background smartconfig broadcast loop and a UDP
 * handshake on a random port. startLinking registers the cloud bind listener, starts all three and
 * starts a one-second ticker that switches to the failure layout when the timeout is reached.
 * Messages 53, 55 and 56 on uiHandler move the progress text and step colours or show the failure
 * layout. A cloud or local bind result leads to openSuccessPage, and onDestroy stops every channel
 * and removes the listeners startLinking added.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.broadcom.neeze.Neeze;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.ble.WifiConfigListener;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.UdpHandshake;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.droidparts.util.AppUtils;

/**
 * Receives its own View clicks and the UdpHandshake completion callback, which it turns into
 * progress message 55.
 */
public class AfantyLinkTwoActivity extends BaseActivity implements
		View.OnClickListener, UdpHandshake.Completion {

	private LinearLayout linkingLayout;

	private LinearLayout linkFailedLayout;
	private TextView relinkButton, questionButton, videoButton, changeButton;
	private ImageView backButton;
	private ImageView backButton2;// 绑定失败页面的返回按钮
	private TextView linkNetOneText;
	private TextView linkNetTwoText;
	private TextView linkNetThreeText;
	private TextView linkNetFourText;
	private TextView progressText;
	private ImageView wifiIconView;
	private AnimationDrawable wifiIconAnimation;
	private int whiteColor;
	private int grayColor;

	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	private PopupWindow popupWindow = null;
	/**
	 * Incremented once per progressRunnable tick; compared with timeoutSeconds to decide when
	 * linking has failed.
	 */
	private int elapsedSeconds = 0;// Wifi配置已用的时间(s)
	private float progressFactor = 6.0f;
	private int timeoutSeconds = 60;// 连接超时
	boolean timedOut = false;// 标识是否超时
	/**
	 * Static so the anonymous callbacks reach it through the class name; assigned from
	 * BleManager.getInstance() in startLinking.
	 */
	private static BleManager bleManager;
	private List<BleDevice> foundDevices = new ArrayList<BleDevice>();
	private BleDevice currentDevice;
	private String wifiName;
	private String wifiNameTail;
	private String wifiBssid;
	private String wifiPassword;
	private Thread smartConfigThread = null;
	/**
	 * Loop condition of the smartconfig thread; clearing it is what lets the thread's while loop
	 * end.
	 */
	private boolean smartConfigRunning = false;
	/**
	 * Phone's own IPv4 address as the int WifiManager reports, passed to every Neeze.send call.
	 */
	private int ipAddress;
	private UdpHandshake udpBinder;

	// 代表是否需要点击”取消“，按钮退到首页，还是直接点击返回键
	// true表示可以可以退到首页，false表示点击返回键
	private boolean exitDialogEnabled = true;

	/**
	 * initViews must come before startLinking, because handler messages and callbacks started
	 * there write to the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afanty_linkingnet_layout);
		initViews();
		startLinking();
	}

	/**
	 * Acts only while isStateSynced is true, which startLinking sets and onDestroy clears, so a
	 * validation arriving after the screen is destroyed does not connect or open the success page.
	 */
	@Override
	protected void onValidated(String uname, String pwd) {
		super.onValidated(uname, pwd);
		if (CloudCommandManager.getInstance().isStateSynced) {
			CloudCommandManager.getInstance().connectDevice(uname, pwd,
					VboxPrefs.getInstance().getJdUserId(), false);
			openSuccessPage();
		}
	}

	/**
	 * Runs on both focus gain and focus loss, each time re-setting the drawable and starting its
	 * animation again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		wifiIconView.setImageResource(R.drawable.afanty_linking_anim);
		wifiIconAnimation = (AnimationDrawable) wifiIconView.getDrawable();
		wifiIconAnimation.start();
	}

	/**
	 * Looks up the failure layout's buttons once, up front, so message 56 can show that layout
	 * without further lookups.
	 */
	private void bindFailedViews() {
		linkFailedLayout = (LinearLayout) findViewById(R.id.link_failed);
		relinkButton = (TextView) findViewById(R.id.link_failed_relink);
		questionButton = (TextView) findViewById(R.id.link_failed_question);
		videoButton = (TextView) findViewById(R.id.link_failed_video);
		changeButton = (TextView) findViewById(R.id.link_failed_change);
		backButton2 = (ImageView) findViewById(R.id.aplink_two_back2);
		backButton2.setOnClickListener(this);
		relinkButton.setOnClickListener(this);
		questionButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		setKeyHandlingEnabled(false);// 绑定失败页面，不需要要监听返回键
	}

	/**
	 * Undoes startLinking in reverse spirit: stops the ticker first so no timeout message arrives
	 * during teardown, then removes listeners and stops sound wave, BLE, smartconfig and UDP.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.debug("afanty_link_", "onDestroy");
		super.onDestroy();
		uiHandler.removeCallbacks(progressRunnable);

		bleManager.removeCallback(bleListener);
		CloudCommandManager.getInstance().isStateSynced = false;
		CloudCommandManager.getInstance().removeConnectionStateListener(
				cloudBindListener);
		CloudCommandManager.getInstance().setCurrentBssidOrSn(
				CloudCommandManager.getInstance().getCurrentBssidOrSn());
		LinkState.isLinking = false;
		SoundWaveSender.getInstance().stop();
		bleManager.stop();
		// Blocks the calling thread until the smartconfig loop has finished its current send and
		// exited.
		stopSmartConfig();
		udpBinder.stop();
		udpBinder.clearCompletion();
	}

	private CloudCommandManager.ConnectionStateListener cloudBindListener = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onConnectStateChanged(boolean connected) {
		}

		// result true means the bind came from the cloud, per the log text: reconnect and go
		// straight to success. false falls back to validating the locally stored bind info and
		// secret, which can end in onValidated.
		@Override
		public void onBindSuccess(boolean result) {
			LogUtil.error("afanty_link_", "收到bindSuccess消息，来自于：" + result
					+ ",(true表示云端)");

			if (result) {
				CloudCommandManager.getInstance().reconnectCloud();
				openSuccessPage();
			} else {
				validateThen(CloudCommandManager.getInstance().getLocalBindInfo(),
						CloudCommandManager.getInstance().getLocalBindSecret());
			}
		}
	};

	/**
	 * Clearing the flag ends the loop; interrupt and join then wait for the thread to finish, and
	 * the reference is nulled so startSmartConfig would build a new Thread next time.
	 */
	private void stopSmartConfig() {
		smartConfigRunning = false;
		if (smartConfigThread != null) {
			smartConfigThread.interrupt();
			try {
				smartConfigThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			smartConfigThread = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The linking-page back arrow, the failure-page relink button and the failure-page back
		// arrow all lead through confirmExit.
		case R.id.aplink_two_back:
			confirmExit();
			break;

		case R.id.link_failed_relink: {
			confirmExit();

			break;
		}
		case R.id.aplink_two_back2: {
			confirmExit();

		}
			break;
		case R.id.link_failed_question: {
			// Opens the help page only when a help URL is configured, appending type=1, the app
			// version with non-digits stripped (for example a version name of 2.1.0 gives 210) and
			// the link type.
			if (com.iflytek.utils.string.StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
				String curVersionName = StringUtils
						.stripNonDigits(AppUtils
								.getVersionName(ChatApplication.getInstance(),
										false));

				Intent i = new Intent(this,
						WifiHelpAvtivity.class);
				i.putExtra("html_url", VboxPrefs.getInstance()
						.getWifiHelpUrl()
						+ "?type=1&ver="
						+ curVersionName
						+ "&publishver="
						+ VboxPrefs
								.getInstance().getLinkType());
				startActivity(i);
			}
		}
			break;

		case R.id.link_failed_video: {
			openUrl(VboxPrefs.getInstance().getNewApVideoUrl());
			break;
		}
		// Shows a dialog whose Yes button starts a CALL intent to the service number; No does
		// nothing.
		case R.id.link_failed_change: {

			TipDialog mTipDialog = new TipDialog(this);
			mTipDialog.setListener(new TipDialog.TipListener() {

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

			mTipDialog.show();
			mTipDialog.setContent(this.getResources().getString(
					R.string.servic_phone_num), this.getResources().getString(
					R.string.call), this.getResources().getString(
					R.string.cancel));
			break;
		}

		default:
			break;
		}

	}

	/**
	 * While linking is in progress a confirm dialog guards leaving; after a timeout
	 * exitDialogEnabled is false and the user returns to AfantyLinkOneActivity directly.
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above it, including this one when it sits above
	 * that step.
	 */
	private void confirmExit() {

		if (exitDialogEnabled) {
			TipDialog mTipDialog = new TipDialog(this);
			mTipDialog.setListener(new TipDialog.TipListener() {

				@Override
				public void onYes() {
					Intent intent = new Intent(AfantyLinkTwoActivity.this,
							AfantyLinkOneActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				@Override
				public void onNo() {
				}
			});
			mTipDialog.show();

			mTipDialog.setContent(this.getResources().getString(
					R.string.afanty_link_tip),
					this.getResources().getString(R.string.confirm_ok), this
							.getResources().getString(R.string.cancel));
		} else {
			Intent intent = new Intent(this, AfantyLinkOneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	/**
	 * Returns true for every key, so all key-down events are consumed here; only BACK triggers any
	 * action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		}

		return true;
	}

	/**
	 * An empty or null URL is ignored rather than starting an intent.
	 */
	private void openUrl(String url) {
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	private void initViews() {
		this.whiteColor = getResources().getColor(R.color.white);
		this.grayColor = getResources().getColor(R.color.gray);
		this.backButton = ((ImageView) findViewById(R.id.aplink_two_back));
		this.backButton.setOnClickListener(this);
		this.wifiIconView = ((ImageView) findViewById(R.id.link_net_wifi_icon));
		linkNetOneText = (TextView) findViewById(R.id.link_net_one);
		linkNetTwoText = (TextView) findViewById(R.id.link_net_two);
		linkNetThreeText = (TextView) findViewById(R.id.link_net_three);
		linkNetFourText = (TextView) findViewById(R.id.link_net_four);
		progressText = (TextView) findViewById(R.id.link_pro_tv);
		linkingLayout = (LinearLayout) findViewById(R.id.relativeLayout1);
		linkingLayout.setVisibility(View.VISIBLE);
		this.bindFailedViews();
	}

	/**
	 * Returns false, so the Handler's own handleMessage also runs after this callback.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the BLE onDone callback: steps two and three turn white and progress shows
			// 90.
			case 53: {

				linkNetTwoText.setTextColor(whiteColor);
				linkNetThreeText.setTextColor(whiteColor);
				progressText.setText("90");
				break;
			}

			// Sent by the UDP handshake completion and by BLE onWifiConnected: steps two to four
			// turn white and progress shows 100.
			case 55: {

				linkNetTwoText.setTextColor(whiteColor);
				linkNetThreeText.setTextColor(whiteColor);
				linkNetFourText.setTextColor(whiteColor);
				progressText.setText("100");

				break;

			}

			// 连接超时，显示失败页面
			case 56: {
				exitDialogEnabled = false;
				linkingLayout.setVisibility(View.GONE);
				linkFailedLayout.setVisibility(View.VISIBLE);
				// Uses the locale's country code, not its language, to pick the Chinese or English
				// relink artwork.
				String language = getResources().getConfiguration().locale
						.getCountry();
				if ("CN".equals(language)) {
					relinkButton.setBackgroundResource(R.drawable.relink_normal);
				} else {
					relinkButton
							.setBackgroundResource(R.drawable.relink_normal_english);
				}
				LogUtil.info("gys", "country = " + language);
				break;
			}

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The first run is posted with no delay and already counts 1, so with timeoutSeconds 60 the
	 * count reaches 60 after about 59 seconds. At that point it stops BLE and sound wave and
	 * returns without re-posting, which ends the ticker.
	 */
	private Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			elapsedSeconds = elapsedSeconds + 1;
			if (elapsedSeconds == timeoutSeconds) {
				LogUtil.debug("afanty_link_", "progressRunnable 超时了");
				uiHandler.sendEmptyMessage(56);
				timedOut = true;
				AfantyLinkTwoActivity.bleManager.stop();
				SoundWaveSender.getInstance().stop();
				uiHandler.removeCallbacks(progressRunnable);
				return;
			}
			uiHandler.postDelayed(progressRunnable, 1000);
		}

	};

	/**
	 * The cloud listener is added and isStateSynced set before any channel starts, so an early
	 * bind result is not missed. The intent must carry the extras wifiName, wifiPassw and
	 * wifibssid.
	 */
	private void startLinking() {
		CloudCommandManager.getInstance().isStateSynced = true;
		CloudCommandManager.getInstance().addConnectionStateListener(
				cloudBindListener);
		CloudCommandManager.getInstance().setCurrentBssidOrSn("");
		bleManager = BleManager.getInstance();
		bleManager.addCallback(bleListener);
		bleManager.init(this, bleListener);
		Intent intent = getIntent();
		wifiName = intent.getExtras().getString("wifiName");
		wifiPassword = intent.getExtras().getString("wifiPassw");
		wifiBssid = intent.getExtras().getString("wifibssid");
		LinkState.isLinking = true;
		String encodedName = ImrCodec.encode(wifiName);
		// Needs the encoded name to be at least six characters long; otherwise substring throws.
		wifiNameTail = encodedName.substring(encodedName.length() - 6,
				encodedName.length());
		ipAddress = ((WifiManager) getApplicationContext().getSystemService(
				"wifi")).getConnectionInfo().getIpAddress();
		// The same port goes to UdpHandshake and to the smartconfig sender.
		int port = randomPort();
		String userId = VboxPrefs.getInstance().getJdUserId();
		udpBinder = new UdpHandshake(this, port, userId);
		udpBinder.setCompletion(this);
		udpBinder.start();
		// Nulling the thread first means startSmartConfig always creates a fresh Thread, since a
		// Thread object can be started only once.
		resetSmartConfig();
		startSmartConfig(port);
		uiHandler.removeCallbacks(progressRunnable);
		uiHandler.post(progressRunnable);
	}

	// 随机选取 1024 ~ 9998 之间的 UDP 端口
	private int randomPort() {
		// nextInt(8975) gives 0 to 8974; adding 1024 gives 1024 to 9998, as the comment above
		// states.
		int port = new Random().nextInt(8975) + 1024;
		LogUtil.info("UdpBinder", "port = " + port);
		return port;
	}

	private void resetSmartConfig() {
		smartConfigThread = null;
		smartConfigRunning = true;
	}

	// 在后台线程中循环发送 smartconfig 数据，直到被停止
	private void startSmartConfig(final int port) {
		smartConfigRunning = true;
		// Sets the interval between smartconfig packets before the send loop starts.
		Neeze.SetPacketInterval(20);
		if (smartConfigThread == null) {
			smartConfigThread = new Thread() {
				@Override
				public void run() {
					LogUtil.info("afanty_link_", "smartconfig 联网："
							+ wifiName + ", ***, " + port + ", " + ipAddress);
					while (smartConfigRunning) {
						Neeze.send(wifiName, wifiPassword, ipAddress, port,
								"KEY_PLACEHOLDER_");
					}
				}
			};
		}
		smartConfigThread.start();
	}

	/**
	 * Stops scanning before provisioning so the device found last is the one configured; each
	 * onDeviceFound call re-runs this with that device.
	 */
	private void connectDevice() {
		bleManager.stopScan();
		String userId = VboxPrefs.getInstance().getJdUserId();
		LogUtil.info("afanty_link_", "mac = " + currentDevice.getAddress()
				+ ", sn = " + currentDevice.getSn());
		bleManager.configureWifi(wifiName, wifiBssid, wifiPassword, userId,
				currentDevice, new WifiConfigListener() {
					@Override
					public void onWifiStatus(final int state) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.error("afanty_link_",
										"AfantyLinkTwoActivity onState: state = "
												+ state);
							}
						});
					}

					@Override
					public void onMessage(String message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onDone() {
						uiHandler.sendEmptyMessage(53);
						LogUtil.error("afanty_link_",
								"AfantyLinkTwoActivity Link_PprivicesNet ");
						((TextView) findViewById(R.id.link_net_ing))
								.setTextColor(getResources().getColor(
										R.color.RED_color));
					}
				});
	}

	/**
	 * Stores the current device serial as the linked speaker name before leaving, then finishes so
	 * Back does not return to the linking screen.
	 */
	private void openSuccessPage() {
		VboxPrefs.getInstance().setLinkVboxName(
				CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
		Intent intent = new Intent(this, LinkNetSuccessActivity.class);
		intent.putExtra("success_title",
				getString(R.string.success_title_dingdong));
		startActivity(intent);
		finish();
	}

	@Override
	public void onComplete() {
		uiHandler.sendEmptyMessage(55);
	}

	/**
	 * BLE flow: init result 0 starts scanning; each found device is recorded and provisioned at
	 * once, and a Wi-Fi connection reported over BLE sends message 55.
	 */
	private BleManager.BleCallback bleListener = new BleManager.BleCallback() {
		@Override
		public void onInitResult(int code) {
			if (code == 0) {
				LogUtil.error("afanty_link_",
						"AfantyLinkTwoActivity onInitResult");
				AfantyLinkTwoActivity.bleManager.startScan();
			}
		}

		@Override
		public void onDeviceFound(BleDevice device) {
			LogUtil.error("afanty_link_",
					"AfantyLinkTwoActivity onDeviceFind =" + device.getSn());
			// Replaces an equal entry in place so the list keeps one entry per device, while new
			// devices are appended.
			if (foundDevices.contains(device)) {
				int i = foundDevices.indexOf(device);
				foundDevices.set(i, device);
			} else {
				foundDevices.add(device);
			}
			currentDevice = device;
			connectDevice();
		}

		@Override
		public void onWifiConnected() {
			uiHandler.sendEmptyMessage(55);
			LogUtil.info("afanty_link_",
					"AfantyLinkTwoActivity onWifiConnected");
		}

		@Override
		public void onConnectFailed() {
			LogUtil.error("afanty_link_", "AfantyLinkTwoActivity Ble连接失败");
		}

		@Override
		public void onDeviceMessage(String msg) {
			LogUtil.debug("afanty_link_", "AfantyLinkTwoActivity device msg :"
					+ msg);
		}
	};
}
