/*
 * Shows a single push message. The title, content and time come from the intent's push_title,
 * push_content and push_time extras: the title goes into the screen's title bar, the content into
 * one text view and the time into another. The back button closes the screen.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PushTextActivity extends BaseTitleActivity implements
		BaseTitleActivity.BackClickListener {

	private View contentView;
	private String pushTitle = "";
	private String pushContent = "";
	private String pushTime = "";
	private TextView titleView;
	private TextView timeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first, since it inflates contentView and finds the text views that
		// addContentView and bindPushData use.
		initViews();
		addContentView(contentView,true);

		setBackListener(this);
		
		// 获取传项目信息显示 
		bindPushData();
	}

	// 初始化View
	private void initViews() {
		contentView = LayoutInflater.from(this).inflate(R.layout.push_text_layout, null);
		titleView = (TextView) contentView
				.findViewById(R.id.push_text_title);
		timeView = (TextView) contentView
				.findViewById(R.id.push_text_time);
	}

	/**
	 * Without extras, the empty defaults are shown. If the extras exist but lack a key, getString
	 * returns null for that field instead.
	 */
	private void bindPushData() {
		// 获取传项目信息显示 
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			pushTitle = bundle.getString("push_title");
			pushContent = bundle.getString("push_content");
			pushTime = bundle.getString("push_time");
		}
		setTitleText(pushTitle);
		titleView.setText(pushContent);
		timeView.setText(pushTime);
	}
	
	@Override
	public void onBackClick() {
		// Back simply closes this screen.
		finish();
	}
}
