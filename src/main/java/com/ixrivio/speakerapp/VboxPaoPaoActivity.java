/*
 * A hub screen with four learning entries and a back button. Each entry click first runs the
 * availability check and continues only when the check reports no problem. Three entries open
 * their screens directly. The daily task entry shows a loading dialog and asks the API client for
 * the stored grade, and the grade callback picks the next screen from the reply. The API client is
 * created in onCreate, so clicks and callbacks depend on onCreate having run.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.entity.response.GradeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;

public class VboxPaoPaoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView followMeView;
	private TextView dayTaskView;
	private TextView questionAskView;
	private TextView interestingView;
	private ImageView backView;
	private VboxApiClient apiClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vbox_paopao_layout);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.pop_english_follow_me:
			if (!checkAvailable()) {
				Intent followMe = new Intent(this, PopEnglishFollowMe.class);
				startActivity(followMe);
			}
			break;
		case R.id.pop_english_day_task:
			if (!checkAvailable()) {
				checkAvailable();
				showLoadingDialog(0);
				apiClient.requestGrades(gradeCallback);
			}
			break;
		case R.id.pop_english_question_ask:
			if (!checkAvailable()) {
				Intent chatMothers = new Intent(this, PopAskActivity.class);
				startActivity(chatMothers);
			}
			break;
		case R.id.pop_english_interesting:
			if (!checkAvailable()) {
				Intent voiceTool = new Intent(this, XDFInterestReadActivity.class);
				startActivity(voiceTool);
			}
			break;
		}
	}
	
	/** 检查当前可用性 */
	private boolean checkAvailable() {
		boolean unvalid = false;
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			unvalid = true;
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
		} else if (!CloudCommandManager.getInstance().isConnected()) {
			unvalid = true;
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
		} else if (CloudCommandManager.getInstance().isPlayingMode) {
			unvalid = true;
			ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
		}
		return unvalid;
	}

	private void initViews() {
		followMeView = (TextView) findViewById(R.id.pop_english_follow_me);
		followMeView.setOnClickListener(this);
		dayTaskView = (TextView) findViewById(R.id.pop_english_day_task);
		dayTaskView.setOnClickListener(this);
		questionAskView = (TextView) findViewById(R.id.pop_english_question_ask);
		questionAskView.setOnClickListener(this);
		interestingView = (TextView) findViewById(R.id.pop_english_interesting);
		interestingView.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.base_back);
		backView.setOnClickListener(this);
	}
	
	private void initData() {
		apiClient = new VboxApiClient();
	}
	
	/**
	 * Every branch dismisses the loading dialog opened by the daily task click. A reply with no
	 * body or a grade of 0 counts as no grade set yet and opens the grade picker with
	 * "is_from_day_task" false. Any other grade, for example 3, is passed as "day_task_grade" to
	 * the task screen.
	 */
	VboxApiClient.ResponseCallback<GradeResponse> gradeCallback = new VboxApiClient.ResponseCallback<GradeResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<GradeResponse> respObj) {
			dismissDialog();
			if (respObj == null || respObj.respParam == null || respObj.respParam.grade == 0) {
				Intent intent = new Intent(VboxPaoPaoActivity.this, PopDayTaskSetGradeActivity.class);
				intent.putExtra("is_from_day_task", false);
				startActivity(intent);
			} else {
				Intent intent = new Intent(VboxPaoPaoActivity.this, PopDayTaskActivity.class);
				intent.putExtra("day_task_grade", respObj.respParam.grade);
				startActivity(intent);
			}
		}

		@Override
		public void onResult(ResponseWrapper<GradeResponse> result) {
			dismissDialog();
			Intent intent = new Intent(VboxPaoPaoActivity.this, PopDayTaskSetGradeActivity.class);
			intent.putExtra("is_from_day_task", false);
			startActivity(intent);
		}

		@Override
		public void onError(VolleyError error) {
			// On a network failure the user stays on this screen and only sees a toast.
			dismissDialog();
			ToastUtil.showToast(getString(R.string.request_net_error));
		}
	};
}
