/*
 * A version screen showing the device and phone app versions, each with an update button and a
 * progress bar. initData registers a command listener, a connection listener and a download
 * listener, requests device info and starts an upgrade check; onDestroy removes all three
 * listeners. Device info arrives through the session callback, which shows the device version and,
 * after a reconnect, runs the upgrade check again. Upgrade callbacks set the button labels but are
 * skipped while a transfer or download is running, so the shown percentage is kept. Both back
 * paths set the same result code before leaving.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.FileDownloader;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.dialog.SimpleUpgradeCallback;
import com.iflytek.vbox.dialog.TipADialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TransferProgress;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;

import org.droidparts.util.AppUtils;

public class VersionUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backView;
	private TextView vboxVersionView;
	private TextView phoneVersionView;
	private TextView updateVboxText;
	private TextView updatePhoneText;
	private ProgressBar vboxProgress;
	private ProgressBar phoneProgress;
	/**
	 * Shared by both update buttons: a tap within 1000 ms of the last accepted tap on either
	 * button is ignored.
	 */
	private long lastClickTime;
	/**
	 * Set when device transfer progress first arrives. From then on the upgrade callbacks leave
	 * the device button alone.
	 */
	private boolean vboxDownloading = false;
	/**
	 * Set to true by a reconnect and cleared by the next session callback, which repeats the
	 * upgrade check.
	 */
	private boolean pendingUpgrade = false;  //待升级
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.version_update_back);
		vboxVersionView = (TextView) findViewById(R.id.vbox_version);
		phoneVersionView = (TextView) findViewById(R.id.phone_version);
		updateVboxText = (TextView) findViewById(R.id.update_vbox_text);
		updatePhoneText = (TextView) findViewById(R.id.update_phone_text);
		vboxProgress = (ProgressBar) findViewById(R.id.vbox_progressbar);
		phoneProgress = (ProgressBar) findViewById(R.id.phone_progressbar);
		backView.setOnClickListener(this);
		updateVboxText.setOnClickListener(this);
		updatePhoneText.setOnClickListener(this);
		
	}
	
	private void initData() {
		// Stays hidden until device info arrives; onNoFeatures checks this visibility.
		vboxVersionView.setVisibility(View.INVISIBLE);
		CloudCommandManager.getInstance().addCommandListener(commandListener);
		CloudCommandManager.getInstance().addConnectionStateListener(connectionListener);
		CloudCommandManager.getInstance().requestVboxInfo();
		phoneVersionView.setText(AppUtils.getVersionName(this, false));
		FileDownloader.getInstance().addListener(downloadListener);
		UpgradeManager.getInstance().checkUpgrade(upgradeCallback);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileDownloader.getInstance().removeListener(downloadListener);
		CloudCommandManager.getInstance().removeCommandListener(commandListener);
		CloudCommandManager.getInstance().removeConnectionStateListener(connectionListener);
	}
	
	@Override
	public void onBackPressed() {
		setResult(1377843);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update_back:
			setResult(1377843);
			finish();
			break;
		case R.id.update_vbox_text:
			if (System.currentTimeMillis() - lastClickTime > 1000) {
			lastClickTime = System.currentTimeMillis();
			// The dialog is started from the application context, and Android requires
			// FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
			Intent tipDialog = new Intent(ChatApplication.getInstance(), TipADialog.class);
			Bundle data = new Bundle();
			data.putString("tip_title", getString(R.string.find_vbox_newversion));
			data.putSerializable("tip_type", TipADialog.TipType.vbox);
			tipDialog.putExtras(data);
			tipDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ChatApplication.getInstance().startActivity(tipDialog);
			}
			break;
		case R.id.update_phone_text:
			if (System.currentTimeMillis() - lastClickTime > 1000) {
			lastClickTime = System.currentTimeMillis();
			Intent tipDialog = new Intent(ChatApplication.getInstance(), TipADialog.class);
			Bundle data = new Bundle();
			data.putString("tip_title", getString(R.string.find_phone_newversion));
			data.putSerializable("tip_type", TipADialog.TipType.phone);
			tipDialog.putExtras(data);
			tipDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ChatApplication.getInstance().startActivity(tipDialog);
			}
			break;
		}
	}
	
	CloudCommandManager.ConnectionStateListener connectionListener = new CloudCommandManager.ConnectionStateListener() {
		
		@Override
		public void onConnectStateChanged(boolean isConnected) {
			if (isConnected) {
				pendingUpgrade = true;
			}
		}
		
		@Override
		public void onBindSuccess(boolean bindSuccess) {
			
		}
	};
	
	private CommandListener commandListener = new NoOpCommandListener() {
		
		@Override
		public void onSessionClosed(final VboxInfo info) {
			super.onSessionClosed(info);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					vboxVersionView.setVisibility(View.VISIBLE);
					vboxVersionView.setText(info.getVboxVersion() + "");
				}
			});
			if (pendingUpgrade) {
				pendingUpgrade = false;
				UpgradeManager.getInstance().checkUpgrade(upgradeCallback);
			}
		}
		
		@Override
		public void onSettingsChanged(final TransferProgress progress) {
			super.onSettingsChanged(progress);
			// A zero total is skipped to avoid dividing by zero. Example: 512 of 2048 gives
			// 512*100/2048 = 25, shown as "25%" with the button disabled; reaching 100 also shows
			// a toast.
			if (progress.total == 0) {
				return;
			}
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					vboxDownloading = true;
					int percent = (int) (progress.current * 100 / progress.total);
					vboxProgress.setProgress(percent);
					updateVboxText.setEnabled(false);
					updateVboxText.setText(percent + "%");
					if (percent == 100) {
						ToastUtil.showToast(getString(R.string.vbox_upgrad_tip));
					}
				}
			});
		}
		
		@Override
		public void onReady() {
					super.onReady();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
									updateVboxText.setEnabled(false);
									updateVboxText.setText(getString(R.string.updating));
								}});}
		
		
	};
	
	private UpgradeManager.UpgradeCallback upgradeCallback = new SimpleUpgradeCallback() {

		@Override
		public void onFeatures() {
			if (!vboxDownloading) {
			updateVboxText.setEnabled(true);
			updateVboxText.setText(getString(R.string.find_new_version));
			}
		}

		@Override
		public void onNoFeatures() {
			// Shows "already newest" only after the device version has been shown and is not
			// empty, so the label is not set before the device has answered.
			if (!vboxDownloading && vboxVersionView.getVisibility() == View.VISIBLE &&
					!TextUtils.isEmpty(vboxVersionView.getText())) {
				updateVboxText.setEnabled(false);
				updateVboxText.setText(getString(R.string.already_newest_version));
			}
		}

		@Override
		public void onError() {
			// An error from the check is shown as "already newest" on the phone button, unless a
			// download is running.
			if (!FileDownloader.getInstance().isDownloading()) {
			updatePhoneText.setEnabled(false);
			updatePhoneText.setText(getString(R.string.already_newest_version));
			}
		}

		@Override
		public void onUpgradeFound() {
			if (!FileDownloader.getInstance().isDownloading()) {
			updatePhoneText.setEnabled(true);
			updatePhoneText.setText(getString(R.string.find_new_version));
			}
		}
	};
	
	private FileDownloader.DownloadListener2 downloadListener = new FileDownloader.DownloadListener2() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onProgress(long total, long current) {
			// Multiplying by 100 before dividing keeps small fractions: 300 of 1200 gives
			// 30000/1200 = 25, while dividing first would give 0.
			int percent = (int) (100 * current / total);
			phoneProgress.setProgress(percent);
			updatePhoneText.setEnabled(false);
			updatePhoneText.setText(percent + "%");
		}
		
		@Override
		public void onError() {
		}
		
		@Override
		public void onVersionMismatch() {
			
		}
		
		@Override
		public void onCancel() {
			ToastUtil.showToast(getString(R.string.download_error));
		}
		
		@Override
		public void onFinished() {
			// Enables the phone button again and labels it for installing.
			updatePhoneText.setEnabled(true);
			updatePhoneText.setText(getString(R.string.install));
		}
	};

}
