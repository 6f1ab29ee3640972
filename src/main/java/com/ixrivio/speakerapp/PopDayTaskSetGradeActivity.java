/*
 * Lets the user pick one of six grades, send it with requestSetGrade, and on success either hand
 * the grade back to the caller or open PopDayTaskActivity with it. Each grade view's click stores
 * its number in selectedGrade and calls highlightGrade, so the field and the on-screen selection
 * stay in step. The OK button reads selectedGrade and starts the request. The is_from_day_task
 * extra, read once in initData, decides whether a grade is preselected and which way a successful
 * save leaves the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

public class PopDayTaskSetGradeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView okButton;
	private TextView gradeOneView;
	private TextView gradeTwoView;
	private TextView gradeThreeView;
	private TextView gradeFourView;
	private TextView gradeFiveView;
	private TextView gradeSixView;
	private VboxApiClient request;
	/**
	 * 0 means no grade is chosen yet. The OK handler sends nothing while it is 0, and clicks only
	 * ever set it to 1 through 6.
	 */
	private int selectedGrade = 0;
	/**
	 * Set from the launching intent. When true, the caller passed its current grade and gets the
	 * new one back as an activity result rather than a new screen.
	 */
	private boolean isFromDayTask = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_day_task_setgrade_layout);
		initViews();
		// initData needs the grade views found by initViews, since it may highlight one of them.
		initData();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_pop_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_pop_title);
		okButton = (TextView) findViewById(R.id.pop_day_task_setgrade_ok);
		okButton.setOnClickListener(this);
		gradeOneView = (TextView) findViewById(R.id.pop_grade_one_text);
		gradeTwoView = (TextView) findViewById(R.id.pop_grade_two_text);
		gradeThreeView = (TextView) findViewById(R.id.pop_grade_three_text);
		gradeFourView = (TextView) findViewById(R.id.pop_grade_four_text);
		gradeFiveView = (TextView) findViewById(R.id.pop_grade_five_text);
		gradeSixView = (TextView) findViewById(R.id.pop_grade_six_text);
		gradeOneView.setOnClickListener(this);
		gradeTwoView.setOnClickListener(this);
		gradeThreeView.setOnClickListener(this);
		gradeFourView.setOnClickListener(this);
		gradeFiveView.setOnClickListener(this);
		gradeSixView.setOnClickListener(this);
	}
	
	private void initData() {
		titleView.setText(getString(R.string.day_task));
		request = new VboxApiClient();
		// getExtras() is used without a null check, so this screen must be started with an extras
		// bundle even when is_from_day_task is false.
		isFromDayTask = this.getIntent().getExtras().getBoolean("is_from_day_task",false);
		if(isFromDayTask){
			// If day_task_grade is missing, getInt returns 0 and highlightGrade leaves every grade
			// unselected, so the user must still pick one.
			selectedGrade = this.getIntent().getExtras().getInt("day_task_grade");
			highlightGrade(selectedGrade);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_pop_back:
			finish();
			break;
		case R.id.pop_grade_one_text:
			selectedGrade = 1;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_grade_two_text:
			selectedGrade = 2;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_grade_three_text:
			selectedGrade = 3;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_grade_four_text:
			selectedGrade = 4;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_grade_five_text:
			selectedGrade = 5;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_grade_six_text:
			selectedGrade = 6;
			highlightGrade(selectedGrade);
			break;
		case R.id.pop_day_task_setgrade_ok:
			// The loading dialog is shown before the check so that both branches end with it
			// dismissed: at once here when nothing is selected, or in one of responseListener's
			// three callbacks after the request.
			this.showLoadingDialog(0);
			if(selectedGrade == 0){
				dismissDialog();
				ToastUtil.showToast(getString(R.string.select_one_grade));
			}else{
				request.requestSetGrade(selectedGrade,responseListener);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 高亮年级
	 * @param grade
	 */
	private void highlightGrade(int grade){
		// All six are cleared first so at most one grade looks selected. A grade outside 1 to 6,
		// such as 0, falls to default and leaves none selected.
		gradeOneView.setSelected(false);
		gradeTwoView.setSelected(false);
		gradeThreeView.setSelected(false);
		gradeFourView.setSelected(false);
		gradeFiveView.setSelected(false);
		gradeSixView.setSelected(false);
		switch (grade) {
		case 1:
			gradeOneView.setSelected(true);
			break;
		case 2:
			gradeTwoView.setSelected(true);
			break;
		case 3:
			gradeThreeView.setSelected(true);
			break;
		case 4:
			gradeFourView.setSelected(true);
			break;
		case 5:
			gradeFiveView.setSelected(true);
			break;
		case 6:
			gradeSixView.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	VboxApiClient.ResponseCallback<TypeTokenHolder> responseListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> obj) {
			ToastUtil.showToast(getString(R.string.set_success));
			dismissDialog();
			if(isFromDayTask){
				Intent intent = new Intent();
				intent.putExtra("day_task_grade", selectedGrade);
				// The grade goes back with result code 151022, and the starting activity receives
				// it through its own result handling.
				setResult(151022, intent);
			}else{
				Intent intent = new Intent(PopDayTaskSetGradeActivity.this,PopDayTaskActivity.class);
				intent.putExtra("day_task_grade", selectedGrade);
				startActivity(intent);
			}
			
			// Both branches close this screen, so it never stays on the stack after a successful
			// save.
			PopDayTaskSetGradeActivity.this.finish();
		}

		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> obj) {
			dismissDialog();
			// The server's own message is shown and the screen stays open for another try.
			ToastUtil.showToast(obj.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(getString(R.string.request_net_error));
		}

	};
}
