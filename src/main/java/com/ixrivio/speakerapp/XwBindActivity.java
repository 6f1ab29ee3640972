/*
 * Binds a QQ account to the app. The QQ login button starts the Tencent SDK login, and its result
 * comes back through onActivityResult to qqListener and then to handleQqLoginResult. If a QQ
 * profile is already stored, the returned openid must match it: a match saves the new token and
 * opens XwActivationActivity, and a mismatch shows a toast. With no stored profile, the token goes
 * to a third-party login request. bindListener then saves the server profile and asks for VIP
 * status, and bindResultListener routes the user by vipFlag. The callbacks share the userInfo and
 * accessToken fields, and accessToken is set before either request is sent.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.VipInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.VipReq;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxVipStatus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XwBindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView unbindButton;
    private LinearLayout qqLoginButton;
    private Tencent tencentApi;
    private VboxApiClient httpClient;
    /**
     * Stored QQ profile, or null when none could be parsed. Null selects the server-login branch
     * in handleQqLoginResult, and bindListener replaces it with the server's profile.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xw_bind_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        qqLoginButton = (LinearLayout) findViewById(R.id.xw_bind_qq);
        qqLoginButton.setOnClickListener(this);
        unbindButton = (TextView) findViewById(R.id.xw_unbind);
        unbindButton.setOnClickListener(this);
        // initData creates tencentApi and httpClient. It runs inside onCreate, so both exist
        // before any click can reach startQqLogin.
        initData();
    }

    private void initData() {
        httpClient = new VboxApiClient();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
        LogUtil.debug("xiaowei", "XwBindActivity initData");
    }

    @Override
    public void onBackPressed() {
        // The hardware back key opens VBOXMainActivity before finishing, while the title-bar back
        // button at base_back only finishes.
        startActivity(new Intent(this, VBOXMainActivity.class));
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                this.finish();
                break;
            case R.id.xw_bind_qq:
                startQqLogin();
                break;
            case R.id.xw_unbind:
                showUnbindDialog();
                break;
        }
    }

    /**
     * onYes only finishes this activity and sends no request; onNo does nothing in this listener.
     */
    private void showUnbindDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                XwBindActivity.this.finish();
            }

            @Override
            public void onNo() {

            }
        });
        // The dialog is shown only while the activity is not finishing, because a finishing
        // activity cannot host a new dialog window.
        if (!isFinishing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContent(getString(R.string.xw_nobind_tip), getString(R.string.xw_nobind_no), getString(R.string.xw_nobind_yes));
        }
    }

    private void startQqLogin() {
        LogUtil.debug("xiaowei", "XwBindActivity QQLogin ");
        // The result is not returned here: the SDK delivers it later through onActivityResult,
        // which hands it to qqListener.
        tencentApi.login(this, "all", qqListener);
    }

    /**
     * Only handleLoginData is overridden, so the null and empty-JSON checks in
     * QqLoginListener.onComplete run before this.
     */
    IUiListener qqListener = new QqLoginListener() {
        @Override
        protected void handleLoginData(JSONObject values) {
            android.util.Log.d("xiaowei", "doComplete");
            handleQqLoginResult(values);
        }
    };

    /**
     * Reads access_token, expires_in and openid from the SDK response. A missing key makes
     * getString throw, and the catch at the end only logs it.
     */
    private void handleQqLoginResult(JSONObject values) {
        showLoadingDialog(0);
        try {
            String access_token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String openid = values.getString("openid");
            // Kept in a field because bindListener needs the login token after the server replies,
            // by which time userInfo has been replaced.
            accessToken = access_token;
            // A stored profile means an account was bound before, so only the same QQ openid may
            // continue; this branch never contacts the server.
            if (userInfo != null) {
                dismissDialog();
                LogUtil.debug("xiaowei", "XwBindActivity 0 " + userInfo.toString());
                LogUtil.debug("xiaowei", "XwBindActivity 1 " + openid);
                // Example: stored openId A and returned openid A continue to activation. A
                // returned openid B shows the already-bound toast and leaves this screen open.
                if (StringUtils.equals(userInfo.openId, openid)) {
                    LogUtil.debug("xiaowei", "XwBindActivity 2 ");
                    // The SDK session is set only when all three values are non-empty, but the
                    // token is written into userInfo and saved either way.
                    if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                        tencentApi.setAccessToken(access_token, expires_in);
                        tencentApi.setOpenId(openid);
                    }
                    userInfo.token = access_token;
                    String userString = JsonUtils.toJson(userInfo);
                    VboxPrefs.getInstance().setQqInfo(userString);
                    startActivity(new Intent(this, XwActivationActivity.class));
                    this.finish();
                } else {
                    LogUtil.debug("xiaowei", "XwBindActivity 3 ");
                    ToastUtil.showToast(getString(R.string.xw_has_bind_tip));
                }
                return;
            }
            LogUtil.debug("xiaowei", "XwBindActivity 4 ");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                tencentApi.setAccessToken(access_token, expires_in);
                tencentApi.setOpenId(openid);
            }
            // bindListener handles the reply, and its callbacks dismiss the loading dialog shown
            // at the start of this method.
            httpClient.requestThirdPartyLogin("3", openid, access_token, null, "", "", "", bindListener);
        } catch (Exception ex) {
            android.util.Log.d("xiaowei", "Exception = " + ex.toString());
        }
    }

    private String accessToken;
    /**
     * Handles the third-party login reply. onSuccess with a profile saves the user id and the
     * profile, putting the QQ login token back into it, then requests VIP info. onResult shows the
     * server's message, and onError shows a network-error toast.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> bindListener = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> result) {
            dismissDialog();
            LogUtil.debug("xiaowei", "mListener 1 ");
            // If the profile is absent, only the dialog is dismissed and the user stays on this
            // screen.
            if (result != null && result.respParam != null && result.respParam.userProfile != null) {
                LogUtil.debug("xiaowei", "mListener 2 ");
                VboxPrefs.getInstance().setJdUserId(result.respParam.userProfile.userId);
                userInfo = result.respParam.userProfile;

                userInfo.token = accessToken;
                String userString = JsonUtils.toJson(userInfo);
                VboxPrefs.getInstance().setQqInfo(userString);
                VipReq vipReq = new VipReq("2", userInfo.openId, userInfo.token);
                // The list has one entry because requestVipInfo takes a list, and
                // bindResultListener reads only its first entry.
                List<VipReq> vipReqList = new ArrayList<VipReq>();
                vipReqList.add(vipReq);
                httpClient.requestVipInfo("1", vipReqList, bindResultListener);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> result) {
            dismissDialog();
            if (result != null && result.respBase != null && result.respBase.message != null) {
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
     * Handles the VIP reply. It stores the first entry's vipFlag and mappedId. A vipFlag of "1"
     * just closes this screen, and any other value opens XwActivationActivity first.
     */
    VboxApiClient.ResponseCallback<VipInfoResult> bindResultListener = new VboxApiClient.ResponseCallback<VipInfoResult>() {

        @Override
        public void onSuccess(ResponseWrapper<VipInfoResult> result) {
            dismissDialog();
            try {
                if (result != null && result.respParam != null) {
                    // If vipInfos is null or empty, this throws and the catch drops the error, so
                    // nothing is stored and the screen stays open.
                    VboxVipStatus mVipinfo = result.respParam.vipInfos.get(0);
                    VboxPrefs.getInstance().setQqVip(mVipinfo.vipFlag);
                    VboxPrefs.getInstance().setWxMappid(mVipinfo.mappedId);
                    if (StringUtils.equals(mVipinfo.vipFlag, "1")) {
                        XwBindActivity.this.finish();
                    } else {
                        Intent intent = new Intent(XwBindActivity.this, XwActivationActivity.class);
                        XwBindActivity.this.startActivity(intent);
                        XwBindActivity.this.finish();
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onResult(ResponseWrapper<VipInfoResult> result) {
            dismissDialog();
            if (result != null && result.respBase != null && result.respBase.message != null) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes used by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            // Passing qqListener here is how its onComplete, onError or onCancel get called.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Base SDK listener: it turns null and empty-JSON responses into a failure toast before
     * calling handleLoginData, which subclasses override. The base version only logs.
     */
    class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            android.util.Log.d("xiaowei", "onComplete");
            if (null == response) {
                ToastUtil.showToast(R.string.failed);
                return;
            }
            // The null case has already returned, so the null test below can only fail on an empty
            // object.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtil.showToast(R.string.failed);
                return;
            }
            handleLoginData((JSONObject) response);
        }

        protected void handleLoginData(JSONObject response) {
            android.util.Log.d("xiaowei", "doComplete");
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showToast(R.string.failed);
            android.util.Log.d("xiaowei", "onError " + e.toString());
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.cancel);
            android.util.Log.d("xiaowei", "onCancel ");
        }
    }
}
