/*
 * Signs a user in by one of two routes chosen by the "login_type" intent extra: the JD login SDK
 * for "weilian", or handing a Midea account and password to CloudCommandManager for anything else.
 * onCreate builds the views, then initSdks picks the route, sets the title and registers
 * vboxLoginCallback, which onDestroy removes. Two text watchers keep the login button enabled only
 * while both fields hold text. On the JD route, SDK success sends the pin and A2 token to a
 * third-party server login, and userInfoCallback then stores the user and device data and requests
 * the device detail list.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.ixrivio.speakerapp.message.MessageCenter;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

/**
 * 微联，美居登陆界面。
 */
public class WeilianAndMeijuLoginActivity extends BaseLoginActivity implements View.OnClickListener{
    
    private View layoutView;
    
    private EditText accountInput;
    private EditText passwordInput;
    private TextView loginButton;
    private ImageView eyeButton;
    /**
     * Flipped on every toggle; while true, the next toggle shows the password as plain text with
     * the open-eye icon.
     */
    private boolean passwordVisible=true;  // 是否是可见的
    private ImageView backButton;
    private TextView titleText;

    /**
     * Raw, untrimmed lengths written by the text watchers, so a field holding only spaces still
     * counts as filled.
     */
    private int accountLength;
    private int passwordLength;
    private boolean isWeilianLogin = false; // 标志是否是微联登陆
    /**
     * Created only on the "weilian" route through loginWithQq; on the other route it stays null,
     * and that route's login press never touches it.
     */
    private WJLoginHelper jdLoginHelper;
    
	// 京东参数
    private String pin = "";
    /**
     * pin and a2Token are filled by jdLoginCallback.onSuccess; account and password keep the
     * trimmed values last submitted, so a later press can tell whether the inputs changed.
     */
    private String a2Token = "";
    private String account = "";
    private String password = "";
    /**
     * Built only by the jump-type onFail and read by the "need_sms_checked" dialog action; it is
     * null until that failure has happened.
     */
    private StringBuffer jumpUrl;
    private VboxApiClient httpClient;
    
    private EditText autoCodeInput;
    private ImageView autoCodeImage;
    private LinearLayout autoCodeLayout;
    private PicDataInfo picData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutView = getLayoutInflater().inflate(R.layout.weilian_and_meiju_login_layout, null);
        addContentView(layoutView);
        // initViews must run first, because the mode setup in initSdks writes titleText,
        // backButton and the account hint.
        initViews();
        initSdks();
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.weilian_number);
        passwordInput = (EditText) findViewById(R.id.user_password);
        loginButton = (TextView) findViewById(R.id.login_but);
        loginButton.setOnClickListener(this);
        
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        
        eyeButton = (ImageView) findViewById(R.id.img_login_hidden);
        eyeButton.setOnClickListener(this);
        
        backButton = (ImageView) findViewById(R.id.base_back);
        titleText = (TextView) findViewById(R.id.base_title);
        
        backButton.setOnClickListener(this);
        
        autoCodeInput = (EditText) findViewById(R.id.autoCode);
        autoCodeImage = (ImageView) findViewById(R.id.imageViewAutoCode);
        autoCodeImage.setOnClickListener(this);
        autoCodeLayout = (LinearLayout) findViewById(R.id.autoCodeLayout);
    }
    
    private void initSdks() {
		CloudCommandManager.getInstance().addCommandListener(vboxLoginCallback);
		httpClient = new VboxApiClient();
		// The intent must carry extras, since getExtras() returns null otherwise; a missing or
		// different "login_type" value takes the Midea branch.
		String loginType = getIntent().getExtras().getString("login_type");
		if ("weilian".equals(loginType)) {
			isWeilianLogin = true;
			loginWithWeixin();
			hideThirdPartyLayout();
		} else {
			loginWithJd();
			hideThirdPartyLayout();
		}
	}


    /**
     * Only sets the title and shows the back button; this route needs no SDK, because the login
     * goes through CloudCommandManager.
     */
    private void loginWithJd() {
    	titleText.setText(getString(R.string.meida_login));
    	backButton.setVisibility(View.VISIBLE);
	}

    private void loginWithWeixin() {
    	titleText.setText(getString(R.string.login_weilian_title));
    	backButton.setVisibility(View.VISIBLE);
    	loginWithQq();
	}
    
    /**
     * ChatApplication.initSdk() runs before the helper is built, because the helper is constructed
     * from ChatApplication.getClientInfo(); the helper is then pinned to the production server
     * type.
     */
    private void loginWithQq() {
    	accountInput.setHint(getString(R.string.jd_account));
        //JD登录
        ChatApplication.initSdk(); 
        //创建sdk核心类
        jdLoginHelper = new WJLoginHelper(this, ChatApplication.getClientInfo());
        //设置服务器类型
        jdLoginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT); // 设置为生产环境
	}

    /**
     * Caches the trimmed inputs and passes them to CloudCommandManager; the outcome arrives later
     * through vboxLoginCallback.onError.
     */
    private void loginWithWeibo(){
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        CloudCommandManager.getInstance().setMideaUser(account, password);
    }

    /**
     * Passing true disables the button and gives it the unable background and colour; false
     * enables it. Callers pass true while a login runs and false to allow a press.
     */
    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_login_unable);
            loginButton.setTextColor(getResources().getColor(R.color.bulk_un_opera_color));
        } else {
            loginButton.setEnabled(true);
            loginButton.setTextColor(getResources().getColor(R.color.vbox_all_title_bg));
            loginButton.setBackgroundResource(R.drawable.login_btn_gray_selector);
        }
    }
    
    /**
     * Runs after every edit to either field. For example, account "a" with an empty password gives
     * setLoginButtonEnabled(true), which disables the button; typing one password character gives
     * false, which enables it.
     */
    private void fetchWeiboUser(){
        if (accountLength > 0 && passwordLength > 0){
            setLoginButtonEnabled(false);
        } else {
            setLoginButtonEnabled(true);
        }
    }
    
    /**
     * When both trimmed fields are filled, the button is disabled to block repeat presses during
     * the SDK call.
     */
    private void tryLogin() {
        if (validateInputs()){
            setLoginButtonEnabled(true);
        }
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Removes the listener added in initSdks, so the singleton manager stops calling into this
    	// finished activity.
    	CloudCommandManager.getInstance().removeCommandListener(vboxLoginCallback);
	}

    /**
     * Checks the account before the password and stops at the first empty one. Trimming makes
     * input like "  " count as empty.
     */
    private boolean validateInputs(){
        String account = accountInput.getText().toString().trim();
        if (account == null || account.equals("")){
            ToastUtil.showToast(R.string.please_input_username);
            accountInput.setFocusable(true);
            return false;
        }
        String password = passwordInput.getText().toString().trim();
        if (password == null || password.equals("")){
            ToastUtil.showToast(R.string.please_input_password);
            passwordInput.setFocusable(true);
            return false;
        }
        return true;
    }
    
    /**
     * The action decides what the OK button does: "toRegist" opens RegisterActivity for result
     * with request code 10, "need_back_pwd" opens BackPasswordActivity at a fixed recovery page,
     * "need_sms_checked" opens it at jumpUrl, and any other value, including "", only dismisses
     * the dialog.
     */
    private void showPromptDialog(final Context context, String btnOk, final String message, final String action) {
		CustomDialog.newInstance()
				.setLayoutId(R.layout.dialog_content_with_two_button_layout)
				.setListener(new DialogListener() {

					@Override
					public void bind(ViewHolder holder, final BaseCustomDialog dialog) {
						holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
						holder.setText2(R.id.btn_ok, getString(R.string.submit));
						holder.setText2(R.id.tv_content, message);
						holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if ("toRegist".equals(action)) {
									Intent intent = new Intent(WeilianAndMeijuLoginActivity.this, RegisterActivity.class);
									startActivityForResult(intent, 10);
								} else if ("need_back_pwd".equals(action)) {
									Intent intent = new Intent(WeilianAndMeijuLoginActivity.this, BackPasswordActivity.class);
									intent.putExtra("html_url", "https://passport.m.jd.com/findloginpassword/fillAccountName.action?v=1");
                                    intent.putExtra("html_canback", true);
									startActivity(intent);
								}else if ("need_sms_checked".equals(action)) {
									Intent intent = new Intent(WeilianAndMeijuLoginActivity.this, BackPasswordActivity.class);
									intent.putExtra("html_url", jumpUrl.toString());
                                    intent.putExtra("html_canback", true);
									startActivity(intent);
								} else {
									dialog.dismiss();
								}
							}
						});
						holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}).show(getSupportFragmentManager());
	}
    
    private void loginWeilianWithPassword(){
    	showLoadingDialog(0);
    	loginJdWithPassword();
    }

	/**
	 * When the inputs match the cached account and password and a pin and A2 token already exist,
	 * no request is made and the button is only disabled. Otherwise the trimmed inputs are cached
	 * and sent to the SDK with picData, and the answer arrives at jdLoginCallback.
	 */
	private void loginJdWithPassword() {
		if (account.equals(accountInput.getText().toString().trim())
				&& password.equals(passwordInput.getText().toString().trim())
				&& StringUtils.isNotEmpty(pin) && StringUtils.isNotEmpty(a2Token)) {
			setLoginButtonEnabled(true);
		} else {
			tryLogin();
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// SDK需要32位MD5加密后的密码
			String md5Password = MD5.encrypt32(password);
			jdLoginHelper.JDLoginWithPassword(account, md5Password, picData, false, jdLoginCallback); 
		}
	}
    
    private void togglePasswordVisibility()
    {
        if(passwordVisible){
            passwordInput .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeButton.setImageResource(R.drawable.open_eyes);
        }else{
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeButton.setImageResource(R.drawable.close_eyes);
        }
        // The flag flips only after the transformation is applied, so each call swaps between the
        // two states.
        passwordVisible = !passwordVisible;
        passwordInput.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = passwordInput.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }


	/**
	 * Receives the result of the third-party server login started in jdLoginCallback.onSuccess.
	 */
	VboxApiClient.ResponseCallback<UserInfoResponse> userInfoCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> result) {
			if (result != null && result.respParam != null) {
				VboxPrefs.getInstance().setPhoneLogin(true);
				// 已绑定设备
				if (result.respParam.userProfiles != null) {
					AccountManager.getInstance().setDevices(result.respParam.userProfiles);
				}

				// userBaseInfo is preferred. When it is absent, the first entry of userProfiles
				// fills the same fields. For example, profiles [A, B] store A, and an empty list
				// stores no recent device.
				if (result.respParam.userBaseInfo != null) {
					UserInfo userInfo = result.respParam.userBaseInfo;
					String userId = userInfo.userId;
					UserProfile device = new UserProfile();
					MessageCenter.getInstance().onMessageEvent("1");
					device.setLoginAccount(userInfo.openId);
					device.setUserAccount(userInfo.nickname);
					device.setHeadImg(userInfo.imgUrl);
					device.setUserId(userId);
					RecentDeviceCache.getInstance().addDevice(device);
					VboxPrefs.getInstance().setJdUserId(userId);
				} else {
					if (result.respParam.userProfiles != null && !result.respParam.userProfiles.isEmpty()) {
						UserInfo userInfo = result.respParam.userProfiles.get(0);
						String userId = userInfo.userId;
						UserProfile device = new UserProfile();
						MessageCenter.getInstance().onMessageEvent("1");
						device.setLoginAccount(userInfo.openId);
						device.setUserAccount(userInfo.nickname);
						device.setHeadImg(userInfo.imgUrl);
						device.setUserId(userId);
						RecentDeviceCache.getInstance().addDevice(device);
						VboxPrefs.getInstance().setJdUserId(userId);
					}
				}
				// Runs whenever respParam is present, even when no user profile was saved above.
				httpClient.requestDetailList(vboxCallback);
			}
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> result) {
			// Reached when the server answers without success; the loading dialog is closed and
			// the server message, if any, is shown.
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

	TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Both watchers only record the length and re-evaluate the button; there is no other
            // validation here.
            accountLength = s.length();
            fetchWeiboUser();
        }
    };
	
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            passwordLength = s.length();
            fetchWeiboUser();
        }
    };

    /**
     * Only onError is overridden, and every call closes the loading dialog and shows errDesc.
     * errCode 0 also sets result code 0x905 and closes the screen.
     */
    CommandListener vboxLoginCallback = new NoOpCommandListener() {

        @Override
        public void onError(int errCode, String errDesc) {
        	super.onError(errCode,errDesc);
            dismissDialog();
            ToastUtil.showToast(errDesc);
            if(errCode == 0){
            	setResult(0x905);
            	finish();
            }
        }
    };

	/**
     * 京东登陆回调接口
     */
    OnLoginCallback jdLoginCallback = new OnLoginCallback() {

		@Override
		public void onSuccess() {
			// The pin and A2 are kept, so a later login press with unchanged inputs takes the skip
			// branch; the server login then goes on through userInfoCallback.
			pin = jdLoginHelper.getPin();
			a2Token = jdLoginHelper.getA2();
			httpClient.requestThirdPartyLogin("4", pin, a2Token, "", "", "", userInfoCallback);
		}

		@Override
		public void onFail(FailResult failResult, PicDataInfo picInfo) {
			// A failure re-enables the button. The try block catches any exception raised while
			// reading failResult.
			setLoginButtonEnabled(false);
			dismissDialog();
			try {
				String errMsg = failResult.getMessage();
				// Codes 8 and any other unhandled code only show the SDK message. Code 7 shows a
				// dialog with an empty action, so its OK button just dismisses it.
				if (failResult.getReplyCode() == 8) {
					ToastUtil.showToast(errMsg);
				 } else if (failResult.getReplyCode() == 7) { // 未注册
					 showPromptDialog(WeilianAndMeijuLoginActivity.this, getString(R.string.submit), getString(R.string.account_not_exist), "");
				} else {
					ToastUtil.showToast(errMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String info) {
			setLoginButtonEnabled(false);
			dismissDialog();
			ToastUtil.showToast(getString(R.string.jd_net_error));
		}

		@Override
		public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo donPic) {
			setLoginButtonEnabled(false);
			dismissDialog();
			try {
				failResult.getMessage();
				// 需要的jumpUrl链接
				jumpUrl = new StringBuffer();
				jumpUrl.append(jumpResult.getUrl()).append("?appid=YOUR_APP_ID&token=").append(jumpResult.getToken()).append("&returnurl=").append("http://wjlogina");
				// Code 103 opens the fixed recovery page; every other code opens the page built in
				// jumpUrl.
				if (failResult.getReplyCode() == 103) {
					showPromptDialog(WeilianAndMeijuLoginActivity.this, getString(R.string.submit), failResult.getMessage(), "need_back_pwd");  // 重置密码
				} else {
					showPromptDialog(WeilianAndMeijuLoginActivity.this, getString(R.string.submit), failResult.getMessage(), "need_sms_checked");  // 身份验证
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    };
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_login_hidden:
			togglePasswordVisibility();
			break;
		case R.id.base_back:
			onBackPressed();
			break;
		case R.id.login_but:
			// The loading dialog is shown before either route runs. The "weilian" route calls
			// showLoadingDialog again inside loginWeilianWithPassword.
			showLoadingDialog(0);
			if (isWeilianLogin) {
				loginWeilianWithPassword();
			} else {
				loginWithWeibo();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
