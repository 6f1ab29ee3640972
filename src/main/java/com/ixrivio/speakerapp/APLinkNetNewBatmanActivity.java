/*
 * Runs the access-point linking flow for a speaker: startLinking reads the Wi-Fi name, password
 * and BSSID from the launching intent, registers bindCallback with CloudCommandManager and asks a
 * WifiConnector to connect, while progressRunnable ticks once a second on handler6 to fill the
 * progress wheel. If the connector reports several access points, a bottom popup lists them and
 * the tapped one is passed back to the connector. A cloud bind success opens the success page
 * directly; a local one calls validateThen, and onValidated connects the device and opens the
 * success page. After 60 ticks the failure panel offers relinking, help, a video or a support
 * call. Back asks for confirmation before the timeout and finishes directly after it, and
 * onDestroy undoes the shared state that startLinking set.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.WifiConnector;
import com.iflytek.vbox.android.view.ProgressWheel;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

// new batman 使用ap联网
public class APLinkNetNewBatmanActivity extends BaseActivity implements View.OnClickListener {
	private String wifiName;
	private String wifiPassword;
	private ProgressWheel progressWheel;
	private String wifiBssid;
	/**
	 * Backing list for wifiListAdapter and itemClickListener; onMultipleAps refills it in place,
	 * so the adapter keeps seeing the same list object.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	/**
	 * Static, so it is shared by every instance of this activity; startLinking replaces it with a
	 * connector bound to the current activity.
	 */
	private static WifiConnector wifiHelper;
	private ImageView backButton;
	private ImageView backButton2;
	private ListView hotListView;
	private PopupWindow scanPopup = null;
	/**
	 * Created in startLinking on the main thread; every progress tick is posted here, so
	 * removeCallbacks on it pauses or stops the count.
	 */
	private Handler handler6;
	private String ssidSuffix;
	/**
	 * One tick is one second: progressStep is 360/60 = 6 degrees, so after 15 ticks the wheel is
	 * at 90 and after 60 ticks at 360, matching timeoutSeconds.
	 */
	private int elapsedSeconds = 0;
	private float progressStep = 360.0f / 60;
	private int timeoutSeconds= 60;
	private WifiListAdapter wifiListAdapter;

	private LinearLayout linkFailedLayout;
	private TextView linkFailedRelinkText;
	private TextView linkFailedQuestionText;
	private TextView linkFailedVideoText;
	private TextView linkFailedChangeText;

	private TextView linkNetIngText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ap_linknet_new_layout);
		initViews();
		startLinking();
	}

	private void stopSoundWave() {
		SoundWaveSender.getInstance().stop();
	}

	private void bindViews() {
		linkFailedLayout= (LinearLayout) findViewById(R.id.link_failed);
		linkFailedRelinkText= (TextView) findViewById(R.id.link_failed_relink);
		linkFailedQuestionText= (TextView) findViewById(R.id.link_failed_question);
		linkFailedVideoText= (TextView) findViewById(R.id.link_failed_video);
		linkFailedChangeText= (TextView) findViewById(R.id.link_failed_change);

		backButton2 = (ImageView) findViewById(R.id.aplink_two_back2);
		backButton2.setOnClickListener(this);

		linkFailedRelinkText.setOnClickListener(this);
		linkFailedQuestionText.setOnClickListener(this);
		linkFailedVideoText.setOnClickListener(this);
		linkFailedChangeText.setOnClickListener(this);

		setKeyHandlingEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (timerPending)
		{
			elapsedSeconds= 0;
			timerPending= false;
			handler6.removeCallbacks(progressRunnable);
			handler6.post(progressRunnable);
		}
		FlowerCollector.onResume(this);
	}

	@Override
    protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	private void initViews() {
		bindViews();
		linkNetIngText = (TextView) findViewById(R.id.link_net_ing);
		backButton = (ImageView) findViewById(R.id.aplink_two_back);
		progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
		backButton.setOnClickListener(this);
	}

	private void startLinking() {
		// isStateSynced gates onValidated and is cleared again in onDestroy; bindCallback is
		// registered here and removed there.
		CloudCommandManager.getInstance().isStateSynced = true;
		CloudCommandManager.getInstance().addConnectionStateListener(bindCallback);
		CloudCommandManager.getInstance().setCurrentBssidOrSn("");

		LinkState.isLinking = true;
		wifiListAdapter = new WifiListAdapter();
		handler6 = new Handler();
		wifiHelper = new WifiConnector(this);
		Intent dataIntent = getIntent();
		// The launching intent must carry extras, since getExtras() is dereferenced directly for
		// all three values.
		wifiName = dataIntent.getExtras().getString("wifiName");
		wifiPassword = dataIntent.getExtras().getString("wifiPassw");
		wifiBssid = dataIntent.getExtras().getString("wifibssid");
		String ssidSuffixTmp = ImrCodec.encode(wifiName);
		// Keeps the last six characters of the encoded name, so the encoded string must be at
		// least six characters long or substring throws.
		ssidSuffix = ssidSuffixTmp.substring(ssidSuffixTmp.length() - 6,
				ssidSuffixTmp.length());
		// The listener is set before connectWifi so callbacks raised during the connect attempt
		// reach wifiCallback.
		wifiHelper.setListener(wifiCallback);
		wifiHelper.connectWifi(wifiName, wifiBssid, wifiPassword,
				VboxPrefs.getInstance().getJdUserId());
		handler6.removeCallbacks(progressRunnable);
		handler6.post(progressRunnable);
	}

	@Override
	protected void onValidated(String user, String pass) {
		super.onValidated(user, pass);
		if (CloudCommandManager.getInstance().isStateSynced)
		{
			CloudCommandManager.getInstance().connectDevice(user, pass,
					VboxPrefs.getInstance().getJdUserId(), false);
			openSuccessPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloudCommandManager.getInstance().isStateSynced = false;
		CloudCommandManager.getInstance().removeConnectionStateListener(bindCallback);
		CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
		LinkState.isLinking = false;
		SoundWaveSender.getInstance().stop();
		// Stopping the connector and removing the pending tick keeps callbacks and the timer from
		// touching this activity's views after it is destroyed.
		wifiHelper.stopAll();
		handler6.removeCallbacks(progressRunnable);
	}

	/**
	 * Builds a new popup on each call over the shared wifiListAdapter; the background drawable
	 * with focusable and outside-touchable lets a tap outside dismiss it, and it is anchored to
	 * the bottom of link_step_two_main.
	 */
	private void showScanResults() {
		LayoutInflater inflater = getLayoutInflater();
		View menu = inflater.inflate(R.layout.scan_show_vbox_hot, null, false);
		hotListView = (ListView) menu.findViewById(R.id.show_hot_listview);
		hotListView.setAdapter(wifiListAdapter);
		hotListView.setOnItemClickListener(itemClickListener);
		scanPopup = new PopupWindow(menu, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		scanPopup.setAnimationStyle(R.style.IVBoxAnimationFade);
		scanPopup.setBackgroundDrawable(new BitmapDrawable());
		scanPopup.setFocusable(true);
		scanPopup.setOutsideTouchable(true);
		scanPopup.update();
		scanPopup.showAtLocation(
				(View) findViewById(R.id.link_step_two_main),
				Gravity.BOTTOM, 0, 0);
	}

	private void dismissScanResults() {
		if (scanPopup != null && scanPopup.isShowing())
			scanPopup.dismiss();
	}

	AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			dismissScanResults();
			// The clicked position indexes scanResults directly, the same list the adapter
			// renders, so row and access point match.
			wifiHelper.connectAp(scanResults.get(position));
		}
	};

	class SsidViewHolder {
		public TextView ssidText;
	}

	class WifiListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scanResults.size();
		}

		@Override
		public Object getItem(int position) {
			return scanResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SsidViewHolder holder = null;
			if (convertView == null)
			{
				holder = new SsidViewHolder();
				convertView = LayoutInflater.from(APLinkNetNewBatmanActivity.this).inflate(
						R.layout.list_row_spinner_numbers, null);
				holder.ssidText = (TextView) convertView
						.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else
				holder = (SsidViewHolder) convertView.getTag();

			holder.ssidText.setText(scanResults.get(position).SSID);

			return convertView;
		}

	}

	// 开关
	boolean timerPending = false;

	Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			// The count is compared with ==, so the timeout branch runs exactly on the 60th tick
			// after a start from zero.
			elapsedSeconds++;
			if (elapsedSeconds == timeoutSeconds)
			{
				// The timeout statistic is reported only when ChatApplication.isDebug is set.
				if (ChatApplication.isDebug)
				{
					StatsReporter.getInstance().reportVboxEdit(
							ChatApplication.getAppContext(), "1", "", "0", "超时时间到了",
							"");
				}
				LogUtil.debug("zpp", "progressRunnable 超时了");
				linkFailedLayout.setVisibility(View.VISIBLE);
				// linkTimedOut makes cancelLinking finish straight away instead of asking for
				// confirmation.
				linkTimedOut= true;
				wifiHelper.enableWifi();
				SoundWaveSender.getInstance().stop();

				// The tick is removed and the wheel shows the final value; returning here stops
				// the count at the timeout.
				handler6.removeCallbacks(progressRunnable);
				progressWheel.setProgress((int) (progressStep * elapsedSeconds));
				return;
			}

			progressWheel.setProgress((int) (progressStep * elapsedSeconds));
			// Each tick posts the next one 1000 ms later; the timeout or removeCallbacks stops the chain.
			handler6.postDelayed(progressRunnable, 1000);

		}
	};

	// 移到下一个页面，上一个页面就可以不要
	private void openSuccessPage() {
		// Saves the current device serial through setLinkVboxName with false before leaving, then
		// opens LinkNetSuccessActivity with the success title.
		VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
		Intent intent = new Intent(this, LinkNetSuccessActivity.class);
		intent.putExtra("success_title", getString(R.string.success_title_dingdong));
		startActivity(intent);
		finish();
	}

	private Thread worker = null;
	private boolean finished = false;

	CloudCommandManager.ConnectionStateListener bindCallback = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onBindSuccess(boolean isCloud) {
			LogUtil.debug("zpp", "收到bindSuccess消息，来自于："
					+ isCloud + ",(true表示云端)");
			if (isCloud)
			{
				CloudCommandManager.getInstance().reconnectCloud();
				openSuccessPage();
			} else
			{
				validateThen(
						CloudCommandManager.getInstance().getLocalBindInfo(),
						CloudCommandManager.getInstance().getLocalBindSecret());
			}
		}

		@Override
		public void onConnectStateChanged(boolean isCloud) {
			// do nothing
		}
	};

	WifiConnector.WifiConnectListener wifiCallback = new WifiConnector.WifiConnectListener() {

		@Override
		public void onMultipleAps(List<ScanResult> scanList) {
			// Clears and refills the list rather than replacing it, then shows the popup so the
			// user can pick one of the access points.
			scanResults.clear();
			scanResults.addAll(scanList);
			showScanResults();
		}

		@Override
		public void onSuccess() {
			LoginNewActivity.log.debug("onApLinkOver");
			// Only a dialog that is still showing is dismissed.
			if (connectDialog != null && connectDialog.isShowing())
			{
				connectDialog.dismiss();
			}
		}

		@Override
		public void onError(int errorCode) {
			// On an error the connector is stopped, while the progress tick keeps running until
			// the timeout shows the failure panel.
			LoginNewActivity.log.debug("onApLinkError : " + errorCode);
			wifiHelper.stopAll();
		}
	};

	@Override
	public void onClick(View v) {
		// Both back buttons share cancelLinking; relink opens NewEnterWifiActivity without
		// finishing this one.
		switch (v.getId())
		{
			case R.id.aplink_two_back :
			case R.id.aplink_two_back2 :
				cancelLinking();
				break;
			case R.id.link_failed_relink:
				startActivity(new Intent(APLinkNetNewBatmanActivity.this, NewEnterWifiActivity.class));
				break;
			case R.id.link_failed_question:
				// Help opens only when a help URL is configured; the query adds type=1, the
				// digits-only app version and the stored link type.
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
					String versionName = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(AppUtils.getVersionName(
							ChatApplication.getAppContext(), false));
					Intent intent = new Intent(
							APLinkNetNewBatmanActivity.this, WifiHelpAvtivity.class);
					intent.putExtra("html_url", VboxPrefs
							.getInstance().getWifiHelpUrl()
							+ "?type=1&ver="
							+ versionName
							+ "&publishver="
							+ VboxPrefs.getInstance().getLinkType());
					startActivity(intent);
				}
				break;
			case R.id.link_failed_video:
				 openUrl(VboxPrefs.getInstance().getBatmanVideoUrl());
				break;
			case R.id.link_failed_change:
				// Confirming places a phone call to the support number through ACTION_CALL;
				// cancelling does nothing.
				final TipDialog tip = new TipDialog(this);
				tip.setListener(new TipDialog.TipListener() {

					@Override
					public void onYes() {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:4001234567"));
						startActivity(intent);
					}

					@Override
					public void onNo() {

					}
				});
				tip.show();
				tip.setContent(getResources().getString(R.string.customer_servic_phone), getResources().getString(R.string.call), getResources().getString(R.string.cancel));
				break;
		}
	}

	private void openUrl(String url) {
		// Does nothing when the URL is empty, so an unset video URL leaves the tap without effect.
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Back is consumed and sent to cancelLinking; every other key goes to the default
		// handling.
		if (i == KeyEvent.KEYCODE_BACK)
		{
			cancelLinking();
			return true;
		} else
		{
			return super.onKeyDown(i, keyEvent);
		}
	}

	private void cancelLinking() {
		// Stops the sound wave and removes the pending tick, which pauses the count without
		// resetting elapsedSeconds.
		try {
			stopSoundWave();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handler6.removeCallbacks(progressRunnable);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!linkTimedOut) {
			showGiveUpDialog();
		} else {
			finish();
		}
	}

	TipDialog connectDialog;

	TipDialog giveUpDialog;

	private void showGiveUpDialog() {
		// Yes re-enables Wi-Fi and finishes; No posts the tick again after one second, resuming
		// the count from where cancelLinking paused it.
		giveUpDialog = new TipDialog(APLinkNetNewBatmanActivity.this);
		giveUpDialog.setListener(new TipDialog.TipListener() {

			@Override
			public void onYes() {
				wifiHelper.enableWifi();
				finish();
			}

			@Override
			public void onNo() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							handler6.postDelayed(progressRunnable, 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		// The dialog is not shown once the activity is finishing.
		if (!this.isFinishing())
		{
			giveUpDialog.show();
			// Tapping outside cannot close it, because closing it without a choice would leave the
			// tick removed and the count paused.
			giveUpDialog.setCanceledOnTouchOutside(false);
			giveUpDialog.setContent(
					getString(R.string.give_up_verifyed_tip),
					getString(R.string.give_up), getString(R.string.cancel));
		}
	}

	/**
	 * Set to true only by the timeout tick, and read by cancelLinking.
	 */
	boolean linkTimedOut= false;
}
