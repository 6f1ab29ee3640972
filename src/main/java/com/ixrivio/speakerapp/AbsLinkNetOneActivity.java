/*
 * Base screen for the first linking step: it inflates a shared layout and lets a subclass supply
 * the icon, the message text, extra setup and the activity to open next. The ready button opens
 * that next activity only while Wi-Fi is connected; otherwise it shows WifiSettingsDialog, whose
 * confirm opens the system Wi-Fi settings if Wi-Fi is still not connected. The back button
 * finishes the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.dialog.WifiSettingsDialog;

public abstract class AbsLinkNetOneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Called at the end of bindViews, after the icon and message are set, so subclasses can adjust
	 * views that are already bound.
	 */
	protected abstract void setupContent();

	protected abstract String getMessageText();

	protected abstract int getIconResource();

	/**
	 * Started with an explicit Intent when the ready button is tapped while Wi-Fi is connected.
	 */
	protected abstract Class getNextActivity();

	private TextView readyButton;
	private ImageView backButton;
	private LinearLayout rootLayout;

	private ImageView iconView;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youth_link_net_one_layout);

		bindViews();
		checkNetwork();
	}

	/**
	 * The abstract getters are called here, inside onCreate, so subclasses must be able to answer
	 * them before their own onCreate code runs.
	 */
	private void bindViews() {
		readyButton = (TextView) findViewById(R.id.youth_link_one_ready_ok);
		readyButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.soundwave_one_back);
		backButton.setOnClickListener(this);

		rootLayout = (LinearLayout) findViewById(R.id.youth_link_net_one_layout);

		messageText = (TextView) findViewById(R.id.youth_link_net_one_text);
		iconView = (ImageView) findViewById(R.id.youth_link_net_one_icon);

		setIconResource(getIconResource());
		setMessage(getMessageText());
		setupContent();

	}

	private void checkNetwork() {
		// the result is not used here
		isWifiConnected();
	}

	protected void setIconResource(int resId) {
		iconView.setImageResource(resId);
	}

	protected void setMessage(String msg) {

		messageText.setText(msg);
	}

	/**
	 * Looks only at the TYPE_WIFI network; a connection over another network type counts as not
	 * connected.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.isConnected();
	}

	private void showWifiSettingsDialog() {
		WifiSettingsDialog dialog = new WifiSettingsDialog(this);
		dialog.setListener(new WifiSettingsDialog.WifiSettingsListener() {
			@Override
			public void onConfirm() {
				// Checks the state again when the dialog is confirmed, because Wi-Fi may have
				// connected while it was open.
				if (!isWifiConnected()) {
					Intent intent = new Intent(
							Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			}
		});
		dialog.show();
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.soundwave_one_back:
			finish();
			break;
		case R.id.youth_link_one_ready_ok:
			if (isWifiConnected()) {
				Intent intent = new Intent(this, getNextActivity());
				startActivity(intent);
			} else {
				showWifiSettingsDialog();
			}
			break;

		default:
			break;
		}
	}
}
