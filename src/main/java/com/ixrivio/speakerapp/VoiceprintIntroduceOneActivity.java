/*
 * First enrollment step. It holds the TagGroup and voice type passed in, and its button starts or
 * stops registration through CloudCommandManager. onLimitReached moves on to
 * VoiceprintIntroduceTwoActivity when leftTimes is 0, or shows the returned message when it is -1.
 * The listener is added in initSdks and removed in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;

/**
 * 声纹录入第一步文本朗读
 * 
 */
public class VoiceprintIntroduceOneActivity extends BaseLoginActivity implements View.OnClickListener{
	private View contentView;
	private TextView titleView;
	private TextView callOpenView;
	private ImageView backImage;
	private TagGroup voiceEntity;
	private String voiceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.voiceprint_one_layout, null);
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
		
		CloudCommandManager.getInstance().addListener(voiceprintListener);
		
		voiceEntity = (TagGroup) getIntent().getSerializableExtra("voice_name");
		voiceType = getIntent().getStringExtra("voice_type");
		titleView.setText(getText(R.string.voiceprint_recognition_title));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both fields are overwritten from the new intent; getIntent() still returns the first
		// one, so later code reads the fields, not the intent.
		voiceEntity = (TagGroup) intent.getSerializableExtra("voice_name");
		voiceType = intent.getStringExtra("voice_type");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_back:
			finish(); 
			break;
		case R.id.dingdong_call_open:
			// Only an entity whose id is 0 starts registration; any other id, and also a null
			// entity, takes the stopRegister branch.
			if (voiceEntity != null && voiceEntity.getId() == 0) {
				CloudCommandManager.getInstance().startRegister(this.voiceEntity);
			}
			else {
				CloudCommandManager.getInstance().stopRegister(this.voiceEntity);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloudCommandManager.getInstance().removeListener(voiceprintListener);
	}
	
	private CommandListener voiceprintListener = new NoOpCommandListener() {

		@Override
		public void onLimitReached(int leftTimes, String message) {
			// Both extras are forwarded so that the next step and the failure page can send the
			// same entity around again; leftTimes values other than 0 and -1 do nothing.
			if (leftTimes == 0) {
				Intent intent = new Intent(VoiceprintIntroduceOneActivity.this, VoiceprintIntroduceTwoActivity.class);
				intent.putExtra("voice_name", voiceEntity);
				intent.putExtra("voice_type", voiceType);
				startActivity(intent);
			}
			//声纹注册录入调用失败，提示返回的信息
			else if (leftTimes == -1) {
				ToastUtil.showToast(message);
			}
		}
		
	};
}
