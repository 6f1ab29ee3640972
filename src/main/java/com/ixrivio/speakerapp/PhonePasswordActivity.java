/*
 * Collects a new password twice and submits it, together with the phone number and verification
 * code from the launching intent, as a register, reset or account-bind request chosen by the vcode
 * type. Two text watchers track the lengths of both fields and enable the next button only when
 * each holds at least six characters. A click first checks that the two entries match. The shared
 * bind callback then routes by the same vcode type. Only the register path chains a second
 * request, for the device detail list, whose callback decides which setup or main screen opens.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;

/**
 * 输入密码
 */
public class PhonePasswordActivity extends BaseActivity  implements  View.OnClickListener{
	
	/**
	 * All three are read from the launching intent's extras in initData; vcodeType selects both
	 * the request that is sent and the screen that opens after success.
	 */
	private String phone,vcodeType,vcode;
	
	private VboxApiClient httpRequest;
	
	private EditText passwordInput, passwordAgainInput;
	
	private ImageView backButton,eyeButton, eyeAgainButton;
	
	private TextView nextButton,titleText;
	
	/**
	 * When true, the next tap on the eye icon shows the first field as plain text; each toggle
	 * flips it.
	 */
	private boolean passwordVisible = true;

	/**
	 * Same role as passwordVisible, for the confirmation field and its own eye icon.
	 */
	private boolean passwordAgainVisible = true;
	
	/**
	 * Cached by the text watchers so updateNextButton can judge both fields without reading them
	 * again.
	 */
	private int passwordLength;
	
	private int passwordAgainLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_password_layout);
		
		// Views must be bound before initData, which writes to the title and the next button.
		initViews();
		
		initData();
	
	}

	private void initViews() {
		nextButton = (TextView)findViewById(R.id.phone_vcode_next);
		
		titleText = (TextView)findViewById(R.id.base_title);
		backButton = (ImageView)findViewById(R.id.base_back);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		//初始化密码输入控件
		passwordInput = (EditText) findViewById(R.id.phone_user_password);
		passwordAgainInput = (EditText)findViewById(R.id.phone_user_password_again);
		
		passwordInput.addTextChangedListener(passwordWatcher);
		
		passwordAgainInput.addTextChangedListener(passwordAgainWatcher);
		

		eyeButton = (ImageView) findViewById(R.id.img_login_hidden);
		eyeAgainButton = (ImageView)findViewById(R.id.img_login_hidden_again);

		eyeButton.setOnClickListener(this);
		eyeAgainButton.setOnClickListener(this);
	}
	

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		
		phone = bundle.getString("phone_register_phone");
		vcodeType = bundle.getString("vcode_type");
		vcode = bundle.getString("phone_register_vcode");
		
		titleText.setText(getString(R.string.input_password));
		// Type "1" keeps the button label from the layout; every other type, null included,
		// relabels it as a next step.
		if (!"1".equalsIgnoreCase(vcodeType)) {
			nextButton.setText(R.string.next_step);
		}
		
		httpRequest = new VboxApiClient();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.base_back:
			finish();
			break;
			
		case R.id.img_login_hidden:
			togglePasswordVisibility();
			break;

		case R.id.img_login_hidden_again:
			togglePasswordAgainVisibility();
			break;
			
		case R.id.phone_vcode_next:
			// Nothing is sent when the entries differ; the toast comes from checkPasswordsMatch.
			if (checkPasswordsMatch()) {
				showLoadingDialog(0);
				// The button stays disabled while the request is in flight; the result and error
				// callbacks turn it back on.
				setNextEnabled(false);
				
				// Types "3" and "4" send the same bind request with the fixed "5" argument and
				// empty leading fields; they differ only in what bindCallback does on success.
				// Type "2" resets the password, and any other type, including "1" or null,
				// registers.
				if ("3".equalsIgnoreCase(vcodeType)) {
					httpRequest.requestAccountBind("5", "", "", "",phone, passwordInput.getText().toString(), vcode, bindCallback);
				} else if ("4".equalsIgnoreCase(vcodeType)) {
					httpRequest.requestAccountBind("5", "", "", "", phone, passwordInput.getText().toString(), vcode, bindCallback);
				} else if ("2".equalsIgnoreCase(vcodeType)){
					httpRequest.requestResetPassword(phone, passwordInput.getText().toString(), vcode, "13", bindCallback);
				} else {
					httpRequest.requestRegister(phone, passwordInput.getText().toString(), vcode, "13", bindCallback);
				}
					
			}
			break;
		}
	}
	
	
	private void togglePasswordVisibility() {
		if (passwordVisible) {
			// HideReturnsTransformationMethod shows the characters as typed, paired with the
			// open-eye icon; the else branch masks them again with the closed-eye icon.
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			eyeButton.setImageResource(R.drawable.open_eyes);
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			eyeButton.setImageResource(R.drawable.close_eyes);
		}

		passwordVisible = !passwordVisible;
		passwordInput.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = passwordInput.getText();
		// Text from an EditText is normally Spannable, so this check only guards the cast before
		// moving the selection.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	/**
	 * Same toggle as togglePasswordVisibility, applied to the confirmation field with its own flag
	 * and icon.
	 */
	private void togglePasswordAgainVisibility() {
		if (passwordAgainVisible) {
			passwordAgainInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			eyeAgainButton.setImageResource(R.drawable.open_eyes);
		} else {
			passwordAgainInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			eyeAgainButton.setImageResource(R.drawable.close_eyes);
		}

		passwordAgainVisible = !passwordAgainVisible;
		passwordAgainInput.postInvalidate();
		// 切换后将EditText光标置于末尾
		CharSequence charSequence = passwordAgainInput.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}
	
	
	/**
	 * Compares the exact strings, so a trailing space in only one field counts as a mismatch.
	 * Length is not checked here, because the button is only enabled once both fields reach six
	 * characters.
	 */
	private boolean checkPasswordsMatch() {
		boolean pass = true;
		if (!passwordInput.getText().toString()
				.equals(passwordAgainInput.getText().toString())) {
			ToastUtil.showToast(R.string.input_pwd_error_twice);
			pass = false;
		}

		return pass;

	}

	
	/**
	 * Keeps the enabled state and the background drawable in step, so a disabled button also looks
	 * disabled.
	 */
	private void setNextEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
		} else {
			nextButton.setEnabled(false);
			nextButton
					.setBackgroundResource(R.drawable.login_login_unable);
		}
	}

	
	private void updateNextButton() {
		// Requires six or more characters in each field: lengths 6 and 6 enable the button, while
		// 6 and 5 disable it.
		if(passwordLength>5 && passwordAgainLength>5){
			setNextEnabled(true);
		}else{
			setNextEnabled(false);
		}
	}
	
	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// afterTextChanged runs after every edit, deletions included, so the cached length
			// follows the field.
			passwordLength= s.length();
			updateNextButton();
		}
	};
	
	
	private TextWatcher passwordAgainWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors passwordWatcher for the confirmation field; either watcher re-evaluates both
			// cached lengths together.
			passwordAgainLength= s.length();
			updateNextButton();
		}
	};
	
	/**
	 * 提交密码监听.
	 */
	private ResponseCallback<UserInfoResponse> bindCallback = new ResponseCallback<UserInfoResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> result) {
			// Every branch below needs the returned user profile.
			if(result!=null&&result.respParam!=null&&result.respParam.userProfile!=null){
				if ("3".equalsIgnoreCase(vcodeType)) {
					//绑定
					dismissDialog();
					setNextEnabled(true);
					ToastUtil.showToast(R.string.bind_success);
					
					// Passes the returned profile to AccountManager's device-change notification
					// before closing.
					AccountManager.getInstance().notifyDeviceChanged(result.respParam.userProfile);
					finish();
				} else if ("2".equalsIgnoreCase(vcodeType)) {
					dismissDialog();
					ToastUtil.showToast(R.string.reset_success);
					// After a reset the phone login screen opens, tagged with login_type "phone",
					// and this screen closes.
					Intent jumpIntent = new Intent(PhonePasswordActivity.this, PhoneAndJDLoginActivity.class);
					jumpIntent.putExtra("login_type", "phone");
					startActivity(jumpIntent);
					finish();
				} else if("4".equalsIgnoreCase(vcodeType)){
					//绑定
					Intent intent = new Intent(PhonePasswordActivity.this,OpenCallServiceSuccessActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing instance of
					// the success screen in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else {
					// Registration stores the new user's id and the phone-login flag before
					// fetching the device list. The loading dialog stays up and the button stays
					// disabled until loginCallback answers.
					UserInfo userInfo = result.respParam.userProfile;
					VboxPrefs.getInstance().setJdUserId(userInfo.userId);
					VboxPrefs.getInstance().setPhoneLogin(true);
					
					httpRequest.requestDetailList(loginCallback);
				}
				
				
			}
			
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> result) {
			setNextEnabled(true);
			dismissDialog();
			// Ends the wait and shows the message carried in respBase, if there is one.
			if(result!=null&&result.respBase!=null&&result.respBase.message!=null){
				ToastUtil.showToast(result.respBase.message);
			}
			
		}

		@Override
		public void onError(VolleyError error) {
			setNextEnabled(true);
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}

	};
	
	/**
	 * Handles the device detail list fetched after registration, choosing between the main screen
	 * and device setup.
	 */
	ResponseCallback<DetailListData> loginCallback = new ResponseCallback<DetailListData>() {

		@Override
		public void onSuccess(ResponseWrapper<DetailListData> result) {
			dismissDialog();
			setNextEnabled(true);
			// A non-empty detail list opens the main screen without finishing this one.
			if(null!=result && null!=result.respParam && null!=result.respParam.details && !result.respParam.details.isEmpty()){	
				Intent intent = new Intent(PhonePasswordActivity.this, VBOXMainActivity.class);
				startActivity(intent);

			}else{
				// With no available local device, the network setup start screen opens and this
				// screen closes. Otherwise automatic connection is switched off and the device
				// finder opens with canback false.
				if(CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1){
					Intent intent = new Intent(PhonePasswordActivity.this, YouthLinkNetStart.class);
					startActivity(intent);
					finish();
				}else{
					CloudCommandManager.getInstance().autoConnect = false;
					Intent intent = new Intent(PhonePasswordActivity.this, FindVboxActivity.class);
					intent.putExtra("canback", false);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<DetailListData> result) {
			setNextEnabled(true);
			dismissDialog();
			// Falls back to the same device-based choice as an empty detail list, without showing
			// the server message.
			if(CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1){
				Intent intent = new Intent(PhonePasswordActivity.this, YouthLinkNetStart.class);
				startActivity(intent);
				finish();
			}else{
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(PhonePasswordActivity.this, FindVboxActivity.class);
				intent.putExtra("canback", false);
				startActivity(intent);
			}
		}

		@Override
		public void onError(VolleyError error) {
			setNextEnabled(true);
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
			
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// FlowerCollector is told of resume and pause in pairs that follow the activity lifecycle.
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
}
