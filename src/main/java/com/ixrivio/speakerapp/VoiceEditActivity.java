/*
 * Edits the name of a voiceprint group passed in through the "voice_name" extra, and offers to
 * save it, add it, or add samples from books. Saving and adding both send the group through the
 * cloud command manager. They then return to the voice data screen with FLAG_ACTIVITY_CLEAR_TOP
 * and close this screen. initData reads the name from that extra, so callers must supply it.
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
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;

public class VoiceEditActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backView;
	private ImageView clearView;
	private EditText nicknameEdit;
	private TextView titleOperaView;
	private TextView fromBooksView;
	private TextView afterAddView;
	private TextView titleView;
	private TagGroup tagGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_edit_layout);
		initViews();
		initData();
	}
	
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.base_back:
			onBackPressed();
			break;
		case R.id.set_nickname_clear:
			nicknameEdit.getEditableText().clear();
			break;
		case R.id.base_title_opera:
			// An empty name is rejected with a toast and nothing is sent. Otherwise the edited
			// name is written into the group before the update.
			if (StringUtils.isEmpty(nicknameEdit.getText().toString())) {
				ToastUtil.showToast(getString(R.string.sw_not_empty));
				return;
			}
			tagGroup.setName(nicknameEdit.getText().toString());
			CloudCommandManager.getInstance().updateVoiceprint(tagGroup);
			Intent intent = new Intent(this,VoicedataActivity.class);
			// CLEAR_TOP reuses an existing voice data screen in the back stack and removes the
			// screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			VoiceEditActivity.this.finish();
			break;
		case R.id.add_from_books:
			Intent add = new Intent(this, VoiceprintIntroduceOneActivity.class);
			// Passes the same group object, plus voice_type "2", to the introduction screen.
			add.putExtra("voice_name", tagGroup);
			add.putExtra("voice_type", "2");
			startActivity(add);
			break;
		case R.id.after_add:
			// Adds the group under the name it arrived with; the text field is not read on this
			// path.
			CloudCommandManager.getInstance().addTagGroup(tagGroup);
			Intent intent1 = new Intent(this,VoicedataActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			VoiceEditActivity.this.finish();
			break;
		case R.id.add_other_vbox_layout:
		case R.id.add_other_vbox:
			startActivity(new Intent(this, YouthLinkNetStart.class));
			break;
		}
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.base_back);
		backView.setOnClickListener(this);
		clearView = (ImageView) findViewById(R.id.set_nickname_clear);
		clearView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.set_nickname_edit);
		titleOperaView = (TextView) findViewById(R.id.base_title_opera);
		titleOperaView.setOnClickListener(this);
		fromBooksView = (TextView) findViewById(R.id.add_from_books);
		fromBooksView.setOnClickListener(this);
		afterAddView = (TextView) findViewById(R.id.after_add);
		afterAddView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_title);
	}
	
	/**
	 * Must run after initViews, which finds the title and name views used here.
	 */
	private void initData() {
		titleView.setText(getString(R.string.voiceprint_database));
		tagGroup = (TagGroup) getIntent().getSerializableExtra("voice_name");
		nicknameEdit.setText(tagGroup.name);
		if (StringUtils.isNotEmpty(tagGroup.name)) {
			// Moves the cursor to the end of the existing name.
			nicknameEdit.setSelection(tagGroup.name.length());			
		}
	}

}
