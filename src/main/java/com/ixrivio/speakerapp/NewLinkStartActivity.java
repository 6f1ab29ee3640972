/*
 * Middle screen of the linking flow: it takes the name, password and BSSID extras put by
 * NewEnterWifiActivity and, on the start button, forwards them unchanged to a connection activity
 * chosen from the link type stored in VboxPrefs.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class NewLinkStartActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView startButton;
	private ImageView backIcon;
	
	private String wifiName;
	private String wifiPassword;
	private String wifiBssid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_link_start_layout);
		initViews();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(NewLinkStartActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(NewLinkStartActivity.this);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
	
	/**
	 * init views
	 */
	private void initViews(){
		startButton = (TextView) findViewById(R.id.wave_one_ready_ok);
		backIcon = (ImageView) findViewById(R.id.soundwave_one_back);
		startButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		
		// Keys match those put by NewEnterWifiActivity; Bundle.getString gives null for a missing
		// key.
		Bundle bundle = getIntent().getExtras();
		wifiName = bundle.getString("wifiName");
		wifiPassword=bundle.getString("wifiPassw");
		wifiBssid=bundle.getString("wifibssid");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.soundwave_one_back:
			this.finish();
			break;

		case R.id.wave_one_ready_ok:
			// Type 1 opens APLinkNetNewBatmanActivity, type 2 opens AfantyLinkNetSearchActivity,
			// and any other value opens APLinkNetNewActivity.
			int type = VboxPrefs.getInstance().getVboxTypeLinkNet();
			Intent intent;
			if (type==1){
				intent = new Intent(this, APLinkNetNewBatmanActivity.class);
			}else if(type==2){
				intent = new Intent(this, AfantyLinkNetSearchActivity.class);
			}else {
				intent = new Intent(this,APLinkNetNewActivity.class);
			}
			// The same three keys are passed on, so the next screen reads them as this one did.
			intent.putExtra("wifiName", wifiName);
			intent.putExtra("wifiPassw", wifiPassword);
			intent.putExtra("wifibssid",wifiBssid);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
