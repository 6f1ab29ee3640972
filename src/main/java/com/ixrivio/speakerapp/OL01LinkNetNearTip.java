/*
 * Tip screen in the OL01 linking flow: it plays a hand animation and, on OK, passes the Wi-Fi
 * name, password, BSSID, random code and local IP it received on to OL01LinkNetThree. The video
 * link opens the URL stored in VboxPrefs with an ACTION_VIEW intent, and back simply finishes the
 * screen.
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

@SuppressLint("NewApi")
public class OL01LinkNetNearTip extends BaseActivity implements View.OnClickListener {

	private ImageView backIcon;
	private TextView lookVideoText;
	private ImageView handImage;
	private TextView okButton;
	private ImageView handIcon;
	
	private String wifiName;
	private String wifiPassword;
	private String wifiBssid;
	private String randomCode;
	/**
	 * Read from the "wifilocalip" extra, defaulting to 0.
	 */
	private int wifiLocalIp;
	
	/**
	 * Checked for null in initDataAndAnimation so the animation is loaded and started only once
	 * per instance.
	 */
	private Animation handAnimation = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundwave_tip_layout);
		initViews();
	    initDataAndAnimation();
	}

	private void initViews(){
		backIcon = (ImageView) findViewById(R.id.soundwave_tip_back);
		lookVideoText = (TextView) findViewById(R.id.soundwave_tip_lookvideo);
		handImage = (ImageView) findViewById(R.id.soundwave_tip_hand_image);
		okButton = (TextView) findViewById(R.id.soundwave_tip_ok);
		handIcon = (ImageView) findViewById(R.id.soundwave_tip_hand_icon);
		
		//设置帮助图标
		handIcon.setImageResource(R.drawable.youth_link_near_icon);
		//设置监听器
		backIcon.setOnClickListener(this);
		lookVideoText.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}
	
	private void initDataAndAnimation(){
		//初始化数据
		Intent intent = getIntent();
		// Missing extras make getExtras() throw here; the catch resets the four strings to "",
		// while wifiLocalIp keeps what it had, 0 if nothing was read.
		try{
			wifiName = intent.getExtras().getString("wifiName","");
			wifiPassword = intent.getExtras().getString("wifiPassw","");
		    wifiBssid = intent.getExtras().getString("wifibssid","");
		    wifiLocalIp = intent.getExtras().getInt("wifilocalip", 0);
		    randomCode = intent.getExtras().getString("get_random_code","");
		}catch(Exception e){
		   wifiName = "";
		   wifiPassword = "";
		   wifiBssid = "";
		   randomCode = "";
		}
		//初始化动画
		
		if (handAnimation == null) {
			// A LinearInterpolator is set so the hand moves at a constant speed instead of the
			// default easing.
			handAnimation = AnimationUtils.loadAnimation(this, R.anim.soundwave_tip_hand_anim);
			LinearInterpolator li = new LinearInterpolator();
			handAnimation.setInterpolator(li);
			handImage.startAnimation(handAnimation);
		}
	}
	
	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.soundwave_tip_back:
			onBackPressed();
			break;
		
		case R.id.soundwave_tip_ok:
			// Passes on all five values under the same keys they were read from.
			Intent intent = new Intent(OL01LinkNetNearTip.this, OL01LinkNetThree.class);
			intent.putExtra("wifiName", wifiName);
			intent.putExtra("wifiPassw", wifiPassword);
			intent.putExtra("wifibssid",wifiBssid);
			intent.putExtra("get_random_code",randomCode);
			intent.putExtra("wifilocalip", wifiLocalIp);
			//开始第三步链接
			startActivity(intent);
			break;
			
		case R.id.soundwave_tip_lookvideo:
			// Does nothing when no URL is stored; otherwise the system picks an app to view it.
			if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getMutualUrl())){
			    Uri uri = Uri.parse(VboxPrefs.getInstance().getMutualUrl());  
			    startActivity(new Intent(Intent.ACTION_VIEW,uri));  
			}
			break;
		}

		
	}
	
	/**
	 * 页面统计
	 */
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
	public void onBackPressed(){
		finish();
	}

}
