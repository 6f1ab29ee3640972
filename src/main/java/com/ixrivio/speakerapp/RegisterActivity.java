/*
 * Phone-number registration screen built on a WJLoginHelper. onCreate seeds picData, then asks
 * whether an image captcha is needed, and the answer shows or hides the captcha row and sets
 * needImageCode. Next is enabled only while the phone field is non-empty and the agreement box is
 * checked. submitPhone validates the input locally, then checks the phone and captcha remotely.
 * Success opens a confirm dialog that leads to InputCodeActivity. Reply code 22 offers an unbind
 * dialog instead, whose confirm calls unBindPhoneNum and then opens the same activity with an
 * unbind flag.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallBack;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.common.listener.OnNeedImageCodeCallBack;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.BindResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, so it is shared by all instances and outlives this one; set in submitPhone and read
	 * later by the dialog and unbind callbacks.
	 */
	private static String phoneNumber;
	private EditText phoneInput;//手机号
	/**
	 * Carries the captcha image and the auth code sent back to the helper. Each helper reply
	 * replaces it, and it may become null.
	 */
	private PicDataInfo picData;
	private WJLoginHelper loginHelper;
	private CheckBox agreementCheck;
	private Button nextButton;
	/**
	 * Length of the phone field, kept by phoneTextWatcher and read together with the agreement box
	 * by updateNextButton and setLoading.
	 */
	private int inputLength;
	/** 验证码图片*/
	private ImageView captchaImage;
	private EditText captchaInput;
	private LinearLayout captchaLayout;
	private View captchaDivider;

	/**
	 * Set from the captcha replies. When true, submitPhone requires both picData and typed captcha
	 * text.
	 */
	private boolean needImageCode;
	private TextView  jdRegisterLink;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_register);
		loginHelper=new WJLoginHelper(this,ChatApplication.getClientInfo());
		loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
		// Gives picData a value with auth code "0" before any captcha reply arrives, so
		// submitPhone has an object to pass even if none comes back.
		picData = new PicDataInfo();
		picData.setAuthCode("0");
		picData.setStEncryptKey("");
		initTitle();
		initViews();
		requestImageCode();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone_number);

		agreementCheck = (CheckBox) findViewById(R.id.registered_agreement);
		TextView customer = (TextView) findViewById(R.id.cat_customer);
		nextButton = (Button) findViewById(R.id.registered_next_but);
		captchaImage = (ImageView) findViewById(R.id.regist_imageViewAutoCode);
		captchaLayout = (LinearLayout) findViewById(R.id.regist_autoCodeLayout);
		// The captcha row stays hidden until requestImageCode's reply decides whether it is
		// needed.
		captchaLayout.setVisibility(View.GONE);
		captchaDivider = findViewById(R.id.view_line);
		captchaDivider.setVisibility(View.GONE);
		captchaInput = (EditText) findViewById(R.id.regist_autoCode);

		customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jdRegisterLink = (TextView) findViewById(R.id.regist_jd);
		jdRegisterLink.setOnClickListener(this);
		
		captchaImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		customer.setOnClickListener(this);

		agreementCheck.setOnCheckedChangeListener(agreementListener);
		
		// 手机号码
		phoneInput.addTextChangedListener(phoneTextWatcher);
	}
	
	private void requestImageCode(){
		loginHelper.isNeedImageCode(new OnNeedImageCodeCallBack() {
			
			@Override
			public void onSuccess(PicDataInfo info) {
				setLoading(false);
				picData = info;
				if (null != picData) {
					captchaDivider.setVisibility(View.VISIBLE);
					captchaLayout.setVisibility(View.VISIBLE);
					needImageCode=true;
					byte []data=picData.getsPicData();
					Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
					captchaImage.setImageBitmap(bitmap);
					captchaInput.setText("");
				} else {
					needImageCode=false;
					captchaDivider.setVisibility(View.GONE);
					captchaLayout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFail(FailResult error) {
				ToastUtil.showToast(error.getMessage());
				captchaDivider.setVisibility(View.VISIBLE);
				captchaLayout.setVisibility(View.VISIBLE);
				needImageCode=true;
			}
			
			@Override
			public void onError(String error) {
				setLoading(false);
				ToastUtil.showToast(getString(R.string.jd_net_error));
			}
		});
	}
	
	/**
	 * 设置标题
	 */
	private void initTitle() {
		ImageView backButton = (ImageView) findViewById(R.id.activity_title_back);
		TextView title = (TextView) findViewById(R.id.activity_title);
		backButton.setOnClickListener(this);
		title.setText(getString(R.string.phone_fast_regist));
	}
	
	private TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			inputLength = s.length();
			updateNextButton();
		}
	};

	private CompoundButton.OnCheckedChangeListener agreementListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			updateNextButton();
		}

	};

	/**
	 * Next is enabled only when both hold. For example, after typing "138" with the box unchecked
	 * the button stays disabled, and checking the box enables it.
	 */
	private void updateNextButton() {
		if (inputLength > 0) {
			if (agreementCheck.isChecked()) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		} else {
			nextButton.setEnabled(false);
		}
	}
	
	/**
	 * The checks below run in order, and the first failure shows a one-button dialog with an empty
	 * tag, so confirming it only dismisses. The trimmed number must be exactly 11 characters long.
	 */
	private void submitPhone() {
		//获取电话号码
		phoneNumber = phoneInput.getText().toString().trim();
		//获取图片验证码
		String authCode = captchaInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) { // 未输入
			showDialog(
					this,
					"",
					getResources().getString(
							R.string.inputPhotoNum),
					getResources().getString(
							R.string.confirm), "");
		} else if (phoneNumber.length() != 11) {// 长度错误
			showDialog(
					this,
					"",
					getResources().getString(
							R.string.phoneNumError),
					getResources().getString(
							R.string.confirm), "");
		} else if (needImageCode && picData == null) {// 未获取图片验证码
			showDialog(
					this,
					"",
					getResources().getString(
							R.string.freshImageCode),
					getResources().getString(
							R.string.confirm), "");
		} else if (needImageCode && TextUtils.isEmpty(authCode)) {// 未输入图片验证码
			showDialog(
					this,
					"",
					getResources().getString(
							R.string.inputImageCode),
					getResources().getString(
							R.string.confirm), "");
		} else {
			// The typed captcha is written into picData just before the call; when no captcha is
			// required authCode may be empty.
			if(picData!=null){
				picData.setAuthCode(authCode);
			}
			loginHelper.checkImageCodeAndPhoneNum(picData, phoneNumber, needImageCode,new CheckImageCodeAndPhoneNumCallBack() {
						@Override
						public void onError(String info) {
							ToastUtil.showToast(getString(R.string.jd_net_error));
						}
						@Override
						public void onSuccess() {
							showDialog(RegisterActivity.this,getResources().getString(R.string.sendTo),
								getString(R.string.will_send_sms_to)+phoneNumber, getResources().getString(R.string.confirm),"toRegist");
						}
						@Override
						public void onFail(FailResult error, PicDataInfo picDataInfo, BindResult bindInfo) {
						}
						@Override
						public void onFail(FailResult error,
								PicDataInfo picDataInfo) {
							String message = error.getMessage();
							// Reply 22 opens the unbind dialog. Replies 15 and 17 replace picData
							// with the new captcha, redraw it and clear the input. Every other
							// code only toasts the message.
							if (error.getReplyCode() == 22) {
								showDialog(RegisterActivity.this,"",getResources().getString(R.string.unbindMsg), getResources().getString(R.string.unbind),"unbind");
							} else if (error.getReplyCode() == 15
									|| error.getReplyCode() == 17){//图片验证码错误
								picData = picDataInfo;
								if (picData != null) {
									byte[] data = picData.getsPicData();
									Bitmap bitmap=BitmapFactory.decodeByteArray(data,
													0, data.length);
									captchaImage.setImageBitmap(bitmap);
									captchaInput.setText("");
								}
								String info = message + getString(R.string.inputAgain);
								ToastUtil.showToast(info);
							}else if(error.getReplyCode()==50){
								ToastUtil.showToast(message) ;
							} else {
								ToastUtil.showToast(message) ;
							}
						}
					});
		}
	}
	
	/**
	 * 显示弹框
	 * 
	 * @param message
	 * @param confirmButton
	 */
	private void showDialog(final Context context, String title, String message,
			String confirmButton, final String tag) {

		// The tag picks the confirm action: "toRegist" starts InputCodeActivity with phoneNum,
		// "unbind" calls unbindPhone, and any other tag dismisses. The tag must be non-null
		// because equals is called on it.
		final TipDialog dialog = new TipDialog(this);
		dialog.setListener(new TipDialog.TipListener() {

			@Override
			public void onYes() {
				if(tag.equals("toRegist")){
					Intent intent=new Intent(context, InputCodeActivity.class);
					intent.putExtra("phoneNum", phoneNumber);
					context.startActivity(intent);
				}else if (tag.equals("unbind")){
					unbindPhone();
				}else{
					dialog.dismiss();
				}
			}
			
			@Override
			public void onNo() {
			}
		});
		dialog.show();
		dialog.setContent(message, getString(R.string.cancel), confirmButton);
		dialog.setButtonColors();
	}
	
	/**
	 * 解除绑定
	 */
	private void unbindPhone() {
		// Loading disables Next and the captcha image while the request runs; every callback turns
		// loading off again.
		setLoading(true);
		loginHelper.unBindPhoneNum(phoneNumber,new OnGetMessagePwdExpireTimeCallback() {
			@Override
			public void onSuccess(int msgExpire) {
				setLoading(false);
				//跳转到验证码界面
				Intent intent = new Intent(RegisterActivity.this,InputCodeActivity.class);
				intent.putExtra("phoneNum", phoneNumber);
				// The extra unbind=true sets this launch apart from the register path, which sends
				// only phoneNum.
				intent.putExtra("unbind", true);
				RegisterActivity.this.startActivity(intent);
			}
			@Override
			public void onFail(FailResult error) {
				setLoading(false);
				String message = error.getMessage();
				// Every reply code ends in the same toast of the server message.
				if(error.getReplyCode()==23){
					ToastUtil.showToast(message);
				}else if(error.getReplyCode()==31){
					ToastUtil.showToast(message);
				}else{
					ToastUtil.showToast(message);
				}
			}
			@Override
			public void onError(String error) {
				setLoading(false);
				ToastUtil.showToast(getString(R.string.jd_net_error));
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.registered_next_but:
			submitPhone();
			break;
		case R.id.cat_customer:
			callCustomerService();
			break;
		case R.id.regist_imageViewAutoCode:
			refreshCaptcha();
			break;
		case R.id.regist_jd:
			// Opens a help page in BackPasswordActivity, passing its address in the html_url
			// extra.
			intent=new Intent(this,BackPasswordActivity.class);
			intent.putExtra("html_url", "http://m.jd.com/help/app/register.html");
			startActivity(intent);
			break;
		case R.id.activity_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打客服电话
	 */
	private void callCustomerService() {
		final String servicePhone = getString(R.string.servicer_phone_number);
		final TipDialog dialog = new TipDialog(this);
		dialog.setListener(new TipDialog.TipListener() {
			@Override
			public void onYes() {
				// ACTION_CALL places the call directly, so it needs the CALL_PHONE permission at
				// run time.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
				startActivity(intent);
			}
			@Override
			public void onNo() {
			}
		});
		dialog.show();
		dialog.setContent(servicePhone, getString(R.string.cancel), getString(R.string.call));
	}
	/**
	 * 刷新图片验证码
	 */
	private void refreshCaptcha(){
		try {
			// Without captcha data the captcha is requested again. The auth code is reset to "0"
			// before asking for a new image.
			if(picData!=null){
				setLoading(true);
				picData.setAuthCode("0");
				refreshImageCode();
			} else {
				requestImageCode();
			}
		} catch (Exception e) {
			setLoading(false);
		}
		
	}
	/**
	 * 刷新图片验证码
	 */
	private void refreshImageCode(){
		// Sends the current picData for a fresh image. Success redraws the image and clears the
		// input, while failure codes 17 and 18 null picData so the next tap on the image goes back
		// through requestImageCode.
		loginHelper.refreshImageCode(picData,new OnRefreshCheckCodeCallback() {
			
			@Override
			public void onSuccess(PicDataInfo info) {
				setLoading(false);
				captchaLayout.setVisibility(View.VISIBLE);
				captchaDivider.setVisibility(View.VISIBLE);
				picData=info;
				if(picData!=null){
					byte []data=picData.getsPicData();
					Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
					captchaImage.setImageBitmap(bitmap);
				}
				captchaInput.setText("");
			}
			
			@Override
			public void onFail(FailResult error) {
				setLoading(false);
				if(error.getReplyCode() == 17){
					picData = null;
				}
				if(error.getReplyCode() ==18){
					picData = null;
				}
				ToastUtil.showToast(error.getMessage());
			}
			
			@Override
			public void onError(String error) {
				setLoading(false);
				ToastUtil.showToast(getString(R.string.jd_net_error));
			}
		});
	}	
	
	/**
	 * Turning loading off re-enables Next only when the phone field is non-empty and the box is
	 * checked. The captcha image ends up enabled whichever branch runs.
	 */
	private void setLoading(boolean loading) {
		if (loading) {
			nextButton.setEnabled(false);
			captchaImage.setEnabled(false);
		} else {
			if (inputLength > 0 && agreementCheck.isChecked()) {
				nextButton.setEnabled(true);
			} else {
				captchaImage.setEnabled(false);
			}
			captchaImage.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		//移动数据统计分析
		super.onResume();
		FlowerCollector.onResume(this);
	}
	
	@Override
	protected void onPause() {
		//移动数据统计分析
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
}
