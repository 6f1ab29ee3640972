/*
 * Shows a tip screen in the network-setup flow with an animated hand image, and forwards the
 * network details it received to the next step. initData copies name, password, BSSID, local IP
 * and a random code from the intent extras, falling back to empty strings if reading them throws,
 * then starts the hand animation once. The OK button passes the same five values to
 * HL01LinkNetThree, the video link opens the URL stored in prefs with an ACTION_VIEW intent, and
 * back just finishes. onResume and onPause report to FlowerCollector.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

/**
 * 说明：配网提示界面
 */
@SuppressLint("NewApi")
public class HL01LinkNetNearTip extends BaseActivity implements View.OnClickListener{
	
	private String wifiName;
	private String wifiPassword;
	private String wifiBssid;
	private String randomCode;
	/**
	 * The catch below does not reset it, so it stays 0 when reading the extras fails.
	 */
	private int wifiLocalIp;
	
	
	private ImageView backButton; 
	private TextView lookVideoText;
	private ImageView handImage;
	private TextView okText;
		private Animation handAnimation = null;
	private ImageView handIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundwave_tip_layout);

		initViews();
		initData();
	}
	
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.soundwave_tip_back);
		lookVideoText = (TextView)findViewById(R.id.soundwave_tip_lookvideo);
		handImage = (ImageView)findViewById(R.id.soundwave_tip_hand_image);
		okText = (TextView)findViewById(R.id.soundwave_tip_ok);
		handIcon = (ImageView)findViewById(R.id.soundwave_tip_hand_icon);
		handIcon.setImageResource(R.drawable.hl01_link_near_icon);

		findViewById(R.id.tip_layout).setBackgroundResource(R.drawable.jbl_linknet_bg);
		backButton.setOnClickListener(this);
		lookVideoText.setOnClickListener(this);
		okText.setOnClickListener(this);
	}
	
	private void initData(){
		// getExtras() returns null when the intent has no extras, making these calls throw; the
		// catch then resets the four strings to empty.
		try{
			Intent intent = getIntent();
			//得到完整的路由信息
	        wifiName = intent.getExtras().getString("wifiName","");
	        wifiPassword = intent.getExtras().getString("wifiPassw", "");
	        wifiBssid = intent.getExtras().getString("wifibssid", ""); 
	        wifiLocalIp = intent.getExtras().getInt("wifilocalip", 0);
	        randomCode = intent.getExtras().getString("get_random_code","");
		}catch(Exception e){
			wifiName = "";
			wifiPassword = "";
			wifiBssid = "";
			randomCode = "";
		}

		// Null only on the first call, so the animation is loaded and started once per instance.
		if(handAnimation == null){
			handAnimation = AnimationUtils.loadAnimation(this, R.anim.soundwave_tip_hand_anim);
            LinearInterpolator lir = new LinearInterpolator();  
            handAnimation.setInterpolator(lir);  
            handImage.startAnimation(handAnimation);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())	{
			case R.id.soundwave_tip_back:	{
				onBackPressed();
	
			}	break;
			case R.id.soundwave_tip_ok:	{
				Intent intent = new Intent(this,HL01LinkNetThree.class);
				intent.putExtra("wifiName", wifiName);
				intent.putExtra("wifiPassw", wifiPassword);
				intent.putExtra("wifibssid", wifiBssid);
				intent.putExtra("get_random_code", randomCode);
				// The same keys initData reads, so the next step receives the values unchanged.
				intent.putExtra("wifilocalip", wifiLocalIp);
				startActivity(intent);
	
			}	break;
			case R.id.soundwave_tip_lookvideo: {
				// With no stored URL, the tap does nothing.
				if(StringUtils.isNotEmpty(VboxPrefs.getInstance().getMutualUrl())){
					Uri videoUrl = Uri.parse(VboxPrefs.getInstance().getMutualUrl());
					Intent videoIntent = new Intent(Intent.ACTION_VIEW, videoUrl);
					startActivity(videoIntent);
				}
			} break;
		default:	{
			
		}	break;
		}
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with FlowerCollector.onPause in onPause below.
		FlowerCollector.onResume(this);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		FlowerCollector.onPause(this);
	}
	@Override
	public void onBackPressed() {
		// Finishes directly; the back icon also ends up here through onClick.
		finish();
	}
}
