/*
 * Sign-in screen that runs one of two flows, chosen by the intent's login_type extra. The first is
 * a phone number and password login sent straight to the backend. The second is a JD account login
 * through the WJLogin SDK, whose pin and A2 token are then exchanged with the backend. Two text
 * watchers track the field lengths and lock or unlock the login button. In JD mode an SDK failure
 * may return a captcha, held in picDataInfo, which makes the auth code mandatory and is refreshed
 * by tapping its image, or a jump URL that a confirm dialog opens in BackPasswordActivity. A
 * successful phone login caches the user's devices, profile and JD user id, then requests the
 * detail list.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.PlayTipsDialog;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.ixrivio.speakerapp.message.MessageCenter;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

public class PhoneAndJDLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Starts true to match the masked password field; togglePasswordVisibility flips it after each
     * swap so it always describes the current state.
     */
    private boolean passwordHidden = true;

    /**
     * Set only when login_type is "phone"; it picks the login button's handler and decides whether
     * Back asks before leaving.
     */
    private boolean isPhoneLogin = false;

    private View rootView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    private ImageView passwordToggle;

    private EditText authCodeEdit;
    private ImageView authCodeImage;
    private LinearLayout authCodeLayout;

    private LinearLayout operationLayout;

    private VboxApiClient httpClient;
    private WJLoginHelper loginHelper;
    /**
     * Captcha state from the JD login SDK. While non-null, validateInputs demands the auth code,
     * prepareAuthCode copies the typed code into it, and it is passed back on the next
     * JDLoginWithPassword call.
     */
    private PicDataInfo picDataInfo;

    /**
     * Filled by the three-argument onFail with the SDK's jump URL and token; read when a
     * "need_sms_checked" confirm dialog is accepted.
     */
    private StringBuffer jumpUrlBuilder;

    /**
     * Character counts kept by the two watchers; updateLoginButton unlocks the button only while
     * both are above zero.
     */
    private int phoneLength;
    private int passwordLength;

    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private View titleLine;

    /**
     * Pin and A2 from the last successful SDK login. Together with lastAccount and lastPassword
     * they let submitJdLogin resend the backend login without asking the SDK again.
     */
    private String pin = "";
    private String a2Token = "";

    /**
     * Trimmed credentials of the last attempt handed to the SDK. They are recorded before the SDK
     * answers, so they match pin and a2Token only once onSuccess has run.
     */
    private String lastAccount = "";
    private String lastPassword = "";
    /**
     * Public static flag raised in onCreate; nothing in this class clears it.
     */
    public static boolean isCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        rootView = getLayoutInflater().inflate(
                R.layout.phone_and_jd_login_layout, null);
        addContentView(rootView);

        // initViews must run first: it looks up every view and registers the watchers, which
        // initPhoneLogin's prefill already relies on.
        initViews();
        initLoginType();
    }

    private void initViews() {

        phoneEdit = (EditText) this.findViewById(R.id.phone_number);
        passwordEdit = (EditText) this.findViewById(R.id.user_password);
        loginButton = (TextView) this.findViewById(R.id.login_but);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        passwordToggle = (ImageView) this.findViewById(R.id.img_login_hidden);
        passwordToggle.setOnClickListener(this);

        registerText = (TextView) this.findViewById(R.id.user_registered);
        forgetPasswordText = (TextView) this.findViewById(R.id.user_back_passwoid);

        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        authCodeEdit = (EditText) this.findViewById(R.id.autoCode);
        authCodeImage = (ImageView) this.findViewById(R.id.imageViewAutoCode);
        authCodeImage.setOnClickListener(this);
        authCodeLayout = (LinearLayout) this.findViewById(R.id.autoCodeLayout);

        operationLayout = (LinearLayout) this.findViewById(R.id.phone_login_operation_layout);

        backButton = (ImageView) this.findViewById(R.id.base_back);
        titleText = (TextView) this.findViewById(R.id.base_title);
        backButton.setOnClickListener(this);

        titleLayout = (RelativeLayout) this.findViewById(R.id.base_login_layout_title);
        titleLine = findViewById(R.id.base_login_layout_title_line);
    }

    private void initLoginType() {
        httpClient = new VboxApiClient();
        // getExtras() must be non-null here. Any login_type other than "phone", including a
        // missing one, falls through to JD login.
        String loginName = getIntent().getExtras().getString("login_type");
        // finishOnLogin is inherited from the base class; the "refresh_tgt_jd" extra defaults to
        // false when it is absent.
        finishOnLogin = getIntent().getExtras().getBoolean("refresh_tgt_jd", false);
        if ("phone".equals(loginName)) {
            isPhoneLogin = true;
            setMainBackground(R.drawable.login_bg);
            initPhoneLogin();

            hideThirdPartyLayout();
            // Phone mode hides the title bar and its divider, so the back arrow is unreachable;
            // Back goes through onBackPressed instead.
            titleLayout.setVisibility(View.INVISIBLE);
            titleLine.setVisibility(View.GONE);
        } else {
            initJdLogin();
            hideThirdPartyLayout();
            titleLayout.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }
    }

    private void initJdLogin() {
        operationLayout.setVisibility(View.GONE);
        phoneEdit.setHint(getString(R.string.jd_account));
        titleText.setText(getString(R.string.jd_login));

        // The SDK is initialised before the helper is built from its client info. loginHelper
        // exists only in JD mode; submitJdLogin runs only in that mode, and refreshAuthCode acts
        // only while a captcha from this helper is pending.
        ChatApplication.initSdk();
        loginHelper = new WJLoginHelper(this, ChatApplication.getClientInfo());
        loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
        backButton.setVisibility(View.VISIBLE);
    }

    private void initPhoneLogin() {
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });

        // Prefills the number saved by requestSmsCode. Because phoneWatcher is already registered,
        // setText updates phoneLength; the password is still empty, so the button stays locked.
        // The caret is then placed after the last digit.
        String telnumber = VboxPrefs.getInstance().getLastPhone();
        phoneEdit.setText(telnumber);
        phoneEdit.setSelection(telnumber.length());

        titleText.setText(getString(R.string.phone_login));
        backButton.setVisibility(View.GONE);
    }

    /**
     * Handles the phone login request sent by requestSmsCode. onSuccess stores session data, while
     * the loading dialog is closed in onResult and onError.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> loginResponseListener = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            // A null wrapper or null respParam leaves every stored value untouched and skips the
            // detail list request.
            if (response != null && response.respParam != null) {
                VboxPrefs.getInstance().setPhoneLogin(true);
                if (response.respParam.userProfiles != null) {
                    AccountManager.getInstance().setDevices(response.respParam.userProfiles);
                }
                // The user record comes from userBaseInfo when present, otherwise from the first
                // entry of userProfiles. Either way the same UserProfile is built and cached in
                // RecentDeviceCache, and its userId is saved as the JD user id. If neither exists,
                // no profile is cached.
                if (response.respParam.userBaseInfo != null) {
                    UserInfo info = response.respParam.userBaseInfo;
                    String userId = info.userId;

                    UserProfile profile = new UserProfile();
                    MessageCenter mCenter = MessageCenter.getInstance();
                    mCenter.onMessageEvent("1");
                    profile.setLoginAccount(info.openId);
                    profile.setUserAccount(info.nickname);
                    profile.setHeadImg(info.imgUrl);
                    profile.setUserId(userId);
                    RecentDeviceCache.getInstance().addDevice(profile);

                    VboxPrefs.getInstance().setJdUserId(userId);
                } else if (response.respParam.userProfiles != null && !response.respParam.userProfiles.isEmpty()) {
                    UserInfo info = response.respParam.userProfiles.get(0);
                    String userId = info.userId;

                    UserProfile profile = new UserProfile();
                    MessageCenter mCenter1 = MessageCenter.getInstance();
                    mCenter1.onMessageEvent("1");
                    profile.setLoginAccount(info.openId);
                    profile.setUserAccount(info.nickname);
                    profile.setHeadImg(info.imgUrl);
                    profile.setUserId(userId);
                    RecentDeviceCache.getInstance().addDevice(profile);

                    VboxPrefs.getInstance().setJdUserId(userId);
                }

                // Runs for every non-null respParam, whether or not a user record was found above.
                httpClient.requestDetailList(vboxCallback);

                // Analytics binding happens only when both userBaseInfo and a non-empty
                // userProfiles are present. It takes the nickname from the first profile, not from
                // userBaseInfo, and sends the other identity fields empty.
                if (response.respParam.userBaseInfo != null && response.respParam.userProfiles != null
                        && !response.respParam.userProfiles.isEmpty()) {
                    UserInfo info = response.respParam.userProfiles.get(0);
                    com.iflytek.sunflower.entity.UserEntity userEntity = new com.iflytek.sunflower.entity.UserEntity();
                    userEntity.uType = "0";
                    userEntity.setUtype("0");
                    userEntity.setuId("");
                    userEntity.setuMail("");
                    userEntity.setuName(info.nickname);
                    userEntity.setUNumber("");
                    FlowerCollector.bindUser(PhoneAndJDLoginActivity.this, FlowerCollector.UserState.Login, userEntity);
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            // Only a non-null backend message is shown; otherwise the dialog just closes.
            if (response != null && response.respBase != null) {
                if (response.respBase.message != null) {
                    ToastUtil.showToast(response.respBase.message);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged sees the final text, so the count also covers pastes and deletions.
            // Spaces count here, while validateInputs trims them later.
            phoneLength = s.length();
            updateLoginButton();
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            passwordLength = s.length();
            updateLoginButton();
        }
    };

    /**
     * Callbacks for JDLoginWithPassword. Every failure path unlocks the login button first so the
     * user can retry.
     */
    OnLoginCallback jdLoginCallback = new OnLoginCallback() {

        @Override
        public void onSuccess() {
            // Cached for submitJdLogin's shortcut, then exchanged with the backend as third-party
            // login type "4" through loginCallback.
            pin = loginHelper.getPin();
            a2Token = loginHelper.getA2();

            httpClient.requestThirdPartyLogin("4", pin, a2Token, "", "", "", loginCallback);
        }

        @Override
        public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
            setLoginButtonEnabled(false);
            try {
                String msg = failResult.getMessage();
                // The stored captcha is replaced even with null. A non-null value reveals the auth
                // code row and shows its decoded image, so the next attempt must include a code.
                PhoneAndJDLoginActivity.this.picDataInfo = picDataInfo;
                if (PhoneAndJDLoginActivity.this.picDataInfo != null) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    byte[] imageData = PhoneAndJDLoginActivity.this.picDataInfo
                            .getsPicData();
                    Bitmap img = BitmapFactory.decodeByteArray(imageData, 0,
                            imageData.length);
                    authCodeImage.setImageBitmap(img);
                }
                // Code 7 opens a confirm dialog with an empty action, so confirming only dismisses
                // it; code 8 and every other code just toast the SDK message.
                if (failResult.getReplyCode() == 8) {
                    ToastUtil.showToast(msg);
                } else if (failResult.getReplyCode() == 7) {
                    showConfirmDialog(PhoneAndJDLoginActivity.this, getString(R.string.submit),
                            getString(R.string.account_not_exist), "");
                } else {
                    ToastUtil.showToast(msg);
                }
            } catch (Exception e) {
                // Any exception from reading the result or decoding the image is only printed, and
                // the button stays unlocked.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            setLoginButtonEnabled(false);
            ToastUtil.showToast(getString(R.string.jd_net_error));
        }

        @Override
        public void onFail(FailResult failResult, JumpResult jumpResult,
                           PicDataInfo picDataInfo) {
            setLoginButtonEnabled(false);
            try {
                String msg = failResult.getMessage();// 错误提示语
                PhoneAndJDLoginActivity.this.picDataInfo = picDataInfo;
                if (PhoneAndJDLoginActivity.this.picDataInfo != null) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    byte[] imageData = PhoneAndJDLoginActivity.this.picDataInfo
                            .getsPicData();
                    Bitmap img = BitmapFactory.decodeByteArray(imageData, 0,
                            imageData.length);
                    authCodeImage.setImageBitmap(img);
                }

                jumpUrlBuilder = new StringBuffer();
                String jumpUrl = jumpResult.getUrl();
                String jumpToken = jumpResult.getToken();

                jumpUrlBuilder.append(jumpUrl).append("?appid=APP_ID&token=")
                        .append(jumpToken).append("&returnurl=")
                        .append("http://wjlogina");

                // Code 103 offers the fixed find-password page when a jump URL exists. Codes 106
                // and 123 to 126 show a message dialog. The two ranges below offer the jump page,
                // and anything else, or a missing URL, gets a toast.
                if (failResult.getReplyCode() == 103) {
                    if (StringUtils.isEmpty((CharSequence)jumpUrl)) {
                        ToastUtil.showToast(failResult.getMessage());
                    } else {
                        showConfirmDialog(PhoneAndJDLoginActivity.this, getString(R.string.submit),
                                failResult.getMessage(), "need_back_pwd");
                    }

                } else if (failResult.getReplyCode() == 106) {
                    showMessageDialog(failResult.getMessage());
                } else if (failResult.getReplyCode() >= -128 && failResult.getReplyCode() <= -113) {
                    if (StringUtils.isEmpty((CharSequence)jumpUrl)
                            || StringUtils.isEmpty((CharSequence)jumpToken)) {
                        ToastUtil.showToast(failResult.getMessage());
                    } else {
                        showConfirmDialog(PhoneAndJDLoginActivity.this, getString(R.string.submit),
                                failResult.getMessage(), "need_sms_checked");
                    }
                } else if (failResult.getReplyCode() >= 123 && failResult.getReplyCode() <= 126) {
                    showMessageDialog(failResult.getMessage());
                } else if (failResult.getReplyCode() >= 119 && failResult.getReplyCode() <= 122) {
                    if (StringUtils.isEmpty((CharSequence)jumpUrl)) {
                        ToastUtil.showToast(failResult.getMessage());
                    } else {
                        showConfirmDialog(PhoneAndJDLoginActivity.this, getString(R.string.submit),
                                failResult.getMessage(), "need_sms_checked");
                    }
                } else {
                    ToastUtil.showToast(failResult.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void submitJdLogin() {
        // Shortcut for a retry: the trimmed account and password are unchanged and a pin and A2
        // are cached, so the SDK login already succeeded for them. Only the backend login is
        // repeated, with the button locked while it runs.
        if (lastAccount.equals(phoneEdit.getText().toString().trim())
                && lastPassword
                .equals(passwordEdit.getText().toString().trim())
                && StringUtils.isNotEmpty((CharSequence)pin)
                && StringUtils.isNotEmpty((CharSequence)a2Token)) {
            setLoginButtonEnabled(true);
            httpClient.requestThirdPartyLogin("4", pin, a2Token, "", "", "", loginCallback);
        } else {
            // Runs before lastAccount and lastPassword are overwritten; a failed validation
            // returns without recording the typed values or sending the password login.
            if (!validateInputs()) {
                return;
            }
            // Locks the button and attaches the typed captcha to picDataInfo before it goes to the
            // SDK.
            prepareAuthCode();
            lastAccount = phoneEdit.getText().toString().trim();
            lastPassword = passwordEdit.getText().toString().trim();
            // The SDK receives MD5.encrypt32 of the trimmed password rather than the text itself.
            // pin and a2Token change only when jdLoginCallback.onSuccess runs.
            String passwordMd5 = MD5.encrypt32(lastPassword);
            loginHelper.JDLoginWithPassword(lastAccount, passwordMd5,
                    picDataInfo, false, jdLoginCallback);
        }

    }

    // Passing true locks the login button and the auth code image; false unlocks them.
    private void setLoginButtonEnabled(boolean enabled) {
        // The image is disabled along with the button, so no captcha refresh can start while a
        // request is in flight.
        if (enabled) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_login_unable);
            authCodeImage.setEnabled(false);
            loginButton.setTextColor(getResources().getColor(
                    R.color.bulk_un_opera_color));
        } else {
            loginButton.setEnabled(true);
            loginButton.setTextColor(getResources().getColor(
                    R.color.vbox_all_title_bg));
            loginButton
                    .setBackgroundResource(R.drawable.login_btn_gray_selector);
            authCodeImage.setEnabled(true);
        }
    }

    /**
     * Both fields non-empty passes false, which unlocks; either empty passes true, which locks.
     * Example: phone "138" and an empty password give lengths 3 and 0, so the button locks.
     */
    private void updateLoginButton() {
        if (phoneLength > 0 && passwordLength > 0) {
            setLoginButtonEnabled(false);
        } else {
            setLoginButtonEnabled(true);
        }
    }

    private void prepareAuthCode() {
        // Its only caller has just validated the same fields, so this normally passes again. If it
        // fails, nothing is locked and picDataInfo keeps its old code.
        boolean inputLegal = validateInputs();
        if (inputLegal) {
            setLoginButtonEnabled(true);

            // The code goes only into a pending captcha. With no picDataInfo the SDK gets null and
            // the auth code field is ignored.
            if (picDataInfo != null) {
                String authCodeString = authCodeEdit.getText().toString()
                        .trim();
                picDataInfo.setAuthCode(authCodeString);
            }
        }
    }

    /**
     * Checks the phone, then the password, then the auth code, toasting and calling setFocusable
     * on the first empty one. It returns true only when every required field is filled, and a
     * field holding only spaces counts as empty after trimming.
     */
    private boolean validateInputs() {
        boolean inputLegal = false;

        String phoneNumberString = phoneEdit.getText().toString().trim();
        if (phoneNumberString == null || phoneNumberString.equals("")) {
            ToastUtil
                    .showToast(R.string.please_input_username);
            phoneEdit.setFocusable(true);
        } else {
            String passwordString = passwordEdit.getText().toString().trim();
            if (passwordString == null || passwordString.equals("")) {
                ToastUtil
                        .showToast(R.string.please_input_password);
                passwordEdit.setFocusable(true);
            } else {
                String authCodeString = authCodeEdit.getText().toString()
                        .trim();
                // The auth code is required only while a captcha is pending.
                if (picDataInfo != null
                        && (authCodeString == null || authCodeString.equals(""))) {
                    ToastUtil.showToast(R.string.please_input_code);
                    authCodeEdit.setFocusable(true);
                } else {
                    inputLegal = true;
                }
            }
        }

        return inputLegal;
    }

    /**
     * Requests a fresh captcha image and does nothing when no captcha is pending.
     */
    private void refreshAuthCode() {

        try {
            if (picDataInfo != null) {
                // Controls stay locked during the request; each callback below unlocks them.
                setLoginButtonEnabled(true);
                picDataInfo.setAuthCode("0");
                loginHelper.refreshImageCode(picDataInfo,
                        new OnRefreshCheckCodeCallback() {

                            @Override
                            public void onSuccess(PicDataInfo picDataInfo) {
                                setLoginButtonEnabled(false);
                                // The SDK's new PicDataInfo replaces the stored one, so later
                                // logins send the refreshed captcha.
                                PhoneAndJDLoginActivity.this.picDataInfo = picDataInfo;
                                if (PhoneAndJDLoginActivity.this.picDataInfo != null) {
                                    authCodeLayout.setVisibility(View.VISIBLE);
                                    byte[] imageData = PhoneAndJDLoginActivity.this.picDataInfo
                                            .getsPicData();
                                    Bitmap img = BitmapFactory.decodeByteArray(
                                            imageData, 0, imageData.length);
                                    authCodeImage.setImageBitmap(img);
                                }
                            }

                            @Override
                            public void onFail(FailResult failResult) {
                                setLoginButtonEnabled(false);
                                // Reply codes 17 and 18 both drop the captcha and hide its row, so
                                // validateInputs stops asking for a code. Every failure still
                                // toasts the SDK message.
                                if (failResult.getReplyCode() == 17) {
                                    picDataInfo = null;
                                    authCodeLayout.setVisibility(View.GONE);
                                }

                                if (failResult.getReplyCode() == 18) {
                                    picDataInfo = null;
                                    authCodeLayout.setVisibility(View.GONE);
                                }
                                ToastUtil.showToast(failResult.getMessage());
                            }

                            @Override
                            public void onError(String error) {
                                setLoginButtonEnabled(false);
                                ToastUtil
                                        .showToast(getString(R.string.jd_net_error));
                            }
                        });
            }

        } catch (Exception e) {
            // Any exception thrown while starting the refresh unlocks the controls again.
            setLoginButtonEnabled(false);
        }
    }


    /**
     * One-button dialog showing the message with a "submit" label; its confirm handler is empty.
     * The content is set after show().
     */
    private void showMessageDialog(String plabMessage) {
        PlayTipsDialog playTipsDialog = new PlayTipsDialog(this);
        playTipsDialog.setListener(new PlayTipsDialog.PlayTipsListener() {
            @Override
            public void onConfirm() {

            }
        });
        playTipsDialog.show();
        playTipsDialog.setContent(plabMessage,
                getResources().getString(R.string.submit));
    }

    /**
     * Two-button confirm dialog whose accept action is picked by the action string. "toRegist"
     * starts RegisterActivity for result with request code 10. "need_back_pwd" opens
     * BackPasswordActivity on a fixed find-password page, and "need_sms_checked" opens it on
     * jumpUrlBuilder. Any other value, such as "", only dismisses. Cancel does nothing here.
     */
    private void showConfirmDialog(Context context, String tips,
                                   String message, final String action) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {

                if ("toRegist".equals(action)) {
                    Intent intent = new Intent(PhoneAndJDLoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 10);
                } else if ("need_back_pwd".equals(action)) {
                    Intent intent = new Intent(PhoneAndJDLoginActivity.this, BackPasswordActivity.class);
                    intent.putExtra("html_url", "https://plogin.m.jd.com/cgi-bin/m/mfindpwd?appid=APP_ID&returnurl=http://wjlogina");
                    intent.putExtra("html_canback", true);
                    startActivity(intent);
                } else if ("need_sms_checked".equals(action)) {
                    // jumpUrlBuilder is set in the same onFail call that opens a dialog with this
                    // action, so it already holds the jump URL here.
                    Intent intent = new Intent(PhoneAndJDLoginActivity.this, BackPasswordActivity.class);
                    intent.putExtra("html_url",
                            jumpUrlBuilder.toString());
                    intent.putExtra("html_canback", true);
                    startActivity(intent);
                } else {
                    tipDialog.dismiss();
                }

            }

            @Override
            public void onNo() {
            }
        });
        tipDialog.show();
        tipDialog.setContent(message, getString(R.string.cancel),
                getString(R.string.submit));
        tipDialog.setButtonColors();
    }

    /**
     * Sends the phone login as third-party type "13" with the raw phone text and the untrimmed
     * password. The number is saved first so initPhoneLogin can prefill it next time.
     */
    private void requestSmsCode() {
        showLoadingDialog(0);
        String phoneString = phoneEdit.getText().toString();
        VboxPrefs.getInstance().setLastPhone(phoneString);
        httpClient.requestThirdPartyLogin("13", "", "", "", phoneString,
                passwordEdit.getText().toString(), loginResponseListener);
    }

    private void togglePasswordVisibility() {
        // passwordHidden true means the text is masked now, so this branch reveals it and shows
        // the open-eye icon.
        if (passwordHidden) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.open_eyes);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.close_eyes);
        }
        passwordHidden = !passwordHidden;
        passwordEdit.postInvalidate();
        // Puts the caret back at the end of the text after the transformation swap; the Spannable
        // check guards the cast.
        CharSequence text = passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id. The login button goes to requestSmsCode in phone mode and to
        // submitJdLogin in JD mode.
        switch (view.getId()) {
            case R.id.base_back:
                onBackPressed();
                break;
            case R.id.login_but:
                if (isPhoneLogin) {
                    requestSmsCode();
                } else {
                    submitJdLogin();
                }
                break;
            case R.id.img_login_hidden:
                togglePasswordVisibility();
                break;
            case R.id.imageViewAutoCode:
                refreshAuthCode();
                break;
            case R.id.user_registered:
                // Register and forgot-password both open PhoneRegisterActivity, told apart only by
                // the vcode_type extra ("11" or "2").
                Intent i = new Intent(this, PhoneRegisterActivity.class);
                i.putExtra("vcode_type", "11");
                startActivity(i);
                break;
            case R.id.user_back_passwoid:
                Intent m = new Intent(this, PhoneRegisterActivity.class);
                m.putExtra("vcode_type", "2");
                startActivity(m);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Phone mode asks through showExitDialog before leaving; JD mode closes at once.
        if (isPhoneLogin) {
            showExitDialog();
        } else {
            finish();
        }
    }

}
