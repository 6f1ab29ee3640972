/*
 * Introduction page for voiceprint recognition: it sets the title, the back button finishes the
 * page, and the open button starts InputNameActivity so the user can name a new voiceprint.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 声纹介绍页面
 * 
 */
public class VoiceprintIntroduceActivity extends BaseLoginActivity implements View.OnClickListener{
	
	private View contentView;
	private TextView titleView;
	private TextView callOpenView;
	private ImageView backImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(
				R.layout.open_voiceprint_service_layout, null);
		// The lookups in initViews run after the inflated layout is added, so this order must be
		// kept.
		addContentView(contentView);
		initViews();
		initSdks();
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.base_title);
		callOpenView = (TextView)findViewById(R.id.dingdong_call_open);
		backImage = (ImageView)findViewById(R.id.base_back);
		
		backImage.setOnClickListener(this);
		callOpenView.setOnClickListener(this);
	}

	private void initSdks() {
		hideThirdPartyLayout();
		titleView.setText(getText(R.string.voiceprint_recognition_title));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_back:
			finish(); 
			break;
		case R.id.dingdong_call_open:
			// Unlike the list page, there is no entry-count check and no launch flag here.
			startActivity(new Intent(this, InputNameActivity.class));
			break;

		default:
			break;
		}
	}
}
