/*
 * Lets the user pick the box's idle auto-shutdown time: 5, 15, 30, 60 or 180 minutes, or 0 for
 * never. A tap updates the check marks, then submitDuration sends the choice through
 * CloudCommandManager, saves it in VboxPrefs and returns it to the caller. The result uses code
 * 100 and the extra "choose_idle_duration". canModifySetting allows this only when both the box
 * and the phone are online. Leaving through the back arrow or the back key also returns the
 * current selection with the same code.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-待机关机
 */
public class IdleShutdownActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView backButton;
	
	private TextView titleText;
	
	/**五分钟-点击区域*/
	private LinearLayout duration5Layout;
	/**十五分钟-点击区域*/
	private LinearLayout duration15Layout;
	/**三十分钟-点击区域*/
	private LinearLayout duration30Layout;
	/**六十分钟-点击区域*/
	private LinearLayout duration60Layout;
	/**三小时-点击区域*/
	private LinearLayout duration180Layout;
	/**从不关机-点击区域*/
	private LinearLayout durationCloseLayout;
	
	private ImageView duration5Checked;
	private ImageView duration15Checked;
	private ImageView duration30Checked;
	private ImageView duration60Checked;
	private ImageView duration180Checked;
	private ImageView durationCloseChecked;
	
	/**
	 * Minutes of idle time. It stays 0 (never) when VboxPrefs reports -1, which initData treats as
	 * no saved value.
	 */
	private int selectedDuration = 0;//默认从不关机
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idle_shutdown);
		
		initViews();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		titleText.setText(getString(R.string.idle_shutdown));
		// A saved value outside the six options still becomes selectedDuration, but showChecked
		// marks nothing for it.
		if(-1 != VboxPrefs.getInstance().getIdleTime()){
			selectedDuration = VboxPrefs.getInstance().getIdleTime();
			showChecked(selectedDuration);
		}
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.base_title);
		duration5Layout = (LinearLayout) findViewById(R.id.idle_duration_5_layout);
		duration15Layout = (LinearLayout) findViewById(R.id.idle_duration_15_layout);
		duration30Layout = (LinearLayout) findViewById(R.id.idle_duration_30_layout);
		duration60Layout = (LinearLayout) findViewById(R.id.idle_duration_60_layout);
		duration180Layout = (LinearLayout) findViewById(R.id.idle_duration_180_layout);
		durationCloseLayout = (LinearLayout) findViewById(R.id.idle_duration_close_layout);
		duration5Layout.setOnClickListener(this);
		duration15Layout.setOnClickListener(this);
		duration30Layout.setOnClickListener(this);
		duration60Layout.setOnClickListener(this);
		duration180Layout.setOnClickListener(this);
		durationCloseLayout.setOnClickListener(this);
		duration5Checked = (ImageView) findViewById(R.id.duration_5_checked);
		duration15Checked = (ImageView) findViewById(R.id.duration_15_checked);
		duration30Checked = (ImageView) findViewById(R.id.duration_30_checked);
		duration60Checked = (ImageView) findViewById(R.id.duration_60_checked);
		duration180Checked = (ImageView) findViewById(R.id.duration_180_checked);
		durationCloseChecked = (ImageView) findViewById(R.id.duration_close_checked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			Intent intent = new Intent();
			intent.putExtra("choose_idle_duration", selectedDuration);
			// Returns the current selection, whether or not it was submitted, with result code
			// 100.
			setResult(100, intent);
			finish();
			break;
		case R.id.idle_duration_5_layout:
			// The mark and selectedDuration change before submitDuration runs. If the online check
			// fails, both stay changed while nothing is sent or saved, and a later back still
			// returns the new value.
			hideAllChecks();
			duration5Checked.setVisibility(View.VISIBLE);
			selectedDuration = 5;
			submitDuration();
			break;
		case R.id.idle_duration_15_layout:
			hideAllChecks();
			duration15Checked.setVisibility(View.VISIBLE);
			selectedDuration = 15;
			submitDuration();
			break;
		case R.id.idle_duration_30_layout:
			hideAllChecks();
			duration30Checked.setVisibility(View.VISIBLE);
			selectedDuration = 30;
			submitDuration();
			break;
		case R.id.idle_duration_60_layout:
			hideAllChecks();
			duration60Checked.setVisibility(View.VISIBLE);
			selectedDuration = 60;
			submitDuration();
			break;
		case R.id.idle_duration_180_layout:
			hideAllChecks();
			duration180Checked.setVisibility(View.VISIBLE);
			selectedDuration = 180;
			submitDuration();
			break;
		case R.id.idle_duration_close_layout:
			hideAllChecks();
			durationCloseChecked.setVisibility(View.VISIBLE);
			selectedDuration = 0;
			submitDuration();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sets the same result as the back arrow before the activity closes.
		Intent intent = new Intent();
		intent.putExtra("choose_idle_duration", selectedDuration);
		setResult(100, intent);
		finish();
		super.onBackPressed();
	}
	
	private void hideAllChecks(){
		duration5Checked.setVisibility(View.GONE);
		duration15Checked.setVisibility(View.GONE);
		duration30Checked.setVisibility(View.GONE);
		duration60Checked.setVisibility(View.GONE);
		duration180Checked.setVisibility(View.GONE);
		durationCloseChecked.setVisibility(View.GONE);
	}
	
	/**
	 * Turns on only the mark matching duration and hides none. It is called once from initData,
	 * before any tap has changed the marks.
	 */
	private void showChecked(int duration){
		switch(duration){
		case 0://从不关机
			durationCloseChecked.setVisibility(View.VISIBLE);
			break;
		case 5:
			duration5Checked.setVisibility(View.VISIBLE);
			break;
		case 15:
			duration15Checked.setVisibility(View.VISIBLE);
			break;
		case 30:
			duration30Checked.setVisibility(View.VISIBLE);
			break;
		case 60:
			duration60Checked.setVisibility(View.VISIBLE);
			break;
		case 180:
			duration180Checked.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void submitDuration(){
		if(canModifySetting()){
			//告诉服务器，设置待机关机请求
			NameValuePair info = new NameValuePair();
			info.name = "auto_shutdown";
			//-----------服务器--不关机---0-----------------duration(传，5*60)
			if(selectedDuration == 0){
				info.value = "0";
			}else{
				info.value = String.valueOf(selectedDuration * 60);
			}
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(info);
			CloudCommandManager.getInstance().modifySettingInfo(list);
			
			//本地保存
			VboxPrefs.getInstance().setIdleTime(selectedDuration);
			//返回
			Intent intent = new Intent();
			intent.putExtra("choose_idle_duration", selectedDuration);
			setResult(100, intent);
			finish();
		}
	}
	
	/**
	 * The box's online state is checked first, so when both the box and the phone are offline,
	 * only the box-offline toast shows. Returns true only when both checks pass.
	 */
	private boolean canModifySetting(){
		boolean canModify = false;
		//先检查盒子是否在线
		if(!CloudCommandManager.getInstance().isConnected()){
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
		}else if(!NetworkMonitor.getInstance().isNetworkConnected()){//再检查手机是否联网
			ToastUtil.showToast(R.string.phone_net_unlinked);
		}else{
			canModify = true;
		}
		return canModify;
	}
}
