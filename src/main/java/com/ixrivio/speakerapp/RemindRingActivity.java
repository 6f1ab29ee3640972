/*
 * Lets the user choose between the default reminder ring and a custom ring picked in
 * SelectRemindRingActivity, then returns the choice to the caller. The starting name and id come
 * from the intent extras. The custom ring's name lives in select_remind_my_ring's text and its id
 * in remindRingId, and checking the default radio button clears both. Leaving by the back button
 * or system back returns result code 32 with the ring name, using the default label when the text
 * is empty, and the id.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ActivityAnim;

public class RemindRingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView imgViewComeBack;
	private TextView tvTitleText;
	private TextView tvOpera;
	/** 默认铃声布局 */
	private LinearLayout layout_radio_group;
	/** 自定义提示铃声布局 */
	private LinearLayout remind_my_ring;
	private RadioButton select_default_ring;
	/** 自定义提示铃声 */
	private TextView select_remind_my_ring;
	private String remindRing;
	/**
	 * Empty whenever the default ring is chosen; it takes whatever the extras or the picker
	 * return, which may be null.
	 */
	private String remindRingId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_ring_layout);
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		imgViewComeBack = (ImageView) findViewById(R.id.base_back);
		tvTitleText = (TextView) findViewById(R.id.base_title);
		tvOpera = (TextView) findViewById(R.id.base_title_opera);
		layout_radio_group = (LinearLayout) findViewById(R.id.select_default_ring_layout);
		remind_my_ring = (LinearLayout) findViewById(R.id.select_remind_my_ring_layout);
		select_default_ring = (RadioButton) findViewById(R.id.select_default_ring_chk);
		select_remind_my_ring = (TextView) findViewById(R.id.select_remind_my_ring);
		imgViewComeBack.setOnClickListener(this);
		layout_radio_group.setOnClickListener(this);
		remind_my_ring.setOnClickListener(this);
		select_default_ring.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		tvTitleText.setText(getString(R.string.remind_ring));
		tvOpera.setVisibility(View.GONE);
		// The caller must start this activity with extras, and both keys are read from them.
		remindRing = this.getIntent().getExtras().getString("get_remind_ring");
		remindRingId = this.getIntent().getExtras().getString("get_remind_ring_id");
		if(remindRing != null){
			// A name equal to the default label, ignoring case, or a missing name selects the
			// radio button. If that changes its state, onCheckedChanged also clears the id just
			// read. Any other name is shown as the custom ring.
			if("默认铃声".equalsIgnoreCase(remindRing)){
				select_default_ring.setChecked(true);
				select_remind_my_ring.setText("");
			}else{
				select_remind_my_ring.setText(remindRing);
			}
		}else{
			select_default_ring.setChecked(true);
			select_remind_my_ring.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back://返回
			Intent intent = new Intent();
			// Builds the same result as onBackPressed, so both ways out return the same data.
			intent.putExtra("get_remind_ring", StringUtils.isNotEmpty(select_remind_my_ring.getText()) == true ? select_remind_my_ring.getText() : "默认铃声");
			intent.putExtra("get_remind_ring_id", remindRingId);
			setResult(32, intent);
			finish();
			break;
		case R.id.select_default_ring_layout://使用默认通知铃声
			select_remind_my_ring.setText("");
			remindRingId = "";
			select_default_ring.setChecked(true);
			break;
		case R.id.select_remind_my_ring_layout://选择自己的铃声
			Intent temp = new Intent(this, SelectRemindRingActivity.class);
			temp.putExtra("get_remind_ring_id", remindRingId);
			// Request code 38. onActivityResult switches on the result code instead, so the picker
			// must finish with result code 38 for its choice to be applied.
			startActivityForResult(temp, 38);
			ActivityAnim.enterFromBottom(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 38://获取SelectRemindRingActivity中提示铃声
			if(data != null){
				Bundle mBundle = data.getExtras();
				String temp = mBundle.getString("get_remind_ring");
				remindRingId = mBundle.getString("get_remind_ring_id");
				select_remind_my_ring.setText(temp);
				// Unchecking keeps the new name and id, because onCheckedChanged acts only when
				// the button becomes checked.
				select_default_ring.setChecked(false);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("get_remind_ring", StringUtils.isNotEmpty(select_remind_my_ring.getText()) == true ? select_remind_my_ring.getText() : "默认铃声");
		intent.putExtra("get_remind_ring_id", remindRingId);
		setResult(32, intent);
		finish();
	}

	
	@Override
	protected void onResume() {
		// 移动数据统计分析
		super.onResume();
		FlowerCollector.onResume(this);
	}
	
	@Override
	protected void onPause() {
		// 移动数据统计分析
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change to checked clears the custom name and id; unchecking does nothing here.
		if(isChecked){
			select_remind_my_ring.setText("");
			remindRingId = "";
		}
	}

}
