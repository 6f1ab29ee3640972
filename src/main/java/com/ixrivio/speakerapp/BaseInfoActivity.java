/*
 * Diagnostic screen that shows the current endpoints and identifiers from VboxPrefs,
 * AppStorageConfig and CloudCommandManager in labelled text fields, read once in onCreate. It also
 * lets the user send a wakeup or a typed TTS phrase to the device.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.AppStorageConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText baseUrlEdit;
	private EditText jsonUrlEdit;
	private EditText cloudUrlEdit;
	private EditText vboxIdEdit;
	private EditText userIdEdit;
	private EditText ttsEdit;
	
	private TextView sendTtsButton;
	private TextView sendWakeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_info_layout);
		
		bindViews();
		showInfo();
	}
	
	private void bindViews(){
		baseUrlEdit = (EditText)findViewById(R.id.baseurl);
		jsonUrlEdit = (EditText)findViewById(R.id.jsonurl);
		cloudUrlEdit = (EditText)findViewById(R.id.cloudurl);
		vboxIdEdit = (EditText)findViewById(R.id.vboxid);
		userIdEdit = (EditText)findViewById(R.id.userid);
		ttsEdit = (EditText)findViewById(R.id.tts_et);
		
		sendTtsButton = (TextView)findViewById(R.id.send_tts);
		sendTtsButton.setOnClickListener(this);
		
		sendWakeButton = (TextView)findViewById(R.id.send_wake);
		sendWakeButton.setOnClickListener(this);		
	}
	
	/**
	 * Values are read only once, so the fields do not refresh while the screen stays open; each
	 * carries its label as a prefix, and editing a field changes nothing stored.
	 */
	private void showInfo(){
		baseUrlEdit.setText("baseurl : "+VboxPrefs.getInstance().getBaseUrl());
		jsonUrlEdit.setText("jsonurl : "+AppStorageConfig.getInstance().getCheckBaseUrl());
		cloudUrlEdit.setText("cloudurl : " + VboxPrefs.getInstance().getCloudIp() + ":"+VboxPrefs.getInstance().getCloudPort());
		vboxIdEdit.setText("vboxid : "+CloudCommandManager.getInstance().getCurrentBssidOrSn());
		userIdEdit.setText("userid : "+VboxPrefs.getInstance().getJdUserId());
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
			// The wakeup is sent without the connection check that TTS uses.
			case R.id.send_wake: 
				CloudCommandManager.getInstance().sendVboxWakeup();
				break;
			case R.id.send_tts:
				// When offline, only a toast is shown; when online, whatever the field holds,
				// empty text included, is sent for playback.
				if (! CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				}
				else {
					if (ttsEdit != null) {
						CloudCommandManager.getInstance().playTtsContent(ttsEdit.getText().toString());
					}
				}
				break;
			default:
				break;
		}
		
	}
}
