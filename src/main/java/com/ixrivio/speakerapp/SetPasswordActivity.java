/*
 * Collects a password for the phone number passed in by the launching screen, sets it through the
 * login helper, then registers the user and sends them on to the next screen. The confirm button
 * calls submitPassword, which shows a dialog for anything shorter than six characters; otherwise
 * it calls setLoginPassword. On success, the helper's pin and A2 values go to requestJdProfile,
 * and registerCallback stores the user id, caches a UserProfile and requests the device detail
 * list. loginCallback then picks the next screen: the main activity when details exist, otherwise
 * the network-setup or device-finding screen depending on how many local devices are available.
 * The text watcher applies the same six-character rule to restyle the button as the user types.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.JdProfileResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private WJLoginHelper loginHelper;
    /**
     * Starts true so the field opens masked; togglePasswordVisibility flips it before applying the
     * matching transformation.
     */
    boolean isHided = true;
    private EditText pwdEdit;
    private ImageView hiddenPwd;
    private Button okBtn;
    private String phoneNumber;
    /**
     * Set only by afterTextChanged and read only by updateButtonState; submitPassword checks the
     * real text again rather than trusting this count.
     */
    private int pwdCount;// 密码个数
    /**
     * Built in registerCallback from the profile response, so it stays null until registration
     * succeeds.
     */
    private UserProfile account;
    /**
     * One client serves both requestJdProfile and requestDetailList; it is created in initViews,
     * before any button can trigger a request.
     */
    private VboxApiClient registerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword);
        initViews();
    }

    /**
     * 初始化成员
     */
    private void initViews() {
        registerRequest = new VboxApiClient();
        ImageView activityTitleBack3 = (ImageView) findViewById(R.id.activity_title_back3);
        pwdEdit = (EditText) findViewById(R.id.et_password);
        hiddenPwd = (ImageView) findViewById(R.id.img_hidden_pwd);
        okBtn = (Button) findViewById(R.id.btn_ok);
        // The helper is switched to the production environment before any call; setLoginPassword,
        // getPin and getA2 in submitPassword all use this same instance.
        loginHelper = new WJLoginHelper(this, ChatApplication.getClientInfo());
        loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
        // Precondition: the launching intent must carry a "phoneNumber" extra; its toString() form
        // is the account passed to setLoginPassword.
        phoneNumber = getIntent().getSerializableExtra("phoneNumber").toString();

        activityTitleBack3.setOnClickListener(this);
        hiddenPwd.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // The watcher only restyles okBtn and never disables it, so taps with short input still
        // reach submitPassword and its length check.
        pwdEdit.addTextChangedListener(pwdTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitPassword();
                break;
            case R.id.activity_title_back3:
                finish();
                break;
            case R.id.img_hidden_pwd:
                togglePasswordVisibility();
                break;

            default:
                break;
        }
    }

    /**
     * Confirming the dialog finishes the given context, which must be an Activity for the cast,
     * but only when reference is "back"; submitPassword passes "", so its dialog simply closes on
     * either button.
     */
    private void showConfirmDialog(final Context context, String title,
                                  final String msg, final String reference) {
        TipDialog tipdialog = new TipDialog(SetPasswordActivity.this);
        tipdialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                if (reference.equals("back")) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onNo() {
            }
        });
        tipdialog.show();
        tipdialog.setContent(msg, getString(R.string.cancel),
                getString(R.string.submit));
        tipdialog.setButtonColors();
    }

    /**
     * 注册到京东 设置密码 提交注册请求
     */
    private void submitPassword() {
        final String pwd = pwdEdit.getText().toString();
        // Six characters is the minimum: "abc12" (length 5) only gets the pwd_is_short dialog and
        // nothing is sent, while "abc123" (length 6) goes to setLoginPassword.
        if (pwd.length() < 6) {
            showConfirmDialog(SetPasswordActivity.this, null,
                    getString(R.string.pwd_is_short), "");
        } else {
            // 给用户设置密码
            loginHelper.setLoginPassword(phoneNumber, pwd,
                    new OnCommonCallback() {
                        @Override
                        public void onSuccess() {
                            // After a successful password set, pin and A2 are read from the helper
                            // rather than from the callback, so they describe the session the
                            // helper now holds.
                            String pin = loginHelper.getPin();
                            String a2 = loginHelper.getA2();
                            registerRequest.requestJdProfile(pin, a2, registerCallback);
                        }

                        @Override
                        public void onFail(FailResult errResult) {
                            String errorMsg = errResult.getMessage();
                            // Only the listed reply codes show the server message as a toast; any
                            // other code fails with no visible change and leaves the user on this
                            // screen.
                            switch (errResult.getReplyCode()) {
                                case 1:
                                case 22:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                    ToastUtil.showToast(errorMsg);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(String arg0) {
                            // A transport failure shows a generic network message instead of any
                            // server text.
                            ToastUtil
                                    .showToast(getString(R.string.jd_net_error));
                        }
                    });
        }
    }

    /**
     * A null wrapper or a null respParam returns with no toast at all. Otherwise the success toast
     * shows, the user id is saved to VboxPrefs, a profile with nickname and id is added to the
     * recent-device cache, and the detail-list request hands control to loginCallback.
     */
    VboxApiClient.ResponseCallback<JdProfileResponse> registerCallback = new VboxApiClient.ResponseCallback<JdProfileResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<JdProfileResponse> response) {
            if (response == null) {
                return;
            }
            if (response.respParam == null) {
                return;
            }
            ToastUtil.showToast(getString(R.string.regist_success));
            JdProfileResponse jdProfileResponse = response.respParam;
            String userId = jdProfileResponse.userId;
            // The id is saved before the cache update and the detail request, so it is already
            // stored when the later screens open.
            VboxPrefs.getInstance().setJdUserId(userId);
            account = new UserProfile();
            account.setUserAccount(jdProfileResponse.jdProfile.nickname);
            account.setUserId(userId);
            RecentDeviceCache.getInstance().addDevice(account);
            registerRequest.requestDetailList(loginCallback);
        }

        @Override
        public void onResult(ResponseWrapper<JdProfileResponse> response) {
            // A non-success result is reported as a failed login, and the detail list is not
            // requested.
            ToastUtil.showToast(getString(R.string.login_failed));
        }

        @Override
        public void onError(VolleyError volleyError) {
            ToastUtil.showToast(getString(R.string.net_error));
        }
    };
    /**
     * Decides where the user goes after registration, based on whether the account's detail list
     * has any entries.
     */
    VboxApiClient.ResponseCallback<DetailListData> loginCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
        @Override
        public void onSuccess(ResponseWrapper<DetailListData> response) {
            dismissDialog();
            DetailListData rsp = response == null ? null : response.respParam;
            // A null wrapper, a null respParam, a null list and an empty list all count as having
            // no details; for example, details = [] takes this branch.
            if (rsp == null || rsp.details == null || rsp.details.isEmpty()) {
                // 切换到find_vbox_layout
                if (CloudCommandManager.getInstance().getAvailableLocalDevices()
                        .size() < 1) {
                    Intent findVboxIntent = new Intent(SetPasswordActivity.this, YouthLinkNetStart.class);
                    startActivity(findVboxIntent);
                    finish();
                } else {
                    CloudCommandManager.getInstance().autoConnect = false;
                    Intent findVboxIntent = new Intent(SetPasswordActivity.this, FindVboxActivity.class);
                    findVboxIntent.putExtra("canback", false);
                    startActivity(findVboxIntent);
                }
                return;
            }
            // 切换到MainActivity
            startActivity(new Intent(SetPasswordActivity.this, VBOXMainActivity.class));
            finish();
        }

        @Override
        public void onResult(ResponseWrapper<DetailListData> response) {
            // A non-success response takes the same device-count branch as the empty-details case,
            // without looking at the response body.
            dismissDialog();
            // 切换到find_vbox_layout
            if (CloudCommandManager.getInstance().getAvailableLocalDevices()
                    .size() < 1) {
                Intent findVboxIntent = new Intent(SetPasswordActivity.this, YouthLinkNetStart.class);
                startActivity(findVboxIntent);
                finish();
            } else {
                CloudCommandManager.getInstance().autoConnect = false;
                Intent findVboxIntent = new Intent(SetPasswordActivity.this, FindVboxActivity.class);
                findVboxIntent.putExtra("canback", false);
                startActivity(findVboxIntent);
            }
            
        }

        @Override
        public void onError(VolleyError volleyError) {
            ToastUtil.showToast(getString(R.string.net_error));
        }
    };

    /**
     * 创建一个监听edit changed事件的listener对象
     */
    private TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is recomputed from the whole text on every edit, so pastes and deletions
            // are handled the same as single keystrokes.
            pwdCount = s.length();
            updateButtonState();
        }

        private void updateButtonState() {
            // The threshold matches submitPassword: 6 or more characters shows the selected style
            // with white text, and fewer shows grey.
            if (pwdCount >= 6) {
                okBtn.setBackgroundResource(R.drawable.selected_button);
                okBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                okBtn.setBackgroundResource(R.drawable.not_selector_button);
                okBtn.setTextColor(getResources().getColor(R.color.gray));
            }

        }
    };

    /**
     * 切换密码的可见性
     */
    private void togglePasswordVisibility() {
        isHided = !isHided;
        if (!isHided) {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            hiddenPwd.setImageResource(R.drawable.open);
        } else {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            hiddenPwd.setImageResource(R.drawable.close);
        }
        pwdEdit.postInvalidate();
        // Swapping the transformation method can move the cursor, so the selection is put back at
        // the end of the text; for example, after 8 typed characters it is set to 8.
        Editable etext = pwdEdit.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }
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
}
