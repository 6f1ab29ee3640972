/*
 * First step of phone registration, password reset and phone binding: takes a phone number, checks
 * it, and asks the server for a verification code before opening the code-entry screen. The vcode
 * type from the launching intent sets the title. For registration it also makes the button depend
 * on the privacy checkbox. For bind types "31" and "4", a bind-status check runs first, and a
 * number that is already bound shows a notice instead of requesting a code. The screen is
 * registered with AccountManager as a device listener from setup until onDestroy and closes on any
 * device change.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.BindInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.ixrivio.speakerapp.activity.PrivacyPolicyActivity;

public class PhoneRegisterActivity extends BaseLoginActivity implements  View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AccountManager.DeviceListener {

	private EditText phoneInput;
	private TextView loginButton,titleText;
	private ImageView backButton;

	/**
	 * Raw type from the intent. It is kept as is for screen choices and for the next screen, and
	 * converted only for the code request.
	 */
	private java.lang.String vcodeType;

	/**
	 * Cached by phoneWatcher; both button gates require exactly 11 characters.
	 */
	private int phoneLength;
	private LinearLayout repeatBindingLayout;

	/**
	 * Set only when the type matches none of the bind or reset values; the button then also
	 * depends on agreeCheckBox.
	 */
	private boolean isRegisterMode=false;

	private LinearLayout privacyPolicyLayout;

	private CheckBox agreeCheckBox;
	
	/**
	 * Maps the screen's type to the type sent with the code request. "4" becomes "31" and "2"
	 * becomes "21"; anything else, including "31" itself and null, passes through unchanged.
	 */
	public static String  normalizeVcodeType(String vcodeType) {
		if(com.iflytek.utils.string.StringUtils.equals("4", vcodeType)){
			return "31";
		}else if(com.iflytek.utils.string.StringUtils.equals("2", vcodeType)){
			return "21";
		}
		return vcodeType;
	}
	private VboxApiClient httpRequest;

	private TextView loginTip;

	/**
	 * Makes the marked part of the policy sentence open PrivacyPolicyActivity, and drops the
	 * default link underline.
	 */
	private class PrivacyPolicySpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(PhoneRegisterActivity.this, PrivacyPolicyActivity.class);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Inflated root view handed to the base class's addContentView.
	 */
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = this.getLayoutInflater().inflate(R.layout.phone_register_layout,
				null);
		this.addContentView(v);

		initViews();

		initSdks();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone_user_name);
		loginButton = (TextView) findViewById(R.id.phone_login);

		titleText = (TextView)findViewById(R.id.base_title);
		backButton = (ImageView)findViewById(R.id.base_back);
		
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneWatcher);
		repeatBindingLayout = (LinearLayout)findViewById(R.id.ll_repeat_binding);
		loginTip = (TextView) findViewById(R.id.phone_login_tip);


		privacyPolicyLayout = (LinearLayout) findViewById(R.id.rl_privacy_policy);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
		agreeCheckBox.setOnCheckedChangeListener(this);
		TextView privacyPolicyText= (TextView) findViewById(R.id.tv_privacy_policy_tip);
		String strSpan=getString(R.string.phone_privacy_policy);

		SpannableString spannableString=new SpannableString(strSpan);
		// The clickable, colored span runs from the first "《" to the end of the string.
		int start=strSpan.indexOf("《");
		int end=strSpan.length();
		spannableString.setSpan(new PrivacyPolicySpan(),start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#18C9FE")), start, end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// 设置TextView的movement为LinkMovementMethod对象
		privacyPolicyText.setText(spannableString);
		// LinkMovementMethod is needed for ClickableSpan taps to fire; the transparent highlight
		// hides the color shown while the span is pressed.
		privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
		privacyPolicyText.setHighlightColor(Color.TRANSPARENT);
	}
	private void initSdks() {
		hideThirdPartyLayout();
		Bundle bundle = getIntent().getExtras();
		vcodeType = bundle.getString("vcode_type");
		findViewById(R.id.phone_login_tip).setVisibility(View.GONE);
		// Types "31" and "4" show the bind title, and only "4" shows the tip. "2" shows the reset
		// title, and every other value, null included, means registration.
		if("31".equalsIgnoreCase(vcodeType)){//绑定
			titleText.setText(getText(R.string.bind_phone));
			hideThirdPartyLayout();

		}else if("2".equalsIgnoreCase(vcodeType)){
			titleText.setText(getText(R.string.phone_reset_pwd));
			
		}else if("4".equalsIgnoreCase(vcodeType)){//绑定
			titleText.setText(getText(R.string.bind_phone));
			loginTip.setVisibility(View.VISIBLE);
		}else{
			titleText.setText(getText(R.string.phone_register));
			isRegisterMode=true;
			privacyPolicyLayout.setVisibility(View.VISIBLE);
		}
		
		//监听设备列表
		AccountManager.getInstance().addListener(this);
		
		httpRequest = new VboxApiClient();
		
	}

	private void loginWithJd() {
		// Gate for the non-register modes: only the phone length matters. Any other length also
		// hides the already-bound notice.
		if (phoneLength == 11) {
			loginButton.setEnabled(true);
			loginButton
					.setBackgroundResource(R.drawable.login_btn_enable_selector);
		} else {
			repeatBindingLayout.setVisibility(View.GONE);
			loginButton.setEnabled(false);
			loginButton
					.setBackgroundResource(R.drawable.login_login_unable);
		}
	}
	private void setLoginEnabled(boolean isChecked){
		// Gate for register mode: the checkbox must be ticked and the number must have 11
		// characters. For example, 11 characters with the box unticked keeps the button disabled.
		if(isChecked && phoneLength == 11){
			loginButton.setEnabled(true);
			loginButton
					.setBackgroundResource(R.drawable.login_btn_enable_selector);
		}else{
			repeatBindingLayout.setVisibility(View.GONE);
			loginButton.setEnabled(false);
			loginButton
					.setBackgroundResource(R.drawable.login_login_unable);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:// 返回按钮
			finish();
			break;
		case R.id.phone_login:// 手机号注册登录
			// The watcher only counts characters, so the number is validated here before any
			// request.
			if (loginWithWeixin()) {
				showLoadingDialog(0);
				// Bind types check whether the number is already bound before asking for a code.
				// Other types request the code at once with the mapped type.
				if("31".equalsIgnoreCase(vcodeType)||"4".equalsIgnoreCase(vcodeType)){
					httpRequest.requestBind("13", "", phoneInput.getText().toString(), checkCallback);
				}else{//注册
					
					httpRequest.requestVcode(phoneInput.getText().toString(),normalizeVcodeType(vcodeType),vcodeCallback);
				}
				//写入隐私数据
				VboxPrefs.getInstance().setAngryPrivacyPolicy(true);
			}
			break;
		}
	}
	
	//检查号码可用
	private boolean loginWithWeixin() {
		boolean pass = true;

		// Shows a toast and returns false for a number that StringUtils rejects; the loading
		// dialog appears only when this returns true.
		if (com.iflytek.utils.string.StringUtils.isNotValidPhone(phoneInput.getText().toString())) {
			ToastUtil.showToast(R.string.phoneNumError);
			pass = false;
		}

		return pass;
	}
	

	private TextWatcher phoneWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			// Every edit rechecks the button using the gate for the current mode.
			phoneLength = s.length();
			if(isRegisterMode){
				setLoginEnabled(agreeCheckBox.isChecked());
			}else{
				loginWithJd();
				
			}			
		}
	};
	
	private ResponseCallback<TypeTokenHolder> vcodeCallback = new ResponseCallback<TypeTokenHolder>(){

		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> result) {
			dismissDialog();
			ToastUtil.showToast(R.string.vcode_has_send);
			
			// Passes the raw type, not the mapped one, so the next screen sees the same value as
			// this one. This screen stays on the back stack.
			Intent intent = new Intent(PhoneRegisterActivity.this,PhoneVcodeActivity.class);
			intent.putExtra("phone_register_phone", phoneInput.getText().toString());
			intent.putExtra("vcode_type", vcodeType);
			startActivity(intent);
		}

		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> result) {
			dismissDialog();
			if(result!=null&&result.respBase!=null&&result.respBase.message!=null){
				ToastUtil.showToast(result.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
		
	};



	
	/**
	 * 检查监听.
	 */
	ResponseCallback<BindInfo> checkCallback = new ResponseCallback<BindInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<BindInfo> result) {	
			dismissDialog();
			// An isBind of "1" means the number is already bound: the notice replaces the tip and
			// no code is requested. Any other value goes on to the code request through the same
			// vcodeCallback.
			if (com.iflytek.utils.string.StringUtils.equals(result.respParam.isBind, "1")) {//绑定了用户
				repeatBindingLayout.setVisibility(View.VISIBLE);
				loginTip.setVisibility(View.GONE);
			}else{
				httpRequest.requestVcode(phoneInput.getText().toString(),normalizeVcodeType(vcodeType),vcodeCallback);
			}
		}

		@Override
		public void onResult(ResponseWrapper<BindInfo> result) {	
			dismissDialog();
			if(result!=null&&result.respBase!=null&&result.respBase.message!=null){
				ToastUtil.showToast(result.respBase.message);
			}
		}
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}

	};



	@Override
	protected void onDestroy() {
		// Pairs with the addListener call in initSdks.
		AccountManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDeviceChanged(UserInfo userinfo) {
		//绑定成功，返回之前页面
		finish();
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking or unticking the box rechecks the register gate against the current phone
		// length.
		setLoginEnabled(isChecked);

	}
}
