/*
 * Entry login screen offering two ways to sign in, both handled by PhoneAndJDLoginActivity.
 * onCreate turns off autoConnect on the shared cloud command manager, inflates the layout into the
 * base class's content area, and then wires the two option rows. Tapping a row launches the shared
 * login screen with a login_type extra of "jd" or "phone".
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.log.Logger;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

public class LoginNewActivity extends BaseLoginActivity implements View.OnClickListener {
	public static Logger log = Logger.getLogger("soundwaveinfo");
	private LinearLayout phoneLayout;
	private LinearLayout jdLayout;
	private View layoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on the shared manager before any layout work is done.
		CloudCommandManager.getInstance().autoConnect = false;
		layoutView = getLayoutInflater().inflate(R.layout.login_new_layout, null);
		addContentView(layoutView);
		initViews();
		initSdks();
	}

	private void initViews() {
		phoneLayout = (LinearLayout) findViewById(R.id.login_new_phone_layout);
		jdLayout = (LinearLayout) findViewById(R.id.login_new_jd_layout);
		// Both rows use this activity's onClick, which tells them apart by view id.
		phoneLayout.setOnClickListener(this);
		jdLayout.setOnClickListener(this);
	}

	private void initSdks() {
		setMainBackground(R.drawable.login_bg);
		setVolume(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_new_jd_layout:
				Intent intent = new Intent(this, PhoneAndJDLoginActivity.class);
				intent.putExtra("login_type", "jd");
				startActivity(intent);
				break;

			case R.id.login_new_phone_layout:
				Intent intent2 = new Intent(this, PhoneAndJDLoginActivity.class);
				intent2.putExtra("login_type", "phone");
				startActivity(intent2);
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of simply closing the screen.
		showExitDialog();
	}
}
