/*
 * Handles an SMS verification code for the phone number passed in the phoneNum extra, using
 * WJLoginHelper. The resend button starts a two-minute ResendCountDownTimer that keeps the button
 * locked, then requests a code. The unbind extra chooses between the unbind request and the
 * ordinary code request. The next button is enabled only while the input is non-empty. submitCode
 * checks the code with the helper and, on success, opens SetPasswordActivity with the phone
 * number. The service link opens a dialog that can place a call to the service number.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.model.FailResult;

public class InputCodeActivity  extends BaseActivity  implements View.OnClickListener{

	private String phoneNumber;
	private ImageView backButton;
	private Button resendButton;
	private Button nextButton;
	private TextView phoneNumberText;
	private TextView serviceCallText;
	private EditText codeInput;
	/**
	 * Length of the code input after the latest edit; it decides whether next is enabled.
	 */
	private int inputLength;
	private WJLoginHelper loginHelper;
	private boolean unbind;
	private ResendCountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_code_layout);
		initViews();
		initTimer();
	}

	private void initTimer() {
		// 120 000 ms in total with 1 000 ms ticks, so the resend label counts down from about 120
		// before onFinish restores it.
		timer = new ResendCountDownTimer(2*60*1000, 1*1000);
	}

	private void initViews() {
		resendButton = (Button) findViewById(R.id.btn_code_resend);
		nextButton = (Button) findViewById(R.id.btn_next_code);
		backButton = (ImageView) findViewById(R.id.activity_title_back2);
		phoneNumberText = (TextView) findViewById(R.id.tv_code_num);
		codeInput = (EditText) findViewById(R.id.et_code_input);
		serviceCallText = (TextView) findViewById(R.id.tv_call_custumer);
		serviceCallText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneNumber = getIntent().getStringExtra("phoneNum");
		// A missing unbind extra means false, which selects the ordinary code request.
		unbind = getIntent().getBooleanExtra("unbind", false);

		loginHelper = new WJLoginHelper(this,ChatApplication.getClientInfo());
		// Points the helper at its PRODUCT environment before any request is made.
		loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);

		phoneNumberText.setText(getResources().getString(R.string.pleasedInput)+phoneNumber+getResources().getString(R.string.inputMessageCode));
		backButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		serviceCallText.setOnClickListener(this);
		codeInput.addTextChangedListener(textWatcher);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_back2:
			finish();
			break;
		case R.id.btn_code_resend:
			// The countdown starts before the request, so the button stays locked for two minutes
			// from its first tick whether or not the request succeeds.
			timer.start();
			if(unbind){//解绑时请求验证码
				requestUnbindCode();
			}else{
				requestMessageCode();
			}
			break;
		case R.id.btn_next_code:
			submitCode();
			break;
		case R.id.tv_call_custumer://联系客服
			callCustomerService();
			break;
		default:
			break;
		}
	}

	/**
	 * 调用客服
	 */
	private void callCustomerService() {
		final String servicePhone=getString(R.string.servicer_phone_number);
		CustomDialog.newInstance(). 
		setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {

			@Override
			public void bind(ViewHolder vh, final BaseCustomDialog dialog) {
				vh.setText2(R.id.btn_cancel,getString(R.string.cancel));
				vh.setText2(R.id.btn_ok, getString(R.string.call));
				vh.setText2(R.id.tv_content, servicePhone);
				vh.setOnClick(R.id.btn_ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which requires the CALL_PHONE permission. The dialog is dismissed after
						// the call starts.
						startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+servicePhone)));
						dialog.dismiss();
					}
				});
				vh.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}).show(getSupportFragmentManager());

	}

	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Fires after every edit. Any non-empty content, spaces included, enables next;
			// submitCode trims the text and checks it again.
			inputLength=s.length();
			updateNextButton();
		}
		private void updateNextButton() {
			if(inputLength>0){
				nextButton.setEnabled(true);
			}else{
				nextButton.setEnabled(false);
			}
		}
	};
	/**
	 * 提交验证码
	 */
	private void submitCode() {
		String code = codeInput.getText().toString().trim();
		// Catches input that is only whitespace, which the watcher still lets through. The empty
		// action string makes the dialog's OK button only dismiss the dialog.
		if(code.length() ==0){
			showConfirmDialog(this,getString(R.string.input_sms_pwd),getString(R.string.input_sms_code),"");
		}else{
			
			loginHelper.checkMessageCode(phoneNumber,code,new OnCommonCallback(){

				@Override
				public void onSuccess() {
					//短信验证码校验成功，进入设置密码页面
					Intent intent=new Intent(InputCodeActivity.this,SetPasswordActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("phoneNumber", phoneNumber);
					intent.putExtras(bundle);
					
					startActivity(intent);
				}

				@Override
				public void onFail(FailResult failResult) {
					//短信验证码校验失败
					ToastUtil.showToast(failResult.getMessage());
				}

				@Override
				public void onError(String error) {
					ToastUtil.showToast(getString(R.string.jd_net_error));
				}
				
			});
		}

	}

	/**
	 * 请求解绑验证码
	 */
	private void requestUnbindCode() {

		loginHelper.unBindPhoneNum(phoneNumber, new OnGetMessagePwdExpireTimeCallback(){

			@Override
			public void onSuccess(int time) {
				//发送短信成功
				ToastUtil.showToast(String.valueOf(time));
			}

			@Override
			public void onError(String error) {
				ToastUtil.showToast(getString(R.string.jd_net_error));
			}

			@Override
			public void onFail(FailResult failResult) {
				//发送短信失败
				String replyMsg = failResult.getMessage();
				// Codes 23, 31 and every other code all show the helper's message, so each branch
				// behaves alike.
				if(failResult.getReplyCode()==23){
					ToastUtil.showToast(replyMsg);
				}else if(failResult.getReplyCode() == 31){
					ToastUtil.showToast(replyMsg);
				}else{
					//其他失败原因
					ToastUtil.showToast(replyMsg);
				}
			}
		});

	}

	/**
	 * 请求验证码
	 */
	private void requestMessageCode() {

		loginHelper.getMessageCode(phoneNumber, new  OnGetMessageCodeCallback(){

			@Override
			public void onSuccess(int time) {
				//发送短信成功
				ToastUtil.showToast(getString(R.string.send_success));
			}

			@Override
			public void onFail(FailResult failResult) {
				//发送短信失败
				String replyMsg = failResult.getMessage();
				// Same handling as the unbind request: every reply code shows the helper's
				// message.
				if(failResult.getReplyCode()==23){
					ToastUtil.showToast(replyMsg);
				}else if(failResult.getReplyCode() == 31){
					ToastUtil.showToast(replyMsg);
				}else{
					//其他失败原因
					ToastUtil.showToast(replyMsg);
				}
			}

			@Override
			public void onError(String error) {
				ToastUtil.showToast(getString(R.string.jd_net_error));
			}
		});
	}

	/**
	 * 弹出公共的提示框
	 * 参数：context  上下文
	 * 参数：title  标题（未显示）
	 * 参数：content  内容
	 * 参数：action  确定后需要执行的动作，如 back（关闭页面）
	 */
	private void showConfirmDialog(Context context,final String title, final String content,final String action){

		CustomDialog.newInstance(). 
		setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {

			@Override
			public void bind(ViewHolder vh, final BaseCustomDialog dialog) {
				vh.setText2(R.id.btn_cancel,getString(R.string.cancel));
				vh.setText2(R.id.btn_ok, getString(R.string.submit));
				vh.setText2(R.id.tv_content, content);
				vh.setOnClick(R.id.btn_ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the exact action "back" finishes the activity before the dialog
						// closes; any other string only dismisses the dialog.
						if(action.equals("back")){
							finish();
						}
						dialog.dismiss();
					}
				});
				vh.setOnClick(R.id.btn_cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}).show(getSupportFragmentManager());
	}
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	/**
	 * Drives the resend button. While ticking, it keeps the button unclickable and shows the
	 * seconds left. onFinish makes the button clickable again with the get-code text. Both states
	 * use the gray colour.
	 */
	class ResendCountDownTimer extends CountDownTimer{

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendButton.setText(getString(R.string.get_random_code));
			resendButton.setTextColor(getResources().getColor(R.color.gray));
			resendButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resendButton.setClickable(false);
			resendButton.setTextColor(getResources().getColor(R.color.gray));
			// millisUntilFinished / 1000 truncates, so 119 400 ms shows as (119).
			resendButton.setText(getString(R.string.retry_send)+"("+millisUntilFinished/1000+")");
		}

	}
}
