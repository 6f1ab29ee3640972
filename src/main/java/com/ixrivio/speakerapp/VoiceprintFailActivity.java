/*
 * Failure screen shown after voiceprint enrollment fails. It keeps the TagGroup passed as
 * "voice_name". Its retry button sends that entity, with voice_type "2", back to
 * VoiceprintIntroduceOneActivity, while the back button just finishes.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.TagGroup;

/**
 * 声纹失败提示界面
 * 
 */
public class VoiceprintFailActivity extends BaseLoginActivity implements View.OnClickListener{
	private View contentView;
	private TextView titleView;
	private TextView callOpenView;
	private ImageView backImage;
	private TagGroup voiceEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(
				R.layout.open_voiceprint_service_fail_layout, null);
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
		// The entity comes from VoiceprintIntroduceTwoActivity and is forwarded unchanged on
		// retry; it is null if the extra was absent.
		voiceEntity = (TagGroup) getIntent().getSerializableExtra("voice_name");
		titleView.setText(getText(R.string.input_fail));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_back:
			finish(); 
			break;
		case R.id.dingdong_call_open:
			Intent intent = new Intent(VoiceprintFailActivity.this, VoiceprintIntroduceOneActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("voice_name", voiceEntity);
			intent.putExtras(bundle);
			intent.putExtra("voice_type", "2");
			// CLEAR_TOP removes the activities above an existing VoiceprintIntroduceOneActivity in
			// the task; that class reads the extras again in onNewIntent for the case where the
			// existing instance receives this intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			break;
		}
	}
}
