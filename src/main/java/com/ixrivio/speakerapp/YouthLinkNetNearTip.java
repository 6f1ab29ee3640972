/*
 * Tip screen in the Wi-Fi setup flow. It reads the network name, password, BSSID, local IP and
 * random code from the starting intent and plays the hand animation. On OK it passes the same five
 * extras, under the same keys, to YouthLinkNetThree. The video button opens the stored mutual URL
 * with ACTION_VIEW when one is set, and resume and pause are reported to FlowerCollector.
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
public class YouthLinkNetNearTip extends BaseActivity implements View.OnClickListener {

	/**
	 * 标题栏返回按钮
	 */
	private ImageView backButton;
	/**
	 * 查看视频按钮
	 */
	private TextView lookVideoButton;

	/**
	 * 操作手图片
	 */
	private ImageView handImage;


	/**
	 * 完成按钮
	 */
	private TextView okButton;

	/**
	 * wifi名称
	 */
	private String wifiName;

	/**
	 * wifi密码
	 */
	private String wifiPassword;

	/**
	 * WiFi BSSID
	 */
	private String wifiBssid;

	/**
	 * WiFi 本地ip
	 */
	private int wifiLocalIp;

	/**
	 * 获取随机码
	 */
	private String randomCode;
	
	
	/**
	 * Its image is set to youth_link_near_icon in init. It is not animated; handImage is.
	 */
	private ImageView handIcon;
	
    /**
     * 动画
     */
    private Animation handAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundwave_tip_layout);
		init();
		initWifiJoinInfo();
	}


	/**
	 * Must run before initWifiJoinInfo, which starts the animation on the handImage view found
	 * here.
	 */
	private void init() {
		backButton = (ImageView) findViewById(R.id.soundwave_tip_back);
		lookVideoButton = (TextView) findViewById(R.id.soundwave_tip_lookvideo);
		handImage = (ImageView) findViewById(R.id.soundwave_tip_hand_image);
		okButton = (TextView) findViewById(R.id.soundwave_tip_ok);
		handIcon = (ImageView) findViewById(R.id.soundwave_tip_hand_icon);
		handIcon.setImageResource(R.drawable.youth_link_near_icon);
		
		backButton.setOnClickListener(this);
		lookVideoButton.setOnClickListener(this);
		okButton.setOnClickListener(this);


	}

	/**
	 * 加入wifi信息
	 */
	private void initWifiJoinInfo() {
		try {
			Intent dataIntent = getIntent();
			// getExtras() returns null when the intent has no extras. The exception that follows
			// is caught, and every string falls back to empty. wifiLocalIp is not reset there and
			// keeps its default of 0.
			wifiName = dataIntent.getExtras().getString("wifiName", "");
			wifiPassword = dataIntent.getExtras().getString("wifiPassw", "");
			wifiBssid = dataIntent.getExtras().getString("wifibssid", "");
			wifiLocalIp = dataIntent.getExtras().getInt("wifilocalip", 0);
			randomCode = dataIntent.getExtras().getString("get_random_code", "");

		} catch (Exception e) {
			wifiName = "";
			wifiPassword = "";
			wifiBssid = "";
			randomCode = "";
		}
        // The null check stops the animation from being loaded and started twice, and the linear
        // interpolator keeps its speed even.
        if (handAnimation == null) {
	        handAnimation = AnimationUtils.loadAnimation(this, R.anim.soundwave_tip_hand_anim);
	        LinearInterpolator lir = new LinearInterpolator();
	        handAnimation.setInterpolator(lir);
	        handImage.startAnimation(handAnimation);
        }
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.soundwave_tip_back: {
				onBackPressed();
				break;
			}
			case R.id.soundwave_tip_ok: {
				// This screen does not finish, so backing out of YouthLinkNetThree returns to this
				// tip.
				Intent intent = new Intent(this, YouthLinkNetThree.class);
				intent.putExtra("wifiName", wifiName);
				intent.putExtra("wifiPassw", wifiPassword);
				intent.putExtra("wifibssid", wifiBssid);
				intent.putExtra("get_random_code", randomCode);
				intent.putExtra("wifilocalip", wifiLocalIp);
				startActivity(intent);
				break;
			}
			case R.id.soundwave_tip_lookvideo: {
				// Nothing happens when no URL is stored.
				if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getMutualUrl())) {
					Uri uri = Uri.parse(VboxPrefs.getInstance().getMutualUrl());
		        	startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the FlowerCollector.onPause call below, so each visible period is reported.
		FlowerCollector.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// The title-bar back button calls this too, so both just close this screen.
		this.finish();
	}
}
