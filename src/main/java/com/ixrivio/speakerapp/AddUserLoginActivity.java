/*
 * Signs a user into a JD account through WJLoginHelper and then links that account to the app's
 * backend. A login click runs validateInput and prepareLogin, then sends the trimmed user name and
 * an MD5 digest of the password to JDLoginWithPassword. jdLoginCallback stores pin and A2 and
 * calls requestJdProfile; loginListener saves a UserProfile and calls requestDetailList;
 * accountListener picks the next screen from the account's device list. pin, A2, lastUsername and
 * lastPassword persist between clicks, so a repeat click with unchanged credentials skips the JD
 * login. picDataInfo holds the pending image check code: failed logins and refreshes set it, and
 * the next login sends it.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.log.Logger;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.JdProfileResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.message.MessageCenter;

import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

public class AddUserLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 隐藏和现实密码的切换按钮
     */
    private ImageView imgLoginHidden;
    /**
     * 密码是否是隐藏的
     */
    private boolean passwordHidden = true;
    /**
     * 用户名输入框
     */
    private EditText userNameEd;
    /**
     * 密码输入框
     */
    private EditText passwordEd;
    /**
     * 登陆按钮
     */
    private Button loginBtn;
    /**
     * 验证码输入框
     */
    private EditText autoCodeEd;

    /**
     * 加载动画
     */
    private ProgressBar progressBar;
    /**
     * Shows the image check code decoded from the bytes held in picDataInfo.
     */
    private ImageView getVerifyImages;
    /**
     * Requests a new check image; setLoading enables and disables it together with loginBtn.
     */
    private Button btnRefreshverify;
    /**
     * 图片验证码类
     */
    private PicDataInfo picDataInfo;
    /**
     * 验证码
     */
    private RelativeLayout autoCodeLayout;
    /**
     * 账号的长度
     */
    private int accountNumsL;
    /**
     * Length of the text in passwordEd, written by userNameWatcher; updateLoginButton needs both
     * this and accountNumsL above zero.
     */
    private int passwdNumsL;
    /**
     * 是否重新刷新图片的标志
     */
    private boolean refushFlag;
    /**
     * 京东账号登陆类
     */
    private WJLoginHelper loginHelper;
    /**
     * Backend client for the profile lookup and the device list that follow a JD login.
     */
    private VboxApiClient requestClient;

    /**
     * Counts account-not-found failures in jdLoginCallback; it runs 0, 1, 2 and then back to 0.
     */
    private int retryCount = 0;

    /**
     * Set from loginHelper after a JD login succeeds; passed to requestJdProfile, stored in the
     * UserProfile and sent with every stats report in loginListener.
     */
    private String pin = "";

    /**
     * Set together with pin on login success; both must be non-empty before a click can reuse them
     * without a new JD login.
     */
    private String A2 = "";
    /**
     * Profile built in loginListener.onSuccess and added to RecentDeviceCache.
     */
    private UserProfile account;

    // Back
    private TextView tvBack;
    /**
     * Built only in the jump variant of onFail and read only for the need_sms_checked dialog tag,
     * so it stays null until such a failure has happened.
     */
    private StringBuffer jumpUrl;

    public static Logger log = Logger.getLogger("soundwaveinfo");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_login);
        // The layout must be set before initViews looks up its views.
        initViews();
        initLogin();
    }

    private void initViews() {
        imgLoginHidden = (ImageView) findViewById(R.id.img_login_hidden);
        userNameEd = (EditText) findViewById(R.id.user_name);
        passwordEd = (EditText) findViewById(R.id.user_password);
        loginBtn = (Button) findViewById(R.id.login_but);
        autoCodeEd = (EditText) findViewById(R.id.autoCode);
        progressBar = (ProgressBar) findViewById(R.id.loginpbar);
        getVerifyImages = (ImageView) findViewById(R.id.imageViewAutoCode);
        btnRefreshverify = (Button) findViewById(R.id.btnrefcheckcode);
        autoCodeLayout = (RelativeLayout) findViewById(R.id.autoCodeLayout);
        tvBack = (TextView) findViewById(R.id.add_login_cancel_tv);
        loginBtn.setOnClickListener(this);
        imgLoginHidden.setOnClickListener(this);
        btnRefreshverify.setOnClickListener(this);
        // userNameEd gets passwordWatcher and passwordEd gets userNameWatcher; each watcher writes
        // the length of the field it is attached to, so accountNumsL tracks userNameEd and
        // passwdNumsL tracks passwordEd.
        userNameEd.addTextChangedListener(passwordWatcher);
        passwordEd.addTextChangedListener(userNameWatcher);
        tvBack.setOnClickListener(this);
    }

    /**
     * 初始化登陆
     */
    private void initLogin() {
        requestClient = new VboxApiClient();
        ChatApplication.getClientInfo();
        loginHelper = new WJLoginHelper(this, ChatApplication.getClientInfo());
        loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT); // 正式环境
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_login_cancel_tv:
                finish();
                break;
            case R.id.img_login_hidden:
                switchABC();
                break;
            case R.id.btnrefcheckcode:    //刷新验证码
                refreshChaCode();
                break;
            case R.id.login_but:   //登陆按钮
                // 账号密码未变且已有 pin 和 A2 时直接复用
                if (lastUsername.equals(userNameEd.getText().toString().trim())
                        && lastPassword.equals(passwordEd.getText().toString().trim())
                        && StringUtils.isNotEmpty((CharSequence) pin) && StringUtils.isNotEmpty((CharSequence) A2)) {
                    // Reuse path: an earlier JD login already produced pin and A2, so only the
                    // profile request is repeated. Loading stays on until one of the listeners
                    // clears it.
                    setLoading(true);
                    requestClient.requestJdProfile(pin, A2, loginListener);
                } else {
                    // The JD login call below is made only when validateInput accepts the fields.
                    if (!validateInput()) {
                        break;
                    }
                    // prepareLogin validates again, turns loading on and copies the typed check
                    // code into picDataInfo, so the login call below carries that code.
                    prepareLogin();

                    // Saved before the result is known; a later click with the same trimmed values
                    // takes the reuse path once pin and A2 are set.
                    lastUsername = userNameEd.getText().toString().trim();
                    lastPassword = passwordEd.getText().toString().trim();
                    // The SDK receives an MD5 digest of the trimmed password, not the typed text.
                    // picDataInfo is null until the SDK has issued a check image.
                    String md5Password = MD5.encrypt32(lastPassword);
                    loginHelper.JDLoginWithPassword(lastUsername, md5Password, picDataInfo, false, jdLoginCallback);
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // This watcher is attached to passwordEd, so it records the password length.
            passwdNumsL = arg0.length();
            updateLoginButton();
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // This watcher is attached to userNameEd, so it records the account length.
            accountNumsL = arg0.length();
            updateLoginButton();
        }
    };

    private void updateLoginButton() {
        // Both lengths must be positive; for example, account length 5 with password length 0
        // leaves the button disabled.
        if (accountNumsL > 0 && passwdNumsL > 0) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    /**
     * 改变密码是否为明文或密文
     */
    private void switchABC() {
        // passwordHidden describes the state before the click, so true means the text is about to
        // be shown in plain form.
        if (passwordHidden) {
            // 显示密码
            passwordEd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            imgLoginHidden.setImageResource(R.drawable.open_eyes);

        } else {
            // 隐藏密码
            passwordEd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            imgLoginHidden.setImageResource(R.drawable.close_eyes);
        }
        // Flipped after the transformation so the flag matches what the field now shows.
        passwordHidden = !passwordHidden;
        passwordEd.postInvalidate();

        // 切换后将EditText光标置于末尾
        CharSequence charSequence = passwordEd.getText();
        // The cast is guarded because a selection can only be set on Spannable text; the full
        // length places the cursor after the last character.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 点击登陆按钮之后的处理
     */
    private void prepareLogin() {
        // Any exception turns loading off again, so the buttons do not stay disabled.
        try {
            if (validateInput()) {
                // 重置重新刷新图片的标志
                refushFlag = false;
                setLoading(true);
                // The typed code is attached only while a check image is pending; validateInput
                // has already rejected an empty code in that case.
                if (picDataInfo != null) {
                    String autoStr = autoCodeEd.getText().toString().trim();
                    picDataInfo.setAuthCode(autoStr);
                }
            }
        } catch (Exception e) {
            setLoading(false);
            e.printStackTrace();
        }
    }

    /**
     * 重新刷新图片
     */
    private void refreshChaCode() {
        try {
            // With no pending check image there is nothing to refresh, so the click does nothing.
            if (picDataInfo != null) {
                // 设置刷新图片的标志
                refushFlag = true;
                setLoading(true);
                picDataInfo.setAuthCode("0");
                loginHelper.refreshImageCode(picDataInfo, new OnRefreshCheckCodeCallback() {

                    @Override
                    public void onSuccess(PicDataInfo info) {
                        setLoading(false);
                        // The returned info replaces the old one even when it is null; in that
                        // case no check image is pending.
                        picDataInfo = info;
                        if (info != null) {
                            autoCodeLayout.setVisibility(View.VISIBLE);
                            byte[] btdata = picDataInfo.getsPicData();
                            // Decodes the image bytes into a bitmap for the check code view.
                            Bitmap picBitmap = BitmapFactory.decodeByteArray(btdata, 0, btdata.length);
                            getVerifyImages.setImageBitmap(picBitmap);
                        }
                    }

                    @Override
                    public void onFail(FailResult errorResult) {
                        setLoading(false);
                        // 获取图片验证码失败,请重新获取.
                        if (errorResult.getReplyCode() == 17) {
                            // Codes 17 and 18 both drop the pending image and hide the code row,
                            // so the next login goes without a check code. The SDK message is
                            // shown as a toast for every failure code.
                            picDataInfo = null;
                            autoCodeLayout.setVisibility(View.GONE);
                        }
                        // 图片已过期,请重新获取
                        if (errorResult.getReplyCode() == 18) {
                            picDataInfo = null;
                            autoCodeLayout.setVisibility(View.GONE);
                        }
                        ToastUtil.showToast(errorResult.getMessage());
                    }

                    @Override
                    public void onError(String msg) {
                        setLoading(false);
                        ToastUtil.showToast(getString(R.string.jd_net_error));
                    }
                });
            }
        } catch (Exception e) {
            // A thrown exception only clears loading; the user sees no message.
            setLoading(false);
        }
    }

    /**
     * 判断用户输入框的值是否合法
     *
     * @return boolean
     */
    private boolean validateInput() {
        // Checks the fields in order: user name, password, then the check code, which is required
        // only while picDataInfo is set. The first empty field gets a toast and a focusable flag,
        // and the method returns false.
        boolean flag = false;
        String userNameStr = userNameEd.getText().toString().trim();
        // Trimming first means a value of only spaces counts as empty.
        if (userNameStr == null || userNameStr.equals("")) {
            ToastUtil.showToast(R.string.please_input_username);
            userNameEd.setFocusable(true);
            return flag;
        }
        String passWordStr = passwordEd.getText().toString().trim();
        if (passWordStr == null || passWordStr.equals("")) {
            ToastUtil.showToast(R.string.please_input_password);
            passwordEd.setFocusable(true);
            return flag;
        }
        String autoStr = autoCodeEd.getText().toString().trim();
        if (picDataInfo != null && (autoStr == null || autoStr.equals(""))) {
            ToastUtil.showToast(R.string.please_input_code);
            autoCodeEd.setFocusable(true);
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * 设置加载动画状态
     *
     * @param visible
     */
    private void setLoading(boolean visible) {
        // Loading is shown by disabling both the login and refresh buttons, and undone by enabling
        // both.
        if (visible) {
            loginBtn.setEnabled(false);
            btnRefreshverify.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
            btnRefreshverify.setEnabled(true);
        }
    }

    /**
     * The tag decides what the confirm button does. toRegist opens RegisterActivity with request
     * code 10, need_back_pwd opens the fixed password-recovery page, need_sms_checked opens
     * jumpUrl, and any other tag, such as the empty one used for a missing account, only dismisses
     * the dialog.
     */
    private void showDialog(Context context, String buttonText, String content, final String tag) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                if ("toRegist".equals(tag)) {
                    //跳转到注册
                    Intent intent = new Intent(AddUserLoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 10);
                } else if ("need_back_pwd".equals(tag)) {
                    //跳转找回密码
                    Intent intent = new Intent(AddUserLoginActivity.this, BackPasswordActivity.class);
                    intent.putExtra("html_url", "https://passport.m.jd.com/findloginpassword/fillAccountName.action?v=1");
                    intent.putExtra("html_canback", true);
                    AddUserLoginActivity.this.startActivity(intent);
                } else if ("need_sms_checked".equals(tag)) {
                    Intent intent = new Intent(AddUserLoginActivity.this, BackPasswordActivity.class);

                    intent.putExtra("html_url", jumpUrl.toString());
                    intent.putExtra("html_canback", true);
                    AddUserLoginActivity.this.startActivity(intent);
                } else {
                    tipDialog.dismiss();
                }

            }

            @Override
            public void onNo() {
            }
        });
        tipDialog.show();
        // The content and button labels are set after show().
        tipDialog.setContent(content, getString(R.string.cancel), getString(R.string.submit));

        tipDialog.setButtonColors();
    }


    /**
     * Handles the profile lookup that follows a JD login or a reuse click.
     */
    VboxApiClient.ResponseCallback<JdProfileResponse> loginListener = new VboxApiClient.ResponseCallback<JdProfileResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<JdProfileResponse> rw) {
            // A missing body counts as a failed login: loading is cleared, the failure is reported
            // with pin, and a toast is shown.
            if ((rw == null || rw.respParam == null)) {
                setLoading(false);
                StatsReporter.getInstance().reportAccountEdit(AddUserLoginActivity.this, "1", pin, "0", getString(R.string.login_failed));
                ToastUtil.showToast(AddUserLoginActivity.this.getString(R.string.login_failed));
                return;
            }
            String userId = rw.respParam.userId;

            log.debug((Object) ("userId : " + userId));
            // The backend user id is stored before MessageCenter is notified and before the device
            // list is fetched.
            VboxPrefs.getInstance().setJdUserId(userId);
            MessageCenter.getInstance().onMessageEvent("1");
            // 保存账号
            account = new UserProfile();
            account.setLoginAccount(userNameEd.getText().toString().trim());
            // Assumes jdProfile is present whenever respParam is.
            account.setUserAccount(rw.respParam.jdProfile.nickname);
            account.setUserId(userId);
            account.setPin(pin);
            // Loading is left on here; accountListener clears it once the device list answers.
            RecentDeviceCache.getInstance().addDevice(account);
            // 查找设备
            requestClient.requestDetailList(accountListener);
        }

        @Override
        public void onResult(ResponseWrapper<JdProfileResponse> rw) {
            // onResult is treated as a failure. The server message, when present, goes into the
            // stats report, but the user always sees the generic login_failed toast.
            setLoading(false);
            if ((rw == null || rw.respBase == null || rw.respBase.message == null)) {
                StatsReporter.getInstance().reportAccountEdit(AddUserLoginActivity.this, "1", pin, "0", getString(R.string.login_failed));
            } else
                StatsReporter.getInstance().reportAccountEdit(AddUserLoginActivity.this, "1", pin, "0", rw.respBase.message);
            ToastUtil.showToast(AddUserLoginActivity.this.getString(R.string.login_failed));
        }

        @Override
        public void onError(VolleyError error) {
            setLoading(false);
            StatsReporter.getInstance().reportAccountEdit(AddUserLoginActivity.this, "1", pin, "0", getString(R.string.net_error));
            ToastUtil.showToast(AddUserLoginActivity.this.getString(R.string.net_error));
        }

    };

    /**
     * Chooses the screen shown after login from the account's bound devices.
     */
    VboxApiClient.ResponseCallback<DetailListData> accountListener = new VboxApiClient.ResponseCallback<DetailListData>() {

        @Override
        public void onSuccess(ResponseWrapper<DetailListData> rw) {
            setLoading(false);
            dismissDialog();

            // No bound devices: if no local devices are found, the user goes to the network setup
            // flow; otherwise autoConnect is turned off and FindVboxActivity opens. This activity
            // stays open in both cases.
            if ((rw == null || rw.respParam == null || rw.respParam.details == null || rw.respParam.details.isEmpty())) {
                List<BroadcastEntity> devices = CloudCommandManager.getInstance().getAvailableLocalDevices();
                if (devices.size() < 1) {
                    Intent intent = new Intent(AddUserLoginActivity.this, YouthLinkNetStart.class);
                    startActivity(intent);
                } else {
                    CloudCommandManager.getInstance().autoConnect = false;
                    Intent intent = new Intent(AddUserLoginActivity.this, FindVboxActivity.class);
                    startActivity(intent);
                }
            } else {
                // At least one bound device: the main screen opens and this login screen closes.
                startActivity(new Intent(AddUserLoginActivity.this, VBOXMainActivity.class));
                finish();
            }
        }

        @Override
        public void onResult(ResponseWrapper<DetailListData> rw) {
            setLoading(false);

            dismissDialog();

            // onResult takes the same route as an empty device list.
            List<BroadcastEntity> devices = CloudCommandManager.getInstance().getAvailableLocalDevices();
            if (devices.size() < 1) {
                Intent intent = new Intent(AddUserLoginActivity.this, YouthLinkNetStart.class);
                startActivity(intent);
            } else {
                CloudCommandManager.getInstance().autoConnect = false;
                Intent intent = new Intent(AddUserLoginActivity.this, FindVboxActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network error keeps the user on this screen with the buttons enabled again.
            setLoading(false);
            ToastUtil.showToast(AddUserLoginActivity.this.getString(R.string.net_error));
        }

    };

    /**
     * Trimmed credentials of the last JD login attempt. The next click compares against them to
     * decide whether pin and A2 can be reused.
     */
    private String lastUsername = "";
    private String lastPassword = "";

    OnLoginCallback jdLoginCallback = new OnLoginCallback() {
        @Override
        public void onSuccess() {
            // pin and A2 are read from the helper only on success and kept in fields for the reuse
            // path.
            pin = loginHelper.getPin();
            A2 = loginHelper.getA2();
            LogUtil.debug("jdlogin", "pin : " + pin);
            log.debug((Object) ("pin : " + pin));

            // 配对
            requestClient.requestJdProfile(pin, A2, loginListener);
        }

        @Override
        public void onFail(FailResult failResult, PicDataInfo newInfo) {
            setLoading(false);
            try {
                String msg = failResult.getMessage();
                // newInfo replaces picDataInfo, so a failure without a new image clears the
                // pending code and validateInput stops requiring one.
                picDataInfo = newInfo;
                if (picDataInfo != null) {
                    autoCodeLayout.setVisibility(View.VISIBLE);
                    byte[] bdata = picDataInfo.getsPicData();
                    Bitmap bmpMap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
                    getVerifyImages.setImageBitmap(bmpMap);
                }

                // Reply code 8 and any code not listed show the SDK message as a toast; code 7
                // opens the account_not_exist dialog with an empty tag.
                if (failResult.getReplyCode() == 8) {
                    ToastUtil.showToast(msg);
                } else if (failResult.getReplyCode() == 7) {
                    // 账户不存在
                    if (retryCount < 2) {
                        // Over successive missing-account failures the counter goes 1, 2 and then
                        // resets to 0 on the third; the dialog is the same each time.
                        retryCount++;
                        showDialog(AddUserLoginActivity.this, getString(R.string.submit), getString(R.string.account_not_exist), "");
                    } else {
                        retryCount = 0;
                        showDialog(AddUserLoginActivity.this, getString(R.string.submit), getString(R.string.account_not_exist), "");
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String msg) {
            // SDK network errors clear loading and show jd_net_error.
            setLoading(false);
            ToastUtil.showToast(AddUserLoginActivity.this.getString(R.string.jd_net_error));
        }

        @Override
        public void onFail(FailResult errorResult, JumpResult jumpResult, PicDataInfo newInfo) {
            setLoading(false);
            try {
                errorResult.getMessage();
                picDataInfo = newInfo;

                if (picDataInfo != null) {
                    autoCodeLayout.setVisibility(View.VISIBLE);
                    byte[] bdata = picDataInfo.getsPicData();
                    Bitmap bmpMap = BitmapFactory.decodeByteArray(bdata, 0, bdata.length);
                    getVerifyImages.setImageBitmap(bmpMap);
                }

                // jumpUrl joins the url and token from jumpResult with a fixed appid and return
                // address as query parameters; showDialog opens it when the user confirms
                // need_sms_checked.
                jumpUrl = new StringBuffer();
                jumpUrl.append(jumpResult.getUrl())
                        .append("?appid=APP_ID&token=")
                        .append(jumpResult.getToken())
                        .append("&returnurl=")
                        .append("http://wjlogina");

                // Reply code 103 sends the user to the password-recovery page instead; every other
                // code goes through the jump page.
                if (errorResult.getReplyCode() == 103) {
                    showDialog(AddUserLoginActivity.this, getString(R.string.submit), errorResult.getMessage(), "need_back_pwd");
                } else {
                    showDialog(AddUserLoginActivity.this, getString(R.string.submit), errorResult.getMessage(), "need_sms_checked");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // FlowerCollector is told of each resume and pause, paired with this activity's lifecycle.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
