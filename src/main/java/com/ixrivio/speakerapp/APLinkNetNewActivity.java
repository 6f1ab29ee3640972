/*
 * Runs one attempt to link a device to the network. It joins Wi-Fi through a WifiConnector, sends
 * the Wi-Fi name, password, user id and BSSID as a sound wave with SoundWaveSender while an asset
 * sound plays, and turns a ProgressWheel once a second. A cloud bind, or a local bind that passes
 * validation, opens LinkNetSuccessActivity. The end of the wave, or the wheel running out, shows
 * the failure panel with relink, help, video and phone options. startLink must run first, because
 * it creates handler4 and the connector that later callbacks use.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.utils.soundwavetransfer.WaveTrackPlayer;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.MediaPlayerUtil;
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

public class APLinkNetNewActivity extends BaseActivity implements
		View.OnClickListener, WaveTrackPlayer.PlaybackCallback {
	private ImageView backButton, backButton2;
	private TextView linkingText;
	private LinearLayout failedLayout;
	private TextView videoView, relinkView, questionView, changeView;
	private ProgressWheel progressWheel;
	private ListView hotListView;
	/**
	 * Static, so one connector is shared by every instance of this activity; startLink replaces it
	 * on each attempt.
	 */
	private static WifiConnector wifiConnector;
	private ScanResultAdapter scanAdapter;
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	/**
	 * Filled from the launching intent in startLink; deviceSuffix appears only in the send log.
	 */
	private String wifiName, wifiPassword, wifiBssid, deviceSuffix;
	private PopupWindow popupWindow = null;
	TipDialog dialog2,exitDialog;
	private AudioManager audioManager;
	/**
	 * Music stream volume from before the attempt, restored on timeout, at wave end and in
	 * onDestroy.
	 */
	private int savedVolume;
	/**
	 * elapsedTicks counts one-second ticks, tickInterval is the number of degrees added per tick,
	 * and totalTicks is the tick on which the attempt times out; onDuration recomputes the last
	 * two from the wave length.
	 */
	private int elapsedTicks = 0;
	private float tickInterval = 6f;
	private int totalTicks = 0;
	/**
	 * Assigned on a background thread in startLink, so it can still be null when other methods
	 * run; hence their null checks.
	 */
	private MediaPlayer player = null;


	private void pauseAudio()
	{
		// Stops the wave and pauses the sound while the give-up dialog is open; onNo in
		// showGiveUpDialog starts both again.
		SoundWaveSender.getInstance().stop();
		if(player != null)
		{
			try
			{
				player.pause();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ap_linknet_new_layout);
		bindViews();

		// Runs after bindViews so that failedLayout and progressWheel exist before any timer or
		// callback touches them.
		startLink();
	}

	private void bindFailedViews() {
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

	@Override
	protected void onResume() {
		super.onResume();
		// When resumePending is set, playback resumes and the tick count restarts from zero.
		// Removing the runnable before posting it keeps a single tick chain running.
		if (resumePending) {
			if (player != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							player.start();
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			elapsedTicks = 0;
			resumePending = false;
			handler4.removeCallbacks(progressRunnable);
			handler4.post(progressRunnable);
		}
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	private void bindViews() {
		bindFailedViews();
		linkingText = (TextView) findViewById(R.id.link_net_ing);
		backButton = (ImageView) findViewById(R.id.aplink_two_back);
		progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
		backButton.setOnClickListener(this);

	}

	private void startLink() {
		// isStateSynced gates onValidated: only while it is true does a validated key and secret
		// connect the device. onDestroy clears it.
		CloudCommandManager.getInstance().isStateSynced = true;
		CloudCommandManager.getInstance().addConnectionStateListener(bindListener);
		CloudCommandManager.getInstance().setCurrentBssidOrSn("");
		LinkState.isLinking = true;
		scanAdapter = new ScanResultAdapter();
		// handler4 is created here, before sendRunnable or progressRunnable is posted to it.
		handler4 = new Handler();
		wifiConnector = new WifiConnector(this);

		Intent intent = this.getIntent();
		wifiName = intent.getExtras().getString("wifiName");
		wifiPassword = intent.getExtras().getString("wifiPassw");
		wifiBssid = intent.getExtras().getString("wifibssid");
		// Keeps the last six characters of the encoded Wi-Fi name; for a 10-character code this is
		// substring(4, 10).
		String imrDeviceNumber = ImrCodec.encode(wifiName);
		deviceSuffix = imrDeviceNumber.substring(imrDeviceNumber.length() - 6,
				imrDeviceNumber.length());

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Saves the music volume, then raises it to 90 percent of the maximum while the wave
		// plays; with a maximum of 15, (int) 13.5 gives 13.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC,
				(int) (audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.9),
				AudioManager.FLAG_PLAY_SOUND);

		// The listener is set before connectWifi so that onMultipleAps, onSuccess and onError from
		// this attempt reach apLinkListener.
		wifiConnector.setListener(apLinkListener);
		wifiConnector.connectWifi(wifiName, wifiBssid, wifiPassword, VboxPrefs
				.getInstance().getJdUserId());
		// Sending starts at once. The wheel starts turning only when onDuration reports a non-zero
		// wave length.
		handler4.post(sendRunnable);
		new Thread(new Runnable() {
			@Override
			public void run() {
				player = MediaPlayerUtil.playAsset(ChatApplication.getInstance()
						.getApplicationContext(), "sound/shengbo.mp3");
			}
		}).start();
	}

	@Override
	protected void onValidated(String key, String secret) {
		super.onValidated(key, secret);
		// Connects and opens the success screen only while isStateSynced is true, that is, between
		// startLink and onDestroy.
		if (CloudCommandManager.getInstance().isStateSynced) {
			CloudCommandManager.getInstance().connectDevice(key, secret,
					VboxPrefs.getInstance().getJdUserId(), false);
			openSuccess();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes startLink: clears the sync flag, removes the bind listener, ends the linking
		// flag, stops the sound, restores the volume, stops the connector and removes both
		// runnables.
		CloudCommandManager.getInstance().isStateSynced = false;
		CloudCommandManager.getInstance().removeConnectionStateListener(bindListener);
		CloudCommandManager
				.getInstance()
				.setCurrentBssidOrSn(
						CloudCommandManager.getInstance()
								.getCurrentBssidOrSn());
		LinkState.isLinking = false;
		SoundWaveSender.getInstance().stop();
		if (player != null) {
			player.release();
		}
		handler4.removeCallbacks(sendRunnable);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
				AudioManager.FLAG_PLAY_SOUND);
		wifiConnector.stopAll();
		handler4.removeCallbacks(progressRunnable);
	}

	class SsidViewHolder {
		public TextView ssidText;
	}

	/**
	 * Rows for the scanned access points shown in the popup. It reads the shared scanResults list,
	 * which onMultipleAps refills before each popup.
	 */
	class ScanResultAdapter extends BaseAdapter {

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
			SsidViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new SsidViewHolder();
				convertView = LayoutInflater.from(APLinkNetNewActivity.this)
						.inflate(R.layout.list_row_spinner_numbers, null);
				viewHolder.ssidText = (TextView) convertView
						.findViewById(R.id.tv_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SsidViewHolder) convertView.getTag();
			}
			ScanResult ssid = scanResults.get(position);
			viewHolder.ssidText.setText(ssid.SSID);
			return convertView;
		}
	}

	/**
	 * Closes the popup first; then the connector joins the access point that was tapped.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dismissHotPopup();
			wifiConnector.connectAp(scanResults.get(position));
		}

	};

	private Handler handler4;

	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// With time 59 from onDuration, tickInterval is 6 and totalTicks is 60. Each second
			// adds 6 degrees, and on the 60th tick the wheel reaches 360 and the attempt fails.
			elapsedTicks++;
			// The equality test matches exactly once. The cleanup mirrors onFinish: failure panel
			// shown, Wi-Fi re-enabled, wave and sound stopped, volume restored.
			if (elapsedTicks == totalTicks) {
				if (ChatApplication.isDebug)
					StatsReporter.getInstance().reportVboxEdit(
							ChatApplication.getAppContext(), "1", "", "0", "超时时间到了", "");
				LogUtil.debug("linknet", "progressRunnable 超时了");
				failedLayout.setVisibility(View.VISIBLE);
				// timedOut stops the rescheduling below and makes Back close the screen without
				// asking.
				timedOut = true;
				wifiConnector.enableWifi();
				SoundWaveSender.getInstance().stop();
				if (player != null) {
					player.release();
				}
				handler4.removeCallbacks(sendRunnable);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, AudioManager.FLAG_PLAY_SOUND);
				handler4.removeCallbacks(progressRunnable);
			}
			// Still runs on the final tick, so the wheel shows its full value when the failure
			// panel appears.
			progressWheel.setProgress((int) (tickInterval * elapsedTicks));
			// stop ticking once the link attempt has timed out
			if (!timedOut)
				handler4.postDelayed(progressRunnable, 1000);
		}
	};

	/**
	 * Routes bind results. A cloud bind reconnects to the cloud and succeeds at once; a local bind
	 * first passes the local bind info and secret to the inherited validateThen.
	 */
	CloudCommandManager.ConnectionStateListener bindListener = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onConnectStateChanged(boolean connected) {
		}

		@Override
		public void onBindSuccess(boolean fromCloud) {
			LogUtil.debug("linknet", "收到bindSuccess消息，来自于：" + fromCloud + ",(true表示云端)");
			if(fromCloud){
				CloudCommandManager.getInstance().reconnectCloud();
				openSuccess();
			}else{
				validateThen(CloudCommandManager.getInstance().getLocalBindInfo(),
					CloudCommandManager.getInstance().getLocalBindSecret());
			}
		}
	};

	/**
	 * onMultipleAps replaces scanResults and lets the user pick an access point, onSuccess only
	 * closes dialog2 if it is showing, and onError stops the connector.
	 */
	WifiConnector.WifiConnectListener apLinkListener = new WifiConnector.WifiConnectListener() {
		@Override
		public void onMultipleAps(List<ScanResult> results) {
			scanResults.clear();
			scanResults.addAll(results);
			showHotPopup();
		}

		@Override
		public void onSuccess() {
			LoginNewActivity.log.debug((Object) "onApLinkOver");
			if (dialog2 != null && dialog2.isShowing())
				dialog2.dismiss();
		}

		@Override
		public void onError(int e) {
			LoginNewActivity.log.debug((Object) ("onApLinkError : " + e));
			wifiConnector.stopAll();
		}
	};

	private void showHotPopup() {
		View view = getLayoutInflater().inflate(R.layout.scan_show_vbox_hot,
				null, false);
		hotListView = (ListView) view.findViewById(R.id.show_hot_listview);
		hotListView.setAdapter(scanAdapter);
		hotListView.setOnItemClickListener(itemClickListener);
		popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.IVBoxAnimationFade);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation((View) findViewById(R.id.link_step_two_main),
				Gravity.BOTTOM, 0, 0);
	}

	private void dismissHotPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
		}
	}

	boolean resumePending = false;

	@Override
	public void onPlaybackStart() {
		LoginNewActivity.log.debug((Object) "onWmSendStart");
	}

	Runnable sendRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run sends the Wi-Fi name, password, user id and BSSID, with this activity as
			// the playback callback; the log prints asterisks in place of the password.
			String userId = VboxPrefs.getInstance().getJdUserId();
			LoginNewActivity.log.debug((Object) (
					"start--send----" + deviceSuffix + "   " + "******"
							+ "    userId : " + userId + "    bssid : "
							+ wifiBssid));
			SoundWaveSender.getInstance().sendFull(wifiName, wifiPassword,
					userId, wifiBssid, APLinkNetNewActivity.this);

		}
	};

	@Override
	public void onFinish() {

		LoginNewActivity.log.debug((Object) "onWmSendEnd");
		// Runs on the UI thread because it changes views and handler4. The end of the wave counts
		// as a failed attempt, with the same cleanup as the timeout in progressRunnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ChatApplication.isDebug)
					StatsReporter.getInstance().reportVboxEdit(
							ChatApplication.getAppContext(), "1", "", "0", "超时时间到了", "");
				LogUtil.debug("linknet", "onWmSendEnd 超时了");
				failedLayout.setVisibility(View.VISIBLE);
				timedOut = true;
				wifiConnector.enableWifi();
				handler4.removeCallbacks(progressRunnable);
				SoundWaveSender.getInstance().stop();
				if (player != null) {
					player.release();
				}
				handler4.removeCallbacks(sendRunnable);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, AudioManager.FLAG_PLAY_SOUND);

			}
		});

	}

	@Override
	public void onPlaybackStop() {
		LoginNewActivity.log.debug((Object) "onWmSendStop");
	}

	/**
	 * Stores the current device serial as the link name, then opens the success screen and
	 * finishes, so Back does not return here.
	 */
	private void openSuccess() {
		VboxPrefs.getInstance().setLinkVboxName(
				CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
		Intent intent = new Intent(this, LinkNetSuccessActivity.class);
		intent.putExtra("success_title",
				getString(R.string.success_title_dingdong));
		startActivity(intent);
		finish();
	}

	private void openUrl(String url) {
		// Empty URLs are ignored; any other URL is handed to whatever app views that Uri.
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent i3 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aplink_two_back:
		case R.id.aplink_two_back2:
			handleBack();

			break;
		case R.id.link_failed_relink:
			Intent intent = new Intent(this, NewEnterWifiActivity.class);
			startActivity(intent);
			break;
		case R.id.link_failed_question:
			// Opens the help page only if a help URL is configured. The query carries type 1, the
			// version name after stripNonDigits and the configured link type.
			if (com.iflytek.utils.string.StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
				String verName = AppUtils.getVersionName(ChatApplication.getAppContext(), false);
				verName = StringUtils.stripNonDigits(verName);
				Intent i = new Intent(this, WifiHelpAvtivity.class);
				i.putExtra("html_url", VboxPrefs.getInstance().getWifiHelpUrl() + "?type=1&ver=" + verName + "&publishver=" + VboxPrefs.getInstance().getLinkType());
				startActivity(i);
				
			}
			break;
		case R.id.link_failed_video:
			openUrl(VboxPrefs.getInstance().getNewApVideoUrl());
			break;
		case R.id.link_failed_change:
			// Confirmation dialog: onYes starts a phone call to the service number, and onNo does
			// nothing.
			final TipDialog dialog = new TipDialog(this);
			dialog.setListener(new TipDialog.TipListener() {

				@Override
				public void onYes() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + "4000000000"));
					startActivity(intent);
				}

				@Override
				public void onNo() {
				}
			});

			dialog.show();
			dialog.setContent(
					getResources().getString(R.string.customer_servic_phone),
					getResources().getString(R.string.call),
					getResources().getString(R.string.cancel));
			break;
		default:
			break;
		}
	}

	// spreads the 360 degree progress wheel over the length of the sound wave
	@Override
	public void onDuration(int time) {
		// A length of zero is ignored, which keeps the previous tickInterval and totalTicks.
		if (time == 0)
			return;

		// Integer division truncates before the float assignment: time 100 gives 360 / 101 = 3 and
		// totalTicks 120, so the wheel runs for 120 seconds.
		tickInterval = 360 / (time + 1);
		totalTicks = (int) (360 / tickInterval);
		LogUtil.debug("linknet", "index:" + tickInterval + ",totle:" + totalTicks);
		// Removing before posting means a repeated onDuration keeps one tick chain, without
		// resetting elapsedTicks.
		handler4.removeCallbacks(progressRunnable);
		handler4.post(progressRunnable);
	}

	/**
	 * Set on timeout or at wave end; until then, Back asks before leaving.
	 */
	boolean timedOut = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key goes through handleBack; returning true keeps the default finish from
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void handleBack() {
		try {
			// After the audio is paused and the tick removal is posted, an attempt still running
			// asks whether to give up, while a timed-out one just closes.
			pauseAudio();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handler4.removeCallbacks(progressRunnable);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timedOut == false) {
			showGiveUpDialog();
		} else {
			finish();
		}
	}

	private void showGiveUpDialog() {
		exitDialog = new TipDialog(this);
		exitDialog.setListener(new TipDialog.TipListener() {

			@Override
			public void onYes() {
				wifiConnector.enableWifi();
				finish();
			}

			@Override
			public void onNo() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cancel resumes the attempt: it sends the wave again, restarts the sound
						// and resumes ticking after one second, keeping elapsedTicks.
						handler4.post(sendRunnable);
						try {
							player.start();
							handler4.postDelayed(progressRunnable, 1000);
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		});
		if (!this.isFinishing()) {
			exitDialog.show();
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.setContent(getString(R.string.give_up_verifyed_tip),
					getString(R.string.give_up), getString(R.string.cancel));
		}
	}
}
