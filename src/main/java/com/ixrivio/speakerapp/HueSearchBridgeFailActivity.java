/*
 * Failure screen shown after a Hue bridge search. The back arrow and the system back key both go
 * through goToSmartHome, which opens SmartHomeActivity and finishes this screen. The retry button
 * starts HueSearchBridgeActivity afresh and also finishes this screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 智能家居-飞利浦HUE-搜索桥接器失败页面
 * 
 */

public class HueSearchBridgeFailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	private TextView searchAgainButton;//重新搜索
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.hue_search_bridge_fail_layout);
        initViews();
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.hue_back);
		backButton.setOnClickListener(this);
		searchAgainButton = (TextView) findViewById(R.id.again_hue_search);
		searchAgainButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hue_back:
			goToSmartHome();
			break;
		case R.id.again_hue_search:
			Intent intent = new Intent(HueSearchBridgeFailActivity.this, HueSearchBridgeActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * Replaces the default back behaviour, which would only finish this screen, with the same jump
	 * to SmartHomeActivity that the back arrow uses.
	 */
	@Override
	public void onBackPressed() {
		goToSmartHome();
	}
	
	private void goToSmartHome(){
		Intent intent = new Intent(this,SmartHomeActivity.class);
		startActivity(intent);
		finish();
	}
}
