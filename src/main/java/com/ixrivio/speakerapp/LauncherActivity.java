package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.List;

/**
 * The app's entry. A stored account (a user id and at least one recent account; logging out
 * empties the recent list) opens home, anything else the phone login screen.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<UserProfile> accounts = RecentDeviceCache.getInstance().getDevices();
		Intent intent;
		// A user id alone is not enough: logging out empties the recent list, and that must lead
		// to login.
		if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getJdUserId())
				&& accounts != null && !accounts.isEmpty()) {
			intent = new Intent(this, VBOXMainActivity.class);
		} else {
			intent = new Intent(this, PhoneAndJDLoginActivity.class);
			// Opens the login screen on its phone form.
			intent.putExtra("login_type", "phone");
		}
		startActivity(intent);
		// This screen has no content of its own, so back from home or login does not return here.
		finish();
	}
}
