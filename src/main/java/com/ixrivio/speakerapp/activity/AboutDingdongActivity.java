package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.FeedBackActivity;
import com.ixrivio.speakerapp.R;

public class AboutDingdongActivity extends BaseActivity implements View.OnClickListener {

	/** 头部标题 */
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_dingdong);

		bindViews();
		setupTitle();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		findViewById(R.id.base_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_title);

		findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
		findViewById(R.id.ll_copyright_notice).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
	}

	private void setupTitle(){
		titleView.setText(getString(R.string.about_dingdong));
	}

	@Override
	public void onClick(View view) {
		// Ids not matched by a case fall through and do nothing.
		switch (view.getId()){
			case R.id.ll_privacy_policy:{
				//隐私政策
				startActivity(new Intent(this, PrivacyPolicyActivity.class));
				break;
			}
			case R.id.ll_copyright_notice:{
				//版权声明
				startActivity(new Intent(this, CopyrightNoticeActivity.class));
				break;
			}
			case R.id.ll_feedback:{
				//意见反馈
				startActivity(new Intent(this, FeedBackActivity.class));
				break;
			}
			case R.id.base_back:{
				finish();
				break;
			}
		}
	}
}
