/*
 * Signs the user in with a phone number and password, or through Weibo, QQ or WeChat
 * authorization, and then routes to the next screen. Every path ends in requestThirdPartyLogin
 * with a type string and the obtained credentials ("5" phone, "2" Weibo, "3" QQ, "1" WeChat), and
 * thirdPartyCallback handles the answer. On success it stores the returned user id and asks for
 * the account's device list through accountCallback, which picks the main screen, network setup or
 * device search. Weibo and QQ authorization come back through onActivityResult, which forwards
 * them to their SDK handlers. WeChat reports back through a WxAuthHelper listener.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.pojo.WeiboUser;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixrivio.speakerapp.image.TokenStore;
import com.ixrivio.speakerapp.wxapi.WxAuthHelper;

import org.json.JSONObject;

/**
 * 第三方登录
 */
public class ThirdPartyLoginActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * 微博登录
     */
    private ImageView weiboLoginIcon;
    private ImageView qqLoginIcon;
    /**
     * 微信登录
     */
    private ImageView weixinLoginIcon;
    /**
     * 京东
     */
    private ImageView jdLoginIcon;
    /**
     * 微博授权，获取授权之后的Token信息
     */
    private SsoHandler ssoHandler;
    /**
     * 显示微博用户信息
     */
    private UsersAPI usersApi;
    /**
     * 微博认证授权
     */
    private AuthInfo authInfo;
    /**
     * 微博授权信息
     */
    private Oauth2AccessToken accessToken;
    /**
     * 腾讯 认证授权
     */
    private Tencent tencent;
    /**
     * 微信SDK主要功能类
     */
    private IWXAPI wxApi;

    /**
     * The HTTP client shared by every login path. It is created in initData, after initView has
     * attached the click listeners; both run in onCreate, before any click can arrive.
     */
    private VboxApiClient requestManager;


    /**
     * 手机号和密码的输入框
     */
    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * 用户登录按钮
     */
    private TextView loginButton;
    /**
     * 注册，忘记密码
     */
    private TextView registerText;
    private TextView backPasswordText;

    private ImageView passwordToggleIcon;
    /**
     * 输入框的长度
     */
    private int phoneLength;
    /**
     * The text watchers keep both lengths current, and updateLoginButton enables login only when
     * both are above zero.
     */
    private int passwordLength;

    /**
     * When true, the next toggle shows the password in plain text and then sets this to false.
     * Only togglePassword reads the flag; it is not applied at startup.
     */
    private boolean passwordVisible = true;

    /**
     * QQ listener whose onLoginData hook passes the checked JSON result to handleOpenToken. The
     * same instance is used for login and in onActivityResult.
     */
    IUiListener tencentListener = new LoginUiListener() {
        @Override
        protected void onLoginData(JSONObject values) {
            handleOpenToken(values);
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only the length is tracked; the text itself is read when login is pressed.
            phoneLength = s.length();
            updateLoginButton();
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            passwordLength = s.length();
            updateLoginButton();
        }
    };

    /**
     * Receives the server's answer to every login request. A success that carries a user profile
     * saves its user id and chains the device-list request, leaving the loading dialog open until
     * accountCallback closes it. A success without a profile does nothing further.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> thirdPartyCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            if (response != null && response.respParam != null&&response.respParam.userProfile!=null) {
                VboxPrefs.getInstance().setJdUserId(response.respParam.userProfile.userId);
                requestManager.requestDetailList(accountCallback);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            // Shows the server's own message when the response wrapper carries one.
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Chooses the screen after login. If the account has at least one device detail, the main
     * screen opens. Otherwise, with no available local devices network setup starts, and with some
     * local devices autoConnect is turned off and the device search screen opens.
     */
    VboxApiClient.ResponseCallback<DetailListData> accountCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
        @Override
        public void onSuccess(ResponseWrapper<DetailListData> response) {
            dismissDialog();
            if (response != null && response.respParam != null && response.respParam.details != null && !response.respParam.details.isEmpty()) {
                Intent intent = new Intent(ThirdPartyLoginActivity.this, VBOXMainActivity.class);
                startActivity(intent);
            } else if(CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1){
                Intent intent = new Intent(ThirdPartyLoginActivity.this, YouthLinkNetStart.class);
                startActivity(intent);
            }else{
                CloudCommandManager.getInstance().autoConnect = false;
                Intent intent = new Intent(ThirdPartyLoginActivity.this, FindVboxActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onResult(ResponseWrapper<DetailListData> response) {
            dismissDialog();
            // Same routing as the empty-details case of onSuccess, without looking at the
            // account's details.
            if(CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1){
                Intent intent = new Intent(ThirdPartyLoginActivity.this, YouthLinkNetStart.class);
                startActivity(intent);
            }else{
                CloudCommandManager.getInstance().autoConnect = false;
                Intent intent = new Intent(ThirdPartyLoginActivity.this, FindVboxActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_login_layout);
        initView();
        initData();
    }

    /**
     * 初始化基本信息
     */
    private void initData() {
        // 微博认证信息
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.speaker-vendor.example", "email," +
                "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," +
                "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");
        // The Tencent instance is created once here and reused by qqLogin and by onActivityResult.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The WeChat API object is taken from the application class rather than created here, so
        // it must already exist when weixinLogin runs.
        wxApi = ChatApplication.wxApi;
        requestManager = new VboxApiClient();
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
     * 初始化事件
     */
    private void initView() {
        weiboLoginIcon = (ImageView) findViewById(R.id.weibo_login);
        qqLoginIcon = (ImageView) findViewById(R.id.qq_login);
        weixinLoginIcon = (ImageView) findViewById(R.id.weixin_login);
        jdLoginIcon = (ImageView) findViewById(R.id.jd_login);
        weiboLoginIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        weixinLoginIcon.setOnClickListener(this);
        jdLoginIcon.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phone_number);
        passwordEdit = (EditText) findViewById(R.id.user_password);
        loginButton = (TextView) findViewById(R.id.login_but);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordToggleIcon = (ImageView) findViewById(R.id.img_login_hidden);
        passwordToggleIcon.setOnClickListener(this);


        registerText = (TextView) findViewById(R.id.user_registered);
        backPasswordText = (TextView) findViewById(R.id.user_back_passwoid);
        registerText.setOnClickListener(this);
        backPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weibo_login:
                weiboLogin();
                break;
            case R.id.qq_login://qq
                qqLogin();
                break;
            case R.id.weixin_login:
                weixinLogin();
                break;
            case R.id.img_login_hidden:
                togglePassword();
                break;
            case R.id.login_but:
                login();
                break;
            case R.id.user_registered:
                // Register and forgot-password open the same PhoneRegisterActivity. They differ
                // only in the vcode_type extra: "1" for the register link and "2" for the
                // forgot-password link.
                Intent intent = new Intent(this, PhoneRegisterActivity.class);
                intent.putExtra("vcode_type", "1");
                startActivity(intent);
                break;
            case R.id.user_back_passwoid:
                Intent intent2 = new Intent(this, PhoneRegisterActivity.class);
                intent2.putExtra("vcode_type", "2");
                startActivity(intent2);
                break;
        }
    }

    private void togglePassword() {
        // The flag chooses plain text when set and masking otherwise, and the icon follows the
        // same switch.
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.drawable.open_eyes);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.drawable.close_eyes);
        }
        passwordVisible = !passwordVisible;
        passwordEdit.postInvalidate();
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        CharSequence text = passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 登录
     */
    private void login() {
        showLoadingDialog(0);
        // Type "5" sends empty id, token and refresh fields, with the phone and password as typed
        // and untrimmed. The loading dialog stays up until a callback dismisses it.
        requestManager.requestThirdPartyLogin("5", "", "", "", phoneEdit.getText().toString(), passwordEdit.getText().toString(), thirdPartyCallback);
    }

    private void weiboLogin() {
        // 微博 SSO 授权
        ssoHandler = new SsoHandler(this, authInfo);
        if (ssoHandler != null) {
            ssoHandler.authorize(new WeiboLoginListener());
        }
    }

    /**
     * 微博
     */
    private class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The login request is sent with whatever the bundle parsed to, before the session
            // check. The token is saved and the Weibo profile fetched only when the session is
            // valid.
            Oauth2AccessToken ts = Oauth2AccessToken.parseAccessToken(values);
            requestManager.requestThirdPartyLogin("2", ts.getUid(), ts.getToken(),
                    ts.getRefreshToken(),
                    "",
                    "", thirdPartyCallback);
            if (ts != null && ts.isSessionValid()) {
                TokenStore.saveToken(getApplicationContext(), ts);
                getWeiboUserInfo();
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.cancel);
        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            ToastUtil.showToast(arg0.getMessage());
        }

    }

    private void getWeiboUserInfo() {
        // Reads back the token that TokenStore just saved instead of using the local one. The uid
        // must be a decimal string for Long.parseLong.
        accessToken = TokenStore.getToken(this.getApplicationContext());
        usersApi = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
        /*uid 为登录用户的 id*/
        Long uid = Long.parseLong(accessToken.getUid());
        usersApi.show(uid, weiboRequestListener);
    }

    private RequestListener weiboRequestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                LogUtil.debug("dev_user", response);
                // The parsed user is only logged; nothing here changes the login flow.
                WeiboUser user = JsonUtils.fromJson(response, WeiboUser.class);
                LogUtil.debug("dev_user", "微博登录成功opind : " + user.id + "  accname： " + user.name);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.debug("dev_user", "WeiboException : " + e.getMessage());
        }
    };

    /**
     * QQ
     */
    private void qqLogin() {
        // Requests the "all" scope. The result arrives in tencentListener, either directly or
        // through onActivityResult.
        tencent.login(this, "all", tencentListener);
    }

    private void handleOpenToken(JSONObject values) {

        try {
            // getString throws when a key is missing, and the catch below then skips both the
            // server request and the token setup.
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            // The server request goes out before the token is set on the Tencent instance. The
            // expiry value is used only for that instance, and only when all three values are
            // non-empty.
            requestManager.requestThirdPartyLogin("3", openId, token, "",
                    "",
                    "", thirdPartyCallback);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }

    /**
     * QQ登录监听
     */
    class LoginUiListener implements IUiListener {

        @Override
        public void onComplete(Object object) {
            LogUtil.debug("dev_user", "values : 登录成功");
            if (object == null) {
                ToastUtil.showToast("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) object;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                ToastUtil.showToast("登录失败");
                return;
            }
            ToastUtil.showToast("登录成功");
            onLoginData((JSONObject) object);
        }

        protected void onLoginData(JSONObject values) {

        }

        @Override
        public void onError(UiError error) {
            ToastUtil.showToast("登录失败，再试一次吧");
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast("登录已取消 ");
        }
    }


    /**
     * 微信登录
     */
    private void weixinLogin() {
        // The listener is set on the shared WxAuthHelper before the request is sent, so it is in
        // place when the authorization reply comes back.
        WxAuthHelper.getInstance().setListener(new WxAuthHelper.LoginListener() {
            // 已经获取到openId, accessToken
            @Override
            public void onLogin(final String openId, final String accessToken, final String unionId) {
                // The request is started on the UI thread. The fourth argument carries unionId, in
                // the slot where Weibo passes its refresh token.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestManager.requestThirdPartyLogin("1", openId, accessToken, unionId, "",
                                "", thirdPartyCallback);
                    }
                });
            }
        });
        // Asks for the snsapi_userinfo scope with a fixed state string.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    private void updateLoginButton() {
        // Both fields must hold at least one character. For example, phone "138" with an empty
        // password keeps the button disabled with the unable background.
        if (phoneLength > 0 && passwordLength > 0) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_login_unable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ssoHandler is set only after a Weibo tap; before that it is null and this step is
        // skipped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ登录的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes are forwarded, with the same tencentListener used at
            // login.
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }
}
