/*
 * Collects an account and password, logs in through WJLoginHelper, then asks the server whether
 * that login is already bound, and binds it if not. A bind tap disables the button, and each path
 * that ends the attempt re-enables it. After a successful login, pin and a2 are kept; a repeat tap
 * with the same account and password skips the login and goes straight to the verify request. When
 * a login fails with picture data, a captcha row appears, and its code is sent with the next
 * login. The caller hears the outcome through BindCallback.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.BindInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.ixrivio.speakerapp.R;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

/**
 * 京东绑定框
 */
public class JdBindDialog extends AlertDialog implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText passwordEditText;
    private String title;
    private Button cancelButton;
    private Button bindButton;
    private TextView titleView;
    private VboxApiClient httpClient;
    private WJLoginHelper loginHelper;
    private BindCallback callback;
    private PicDataInfo picDataInfo;
    private EditText codeEditText;
    private ImageView codeImageView;
    private LinearLayout codeLayout;

    /**
     * The title starts empty and no other code in this class assigns it, so initData leaves the
     * layout's own title text in place.
     */
    public JdBindDialog(Context context, WJLoginHelper loginHelper) {
        super(context);
        this.loginHelper = loginHelper;
        this.title = "";
    }

    public void setCallback(BindCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because initData writes to titleView.
        setContentView(R.layout.vbox_bind_jd_dialog_layout);
        initViews();
        initData();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.bind_jd_cancel);
        cancelButton.setOnClickListener(this);

        bindButton = (Button) findViewById(R.id.bind_jd_bind);
        bindButton.setOnClickListener(this);

        phoneEditText = (EditText) findViewById(R.id.phone_number);
        passwordEditText = (EditText) findViewById(R.id.user_password);
        titleView = (TextView) findViewById(R.id.bind_jd_title);
        codeEditText = (EditText) findViewById(R.id.autoCode);
        codeImageView = (ImageView) findViewById(R.id.imageViewAutoCode);
        codeImageView.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.autoCodeLayout);
    }

    /**
     * The API client is created here, so httpClient stays null until the dialog has been shown;
     * the bind flow only starts from clicks made after that.
     */
    private void initData() {
        if (StringUtils.isNotBlank(title)) {
            titleView.setText(title);
        }
        httpClient = new VboxApiClient();
    }

    /**
     * pin and a2 are filled from the login helper after a successful login and reused by later
     * verify and bind requests.
     */
    private String pin = "";
    private String a2 = "";
    /**
     * Trimmed account and password of the last login attempt, stored before the login call
     * whatever its outcome; each bind tap compares against them to decide whether a new login is
     * needed.
     */
    private String lastAccount = "";
    private String lastPassword = "";

    /**
     * 绑定点击事件
     */
    private void onBindClick() {
        // 信息没有改变
        if (lastAccount.equals(phoneEditText.getText().toString().trim()) && lastPassword.equals(passwordEditText.getText().toString().trim())
                && StringUtils.isNotBlank(pin) && StringUtils.isNotBlank(a2)) {
            // The input matches the last attempt and a login has already produced pin and a2, so
            // the login is skipped and the verify request is sent directly; its callback
            // re-enables the button.
            httpClient.requestBind("4", pin, "", verifyCallback);
        } else {
            // 信息改变了
            if (!validateInput()) {
                // The click handler disabled the button before calling here, so it must be
                // re-enabled when validation stops the attempt.
                setBindEnabled(true);
                return;
            }
            // The captcha code must be copied into picDataInfo before the login call, which sends
            // picDataInfo along; when no captcha has been requested, picDataInfo is null and is
            // passed as is.
            applyAuthCode();
            lastAccount = phoneEditText.getText().toString().trim();
            lastPassword = passwordEditText.getText().toString().trim();
            // Only the MD5.encrypt32 result of the trimmed password is passed to the login helper,
            // never the plain text.
            String encodePwd = MD5.encrypt32(lastPassword); // 对密码进行md5加密
            // 用户名和加密后的密码都不为空，开始登录京东
            loginHelper.JDLoginWithPassword(lastAccount, encodePwd, picDataInfo, false, jdLoginCallback);
        }
    }

    /**
     * 填入输入的验证码
     */
    private void applyAuthCode() {
        // Without picture data there is nothing to attach the code to, so the code field is
        // ignored.
        if (picDataInfo != null) {
            String authCode = codeEditText.getText().toString().trim();
            picDataInfo.setAuthCode(authCode);
        }
    }

    /**
     * 校验输入是否合法
     */
    private boolean validateInput() {
        // Checks run in the order account, password, captcha, and the first empty one shows a
        // toast and returns false; the captcha is required only while picDataInfo is set.
        String account = phoneEditText.getText().toString().trim();
        if (account == null || account.equals("")) {
            ToastUtil.showToast(R.string.please_input_username);
            phoneEditText.setFocusable(true);
            return false;
        }
        String password = passwordEditText.getText().toString().trim();
        if (password == null || password.equals("")) {
            ToastUtil.showToast(R.string.please_input_password);
            passwordEditText.setFocusable(true);
            return false;
        }
        String codeText = codeEditText.getText().toString().trim();
        if (picDataInfo != null) {
            if (codeText == null || codeText.equals("")) {
                ToastUtil.showToast(R.string.please_input_code);
                codeEditText.setFocusable(true);
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新验证码
     */
    private void refreshCode() {
        try {
            // The image can only be refreshed after a failed login has supplied picture data.
            if (picDataInfo == null) {
                return;
            }
            // The previously entered code is overwritten with "0" before the refresh request is
            // sent.
            picDataInfo.setAuthCode("0");
            loginHelper.refreshImageCode(picDataInfo, new OnRefreshCheckCodeCallback() {

                @Override
                public void onSuccess(PicDataInfo picDataInfo) {
                    // The returned picture data replaces the stored one, and the next login passes
                    // this new object.
                    JdBindDialog.this.picDataInfo = picDataInfo;
                    if (picDataInfo != null) {
                        codeLayout.setVisibility(View.VISIBLE);
                        byte[] bs = JdBindDialog.this.picDataInfo.getsPicData();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                        codeImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(FailResult failResult) {
                    // Reply codes 17 and 18 both drop the stored picture data and hide the captcha
                    // row, so validation and the next login go ahead without a code; every failure
                    // still shows the server message.
                    if (failResult.getReplyCode() == 17) {
                        JdBindDialog.this.picDataInfo = null;
                        codeLayout.setVisibility(View.GONE);
                    }
                    if (failResult.getReplyCode() == 18) {
                        JdBindDialog.this.picDataInfo = null;
                        codeLayout.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast(failResult.getMessage());
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtil.showToast(R.string.jd_net_error);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 设置绑定按钮是否可用
     */
    private void setBindEnabled(boolean enable) {
        bindButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bind_jd_cancel:
            dismiss();
            break;
        case R.id.bind_jd_bind:
            // The button is disabled before the attempt starts so repeated taps do not send
            // parallel requests; each path that ends the attempt re-enables it.
            setBindEnabled(false);
            onBindClick();
            break;
        case R.id.imageViewAutoCode:
            refreshCode();
            break;
        default:
            break;
        }
    }

    // 绑定响应
    private ResponseCallback<UserInfoResponse> bindCallback = new ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> resultWrapper) {
            // Re-enabled first, because every outcome below ends the attempt.
            setBindEnabled(true);

            // 解析失败
            if (resultWrapper == null || resultWrapper.respParam == null
                    || resultWrapper.respParam.userProfile == null) {
                return;
            }

            // 绑定成功
            dismiss();
            AccountManager.getInstance().addDevice(resultWrapper.respParam.userProfile);
            if (callback != null) {
                callback.onBound();
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> resultWrapper) {
            setBindEnabled(true);

            // 解析失败
            if (resultWrapper == null || resultWrapper.respBase == null || resultWrapper.respBase.message == null) {
                return;
            }

            // Shows the server message for replies that arrive through onResult; without a
            // message, only the button is re-enabled.
            ToastUtil.showToast(resultWrapper.respBase.message);
        }

        @Override
        public void onError(VolleyError error) {
            setBindEnabled(true);
            ToastUtil.showToast(R.string.request_net_error);
        }

    };

    // 验证响应
    private ResponseCallback<BindInfo> verifyCallback = new ResponseCallback<BindInfo>() {

        @Override
        public void onSuccess(ResponseWrapper<BindInfo> resultWrapper) {
            // When isBind equals "1", the dialog closes and the caller receives pin and a2 through
            // onVerified without a bind request; any other value sends the bind request, and
            // bindCallback then re-enables the button.
            if (StringUtils.equals(resultWrapper.respParam.isBind, "1")) {
                setBindEnabled(true);
                dismiss();
                if (callback != null) {
                    callback.onVerified(pin, a2);
                }
            } else {
                // Empty strings fill the remaining request parameters; only pin and a2 come from
                // the login.
                httpClient.requestAccountBind("4", pin, a2, "", "", "", "", bindCallback);
            }
        }

        @Override
        public void onResult(ResponseWrapper<BindInfo> resultWrapper) {
            setBindEnabled(true);

            // 解析失败
            if (resultWrapper == null || resultWrapper.respBase == null || resultWrapper.respBase.message == null) {
                return;
            }

            ToastUtil.showToast(resultWrapper.respBase.message);
        }

        @Override
        public void onError(VolleyError error) {
            setBindEnabled(true);
            ToastUtil.showToast(R.string.request_net_error);
        }

    };

    // 京东登录回调
    private OnLoginCallback jdLoginCallback = new OnLoginCallback() {

        @Override
        public void onSuccess() {
            // 保存pin
            pin = loginHelper.getPin();
            a2 = loginHelper.getA2();
            httpClient.requestBind("4", pin, "", verifyCallback);
        }

        @Override
        public void onFail(FailResult result, PicDataInfo picDataInfo) {
            // The button is re-enabled before the captcha and toast work, so it stays usable even
            // if that work throws.
            setBindEnabled(true);
            try {
                String showText = result.getMessage();
                // The picture data from this failure replaces the stored one even when it is null;
                // a null clears the captcha requirement in validateInput, while the row's
                // visibility is left as it is.
                JdBindDialog.this.picDataInfo = picDataInfo;
                if (picDataInfo != null) {
                    codeLayout.setVisibility(View.VISIBLE);
                    byte[] bs = JdBindDialog.this.picDataInfo.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    codeImageView.setImageBitmap(bitmap);
                }
                // Reply code 7 shows a local string instead of the server text; code 8 and all
                // other codes show the server message.
                if (result.getReplyCode() == 8) {
                    ToastUtil.showToast(showText);
                } else if (result.getReplyCode() == 7) {
                    ToastUtil.showToast(R.string.account_not_exist);
                } else {
                    ToastUtil.showToast(showText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String s) {
            setBindEnabled(true);
            ToastUtil.showToast(R.string.jd_net_error);
        }

        @Override
        public void onFail(FailResult result, JumpResult jumpResult, PicDataInfo picDataInfo) {
            setBindEnabled(true);
            // 登陆京东失败
            try {
                String showText = result.getMessage();
                JdBindDialog.this.picDataInfo = picDataInfo;
                if (picDataInfo != null) {
                    codeLayout.setVisibility(View.VISIBLE);
                    byte[] bs = JdBindDialog.this.picDataInfo.getsPicData();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    codeImageView.setImageBitmap(bitmap);
                }
                ToastUtil.showToast(showText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 绑定/验证回调
     */
    public interface BindCallback {

        /**
         * 验证通过回调
         */
        public void onVerified(String pin, String a2);

        /**
         * 绑定成功回调
         */
        public void onBound();

    }

}
