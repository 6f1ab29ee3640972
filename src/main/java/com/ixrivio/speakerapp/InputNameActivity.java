/*
 * Screen where the user types a name for a new voiceprint. The back button closes it, and the call
 * button checks the field; when it holds text, it opens VoiceprintIntroduceOneActivity with the
 * name wrapped in a TagGroup.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;

public class InputNameActivity extends BaseLoginActivity implements View.OnClickListener {

	private View rootView = null;
	private TextView titleView = null;
	private TextView callButton = null;
	private EditText nameEdit = null;

	private ImageView backButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.input_name_layout, null);
		addContentView(rootView);
		// initViews must run before initSdks, because initSdks writes to titleView, which
		// initViews looks up.
		initViews();
		initSdks();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.base_title);
		callButton = (TextView) findViewById(R.id.dingdong_call_open);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	private void initSdks() {
		hideThirdPartyLayout();
		titleView.setText(getText(R.string.input_name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back: {
			finish();
		}
			break;
		case R.id.dingdong_call_open: {
			String name = nameEdit.getText().toString();
			// Empty input only shows a toast and stays on this screen. Otherwise the name travels
			// as the serializable extra voice_name, with voice_type set to the string "1" rather
			// than an integer.
			if (StringUtils.isNotEmpty(name)) {
				TagGroup newVoiceName= new TagGroup(0, name);
				Intent intent = new Intent(InputNameActivity.this, VoiceprintIntroduceOneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("voice_name", newVoiceName);
				intent.putExtra("voice_type", "1");
				// putExtras merges the bundle's voice_name into the intent that already holds
				// voice_type, so both reach the next screen in one extras bundle.
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getString(R.string.sw_not_empty));
			}
		
		}
			break;
		}

	}
}
