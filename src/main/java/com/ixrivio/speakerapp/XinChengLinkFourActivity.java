/*
 * Fourth WiFi setup step: reads the WiFi name, password and BSSID from the intent extras, and the
 * "yes" button passes them on under the same keys to XinchengLinkTwoActivity, while the back image
 * closes the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设定WiFi第四步
 */
public class XinChengLinkFourActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView yesWifiButton;
	private LinearLayout linkLayout;
	private String wifiName;
    private String wifiPassword;
    private String wifiBssid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xincheng_link_net_four_layout);
		initViews();
		// The intent must carry extras, since getExtras() returns null without them. The values
		// must be read before the "yes" button forwards them.
		readIntentExtras();
	}
	
	private void readIntentExtras(){
		Intent intent = getIntent();
    	wifiName = intent.getExtras().getString("wifiName");
        wifiPassword = intent.getExtras().getString("wifiPassw");
        wifiBssid=intent.getExtras().getString("wifibssid");
	}
	
	private void initViews(){
		yesWifiButton = (TextView) findViewById(R.id.yes_wifi);
		yesWifiButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.soundwave_one_back);
		backButton.setOnClickListener(this);
		linkLayout =(LinearLayout) findViewById(R.id.youth_link_net_one_layout);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.soundwave_one_back:
			finish();
			break;
		case R.id.yes_wifi:
			Intent intent = new Intent(XinChengLinkFourActivity.this, XinchengLinkTwoActivity.class);
	    	// The keys match the ones read in readIntentExtras, so the values pass through
	    	// unchanged.
	    	intent.putExtra("wifiName", wifiName);
            intent.putExtra("wifiPassw", wifiPassword);
            intent.putExtra("wifibssid", wifiBssid);
            startActivity(intent);
			break;

		default:
			break;
		}
	}
}
