/*
 * Shown after a successful network link. It displays the title from the success_title extra and
 * leads to the main screen, the basic settings or a help web page. The back key, the back icon and
 * the start button all go through onBackPressed, which opens VBOXMainActivity and finishes this
 * screen instead of returning to the previous one.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.common.VboxPrefs;

public class LinkNetSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView startButton;
	private TextView titleView;
	private ImageView backButton;
	private TextView voiceHelpButton,baseSetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_net_success_layout);
		startButton = (TextView)findViewById(R.id.success_start);
		titleView = (TextView)findViewById(R.id.success_title);
		startButton.setOnClickListener(this);
        backButton = (ImageView)findViewById(R.id.link_success_back);
        backButton.setOnClickListener(this);
		voiceHelpButton =(TextView)findViewById(R.id.voice_help);
		voiceHelpButton.setOnClickListener(this);
		String titleText = getIntent().getExtras().getString("success_title");
		titleView.setText(titleText);
		baseSetButton = (TextView)findViewById(R.id.vbox_base_set);
		baseSetButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, VBOXMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.link_success_back:
			case R.id.success_start:
				onBackPressed();
				break;
			case R.id.vbox_base_set:
				Intent benyintent = new Intent(LinkNetSuccessActivity.this, VboxBaseSetActivity.class);
				startActivity(benyintent);
				break;
			case R.id.voice_help:
				Intent intent = new Intent(this, BackPasswordActivity.class);
				// The help page gets the device name from getLinkVboxName(false) and the user id
				// as sn and userid query parameters. html_canback is set to false.
				intent.putExtra("html_url",VboxPrefs.getInstance().getVoiceApControlUrl()+"?sn="+ VboxPrefs.getInstance().getLinkVboxName(false) + "&userid=" + VboxPrefs.getInstance().getJdUserId());
				intent.putExtra("html_canback", false);
				startActivity(intent);
				break;
		}
	}


}
