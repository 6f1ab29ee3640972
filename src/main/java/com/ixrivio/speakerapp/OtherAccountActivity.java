/*
 * Shows one BindThirdItemView row per linkable account type and keeps each row's bound state in
 * step with the server account list and with cloud-command replies. A row callback starts a login
 * flow (Tencent SDK, WeChat SendAuth, Weibo SsoHandler, JdLoginManager, or a web page in
 * ThridLoginActivity under request code 37). The resulting credentials are checked with
 * requestBind and sent with requestAccountBind, and a bound profile is added to AccountManager.
 * Unbinding runs through confirmUnbind and requestAccountUnbind. Network and cloud callbacks
 * redraw rows by posting handler messages 150511 and 150512, and fields such as accType and
 * bindOpenId carry a flow's data from its start to its callback.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.ClientInfoHelper;
import com.iflytek.vbox.android.util.JdLoginManager;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.BindThirdItemView;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.JdBindDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.MiBandProduct;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.ThirdLoginMsg;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.BindInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ixrivio.speakerapp.image.TokenStore;
import com.ixrivio.speakerapp.wxapi.WxAuthHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import jd.wjlogin_sdk.common.WJLoginHelper;

import org.json.JSONObject;

/**
 * Acts as listener for every row it finds in initViews, and for AccountManager from initData until
 * onDestroy.
 */
public class OtherAccountActivity extends BaseActivity implements View.OnClickListener,
        AccountManager.DeviceListener, BindThirdItemView.BindThirdAccountListener {
    private ImageView backButton;
    private Tencent tencent;
    private IWXAPI wxApi;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private VboxApiClient httpClient;

    /**
     * Records which web login launched the pending ThridLoginActivity: 0 from onMiHomeLogin, 1
     * from startMiHomeLogin, 2 or 3 from startThirdLogin. onActivityResult reads it to choose the
     * bind call, and the initial -1 matches none of its branches.
     */
    private int accType = -1;
    /**
     * Read from the CHANGE_PHONE extra in initData; when true, the first onDeviceChanged callback
     * closes the screen.
     */
    private boolean changePhone = false;
    private WJLoginHelper wjLoginHelper;
    /**
     * Set from the profile in a successful loginCallback reply and set back to null once that
     * profile has been added to AccountManager.
     */
    private UserInfo selectedAccount;
    /**
     * Local copy of AccountManager's devices, loaded by accountListCallback and
     * refreshAccountStates. findAccountId searches it and confirmUnbind counts it; it stays null
     * until the first load.
     */
    private List<UserInfo> accountList;
    /**
     * Id handed to unbindMiBand. It is set from the first product in onBandsReceived or from the
     * "mibandid" key in onErrorWithData, and it goes back to "" after onTimeout reports code 0.
     */
    private String miBandId = "";
    /**
     * Hold the credentials from authCallback.onCredentialReady, because checkBindCallback only
     * receives the bind-check result and needs these values to send the bind request.
     */
    private String bindOpenId, bindAccessToken;
    /**
     * Saved by confirmUnbind so that cloudListener.onRecovered can repeat unbindAccount with the
     * same type and name.
     */
    private String pendingUnbindName;
    private String pendingUnbindType;

    /**
     * Created with the activity, so its callback runs on the thread that built the activity.
     * Network and cloud callbacks update rows only by posting to it.
     */
    private Handler handler = new Handler(new OtherAccountActivity$MessageCallback(this));

    private BindThirdItemView jdView, miHomeView, phoneView, qqView, wxView, xlView, mideaView, miBandView, boschView, broadLinkView;
    private TextView mideaTitleView;

    /**
     * Receives replies from CloudCommandManager. It is registered in initData and removed in
     * onDestroy. In each method a code of 0 counts as success, and any other value counts as
     * failure.
     */
    CommandListener cloudListener = new NoOpCommandListener() {

        @Override
        public void onNotice(int code, String message) {
            super.onNotice(code, message);
            mideaView.setVisibility(View.VISIBLE);
            mideaTitleView.setVisibility(View.VISIBLE);
            if (code == 0) {
                setAccountStateByType(true, "midea");
            } else {
                setAccountStateByType(false, "midea");
            }
        }

        @Override
        public void onWarning(int code, String message) {
            super.onWarning(code, message);
            dismissDialog();
            if (code == 0) {
                setAccountStateByType(false, "midea");
                ToastUtil.showToast(R.string.unbind_success);
            } else {
                ToastUtil.showToast(R.string.failed);
            }
        }

        @Override
        public void onTimeout(int code, String message) {
            super.onWarning(code, message);
            dismissDialog();
            if (code == 0) {
                setAccountStateByType(false, "miband");
                ToastUtil.showToast(R.string.unbind_success);
                miBandId = "";
            } else {
                ToastUtil.showToast(R.string.failed);
            }
        }

        @Override
        public void onErrorWithData(int errorCode, String message, Object data) {
            super.onErrorWithData(errorCode, message, data);
            dismissDialog();
            ToastUtil.showToast(message);
            miBandView.setVisibility(View.VISIBLE);
            mideaTitleView.setVisibility(View.VISIBLE);
            try {
                Map<String, String> map = (Map<String, String>) data;
                if (map != null && map.size() > 0) {
                    miBandId = map.get("mibandid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (errorCode == 0) {
                setAccountStateByType(true, "miband");
            } else {
                setAccountStateByType(false, "miband");
            }
        }

        @Override
        public void onBandsReceived(List<MiBandProduct> products) {
            super.onBandsReceived(products);
            miBandView.setVisibility(View.VISIBLE);
            mideaTitleView.setVisibility(View.VISIBLE);
            if (products != null && products.size() > 0) {
                miBandId = products.get(0).miBandId;
                setAccountStateByType(true, "miband");
            } else {
                setAccountStateByType(false, "miband");
            }
        }

        @Override
        public void onRecovered(int errorCode, String message) {
            LogUtil.info("xiaowei", "onSetThirdLoginResult = " + errorCode);
            if (errorCode == -1) {
                ToastUtil.showToast(message);
            } else {
                VboxPrefs.getInstance().setQqInfo("");
                VboxPrefs.getInstance().setQqVip("");
                VboxPrefs.getInstance().setWxMappid("");
                unbindAccount(pendingUnbindType, pendingUnbindName);
            }
        }
    };

    /**
     * Shared reply handler for requestAccountBind calls started by the QQ, WeChat, Weibo,
     * JD-confirm and web-login flows. It closes the loading dialog on every outcome and records
     * the returned profile on success.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> loginCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            if (response != null && response.respParam != null && response.respParam.userProfile != null) {
                VboxPrefs.getInstance().setJdUserId(response.respParam.userProfile.userId);
                selectedAccount = response.respParam.userProfile;
                // The check uses contains, so any openType holding the character 3 (for example
                // "3" or "13") also stores the profile JSON as QQ info.
                if (selectedAccount != null && !com.iflytek.utils.string.StringUtils.isEmpty(selectedAccount.openType)) {
                    if (com.iflytek.utils.string.StringUtils.contains(
                            selectedAccount.openType, "3")) {
                        String accountInfo = JsonUtils.toJson(selectedAccount);
                        VboxPrefs.getInstance().setQqInfo(accountInfo);
                    }
                    // A profile is added, and the rows redrawn, only when AccountManager holds no
                    // entry for that type yet. If the type is already present, nothing is added,
                    // no redraw is posted, and selectedAccount keeps the profile.
                    if (!AccountManager.getInstance().hasDevice(selectedAccount.openType)) {
                        AccountManager.getInstance().addDevice(selectedAccount);
                        selectedAccount = null;
                        handler.sendMessage(handler.obtainMessage(150511));
                    }
                }
            }
        }

        // The server answered without success, so its message is shown when one is present.
        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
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
     * Reply to the requestAccountInfo call made in initData. The list goes through
     * AccountManager.setDevices and is read back, so accountList matches what AccountManager
     * actually holds before the rows are redrawn.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> accountListCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            if (response != null && response.respParam != null) {
                accountList = response.respParam.userProfiles;
                AccountManager.getInstance().setDevices(accountList);
                accountList = AccountManager.getInstance().getDevices();
                handler.sendMessage(handler.obtainMessage(150511));
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Used both by tencent.login and by Tencent.onActivityResultData. Only non-empty JSON results
     * reach bindQqToken, through OtherAccountActivity$QqAuthListenerImpl.
     */
    IUiListener qqListener = new OtherAccountActivity$QqAuthListenerImpl(this);

    // Bridges for the listener classes kept in separate files
    static void callBindQqToken(OtherAccountActivity activity, JSONObject values) {
        activity.bindQqToken(values);
    }

    static void callSetAccountStateByType(OtherAccountActivity activity, boolean option, String type) {
        activity.setAccountStateByType(option, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otheraccount_layout);
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        if (resultCode == 2309) {
            setAccountStateByType(true, "midea");
        }
        // ThridLoginActivity returns the token in the acc_token extra. accType 0 sends it to
        // authorizeMiBand, while 1, 2 and 3 bind it as types "6", "9" and "11", and loginCallback
        // closes the loading dialog for those three. A cancelled login (result not RESULT_OK)
        // shows nothing.
        if (resultCode == RESULT_OK && requestCode == 37) {
            showLoadingDialog(0);
            String token = data.getExtras().getString("acc_token");
            if (accType == 0) {
                CloudCommandManager.getInstance().authorizeMiBand(token);
            } else if (accType == 1) {
                httpClient.requestAccountBind("6", "", token, "", "", "", "", loginCallback);
            } else if (accType == 2) {
                httpClient.requestAccountBind("9", "1", token, loginCallback);
            } else if (accType == 3) {
                httpClient.requestAccountBind("11", "1", token, loginCallback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceChanged(UserInfo account) {
        phoneView.setAccountState(true);
        AccountManager.getInstance().addDevice(account);
        if (changePhone) {
            finish();
        }
    }

    @Override
    public void onQqLogin() {
        startQqLogin();
    }

    @Override
    public void onPhoneBind() {
        Intent intent = new Intent(this, PhoneRegisterActivity.class);
        intent.putExtra("vcode_type", "31");
        startActivity(intent);
    }

    @Override
    public void onDeviceAuth() {
        startDeviceAuth();
    }

    @Override
    public void onWeChatLogin() {
        startWeChatLogin();
    }

    @Override
    public void onWeiboLogin() {
        startWeiboLogin();
    }

    @Override
    public void onUnbindQq() {
        // These unbind callbacks pass the type that setAccountStateByType maps to the same row:
        // "3" qqView, "4" jdView, "1" wxView, "2" xlView.
        confirmUnbind("3", getString(R.string.unbind_qq));
    }

    @Override
    public void onPhoneBindAlt() {
        Intent intent = new Intent(this, PhoneRegisterActivity.class);
        intent.putExtra("vcode_type", "31");
        startActivity(intent);
    }

    @Override
    public void onUnbindJd() {
        confirmUnbind("4", getString(R.string.unbind_jd));
    }

    @Override
    public void onUnbindWx() {
        confirmUnbind("1", getString(R.string.unbind_wx));
    }

    @Override
    public void onUnbindWeibo() {
        confirmUnbind("2", getString(R.string.unbind_wb));
    }

    /**
     * Confirmation used in the JD flow when the account is already bound elsewhere, reached from
     * checkBindCallback and JdBindDialog.onVerified. OK shows a loading dialog and binds as type
     * "4" through loginCallback, which closes that dialog.
     */
    private void showBindDialog(String contentText, String openId, String accessToken) {
        CustomDialog.newInstance()
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_bind));
                        holder.setText2(R.id.tv_content, contentText);
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(0);
                                httpClient.requestAccountBind("4", openId, accessToken, "", "", "", "",
                                        loginCallback);
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Used by QQ ("3"), WeChat ("1") and Weibo ("2"). requestBind first asks whether openId is
     * already bound. If it is, the user must confirm before binding; if not, requestAccountBind is
     * sent at once. bindExtra holds the Weibo refresh token and is null for the other two.
     */
    private void checkAndBind(final String accType, final String openId, final String accessToken, final String bindExtra) {
        httpClient.requestBind(accType, openId, null, new VboxApiClient.ResponseCallback<BindInfo>() {

            @Override
            public void onSuccess(ResponseWrapper<BindInfo> response) {
                // 检测账号绑定情况
                if (com.iflytek.utils.string.StringUtils.contains(response.respParam.isBind, "1")) {
                    ToastUtil.showToast(R.string.have_bind_other_account);
                    // The user is told about the existing binding and then asked to confirm;
                    // confirming sends the bind request without checking again.
                    showBindConfirm(accType, openId, accessToken, getString(R.string.remove_ago_bind_account), bindExtra);
                } else {
                    httpClient.requestAccountBind(accType, openId, accessToken, bindExtra, "", "", "", loginCallback);
                }
            }

            @Override
            public void onResult(ResponseWrapper<BindInfo> response) {
                if (response != null && response.respBase != null && response.respBase.message != null) {
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(R.string.request_net_error);
            }
        });
    }

    /**
     * Skipped while the activity is finishing, so a bind-check reply that arrives after the screen
     * starts closing shows no dialog. Unlike showBindDialog, no loading dialog is shown before
     * binding.
     */
    private void showBindConfirm(final String accType, final String openId, final String accessToken, final String content, final String extra) {
        if (!isFinishing()) {
            CustomDialog.newInstance()
                    .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                    .setListener(new DialogListener() {
                        @Override
                        public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                            holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                            holder.setText2(R.id.btn_ok, getString(R.string.confirm_bind));
                            holder.setText2(R.id.tv_content, content);
                            holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    httpClient.requestAccountBind(accType, openId, accessToken, extra, "", "", "", loginCallback);
                                    dialog.dismiss();
                                }
                            });
                            holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Requests scope "all". The result reaches qqListener either directly or through
     * onActivityResult.
     */
    private void startQqLogin() {
        tencent.login(this, "all", qqListener);
    }

    /**
     * getString throws when a key is missing, so a reply without access_token, expires_in or
     * openid lands in the catch and nothing is bound. The bind check starts before the SDK session
     * is updated, and the session is set only when all three values are non-empty.
     */
    private void bindQqToken(JSONObject values) {
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            checkAndBind("3", openId, token, null);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A new SsoHandler is created for each login and kept in the field, so onActivityResult can
     * pass the returned result to it.
     */
    private void startWeiboLogin() {
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    /**
     * The listener is set on WxAuthHelper before sendReq, so the credentials delivered there reach
     * checkAndBind as type "1". Without the app installed, only a toast is shown.
     */
    private void startWeChatLogin() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.uninstall_wx_app);
        } else {
            WxAuthHelper.getInstance().setListener(new WxAuthHelper.LoginListener() {

                @Override
                public void onLogin(final String openId, String accessToken, String userInfo) {
                    checkAndBind("1", openId, accessToken, null);
                }
            });
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    /**
     * Only ever marks rows as bound. Rows whose type has left the list are not cleared here, so an
     * unbind clears its row separately with message 150512. An empty list changes nothing.
     */
    final void refreshAccountStates() {
        accountList = AccountManager.getInstance().getDevices();
        for (UserInfo account : accountList) {
            setAccountStateByType(true, account.openType);
        }
    }

    /**
     * accountName is shown as the dialog text. Only the OK button calls unbindAccount; cancel just
     * closes the dialog.
     */
    private void unbindWithConfirm(final String accType, final String accountName) {
        CustomDialog.newInstance()
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_unbind));
                        holder.setText2(R.id.tv_content, accountName);
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindAccount(accType, accountName);
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * The id sent comes from findAccountId on the cached list, so a type that is not in the list
     * sends an empty id. On success the type is removed from AccountManager and its row is
     * cleared.
     */
    private void unbindAccount(final String accType, final String accountName) {
        httpClient.requestAccountUnbind(accType, findAccountId(accType), null, null, null,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                    @Override
                    public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                        ToastUtil.showToast(getString(R.string.unbind_success));

                        if (accType == "5") {
                            VboxPrefs.getInstance().setPhoneLogin(false);
                        }

                        // Tell the device that the QQ login was removed
                        if(DeviceSkinManager.getInstance().isAnyDeviceModel()){
                            // Among the types this screen unbinds ("1", "2", "3", "4", "6", "9",
                            // "11"), only "3" contains the character 3.
                            if(com.iflytek.utils.string.StringUtils.contains(accType, "3")){
                                ThirdLoginMsg jdMsg = new ThirdLoginMsg(VboxPrefs.getInstance().getJdUserId(), "", "", "", "1", "", "");
                                CloudCommandManager.getInstance().sendThirdLoginMsg(jdMsg);
                            }
                        }
                        // These prefs are cleared after any successful unbind, whatever the type.
                        VboxPrefs.getInstance().setQqInfo("");
                        VboxPrefs.getInstance().setWxMappid("");
                        VboxPrefs.getInstance().setQqVip("");
                        // The row to clear is the type that removeDevice returns. MessageCallback
                        // passes it to setAccountStateByType with false.
                        String type = AccountManager.getInstance().removeDevice(accType);
                        handler.sendMessage(handler.obtainMessage(150512, type));
                    }

                    @Override
                    public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                        if (response != null && response.respBase != null && response.respBase.message != null) {
                            ToastUtil.showToast(response.respBase.message);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.showToast(R.string.request_net_error);
                    }
                });
    }

    /**
     * JdLoginManager results. Ready credentials are saved to the fields and checked with
     * requestBind as type "4", with the reply going to checkBindCallback. A missing or expired
     * login opens the manual JdBindDialog instead.
     */
    private JdLoginManager.JdLoginListener authCallback = new JdLoginManager.JdLoginListener() {
        @Override
        public void onCredentialReady(final String openId, final String token) {
            showLoadingDialog(0);
            bindOpenId = openId;
            bindAccessToken = token;
            httpClient.requestBind("4", openId, "",
                    checkBindCallback);
        }

        @Override
        public void onLoginRequired() {
            showBindInputDialog();
        }

        @Override
        public void onLoginExpired() {
            showBindInputDialog();
        }
    };

    /**
     * The listener is added before startLogin, so the login result reaches authCallback.
     */
    private void startDeviceAuth() {
        JdLoginManager.getInstance().addListener(authCallback);
        JdLoginManager.getInstance().startLogin();
    }

    /**
     * After show(), FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM are cleared so the dialog window
     * can take text input, and the soft keyboard is then asked to appear for its fields.
     */
    private void showBindInputDialog() {
        wjLoginHelper = ClientInfoHelper.getLoginHelper();
        JdBindDialog dialog = new JdBindDialog(this, wjLoginHelper);
        dialog.setCallback(new JdBindDialog.BindCallback() {
            @Override
            public void onBound() {
                ToastUtil.showToast(R.string.bind_success);
                handler.sendMessage(handler.obtainMessage(150511));
            }

            @Override
            public void onVerified(String openId, String accessToken) {
                dismissDialog();
                showBindDialog(getString(R.string.remove_ago_bind_account), openId, accessToken);
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager m = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The argument must equal the account's type exactly. The first match in list order wins, and
     * an empty string means no match.
     */
    private String findAccountId(String type) {
        // Null until accountListCallback or refreshAccountStates has loaded the list.
        if (accountList == null) {
            return "";
        }
        for (UserInfo account : accountList) {
            if (TextUtils.equals(type, account.openType)) {
                return account.openId;
            }
        }
        return "";
    }

    /**
     * Used only by the not-yet-bound branch of checkBindCallback. Unlike loginCallback, it adds
     * the profile whether or not AccountManager already has that type.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> bindCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            if (response != null && response.respParam != null && response.respParam.userProfile != null) {
                AccountManager.getInstance().addDevice(response.respParam.userProfile);
                ToastUtil.showToast(R.string.bind_success);
                handler.sendMessage(handler.obtainMessage(150511));
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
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
     * Checks the JD credentials held in bindOpenId and bindAccessToken. If they are already bound,
     * the loading dialog closes and showBindDialog asks for confirmation. Otherwise the loading
     * dialog stays up until bindCallback answers.
     */
    VboxApiClient.ResponseCallback<BindInfo> checkBindCallback = new VboxApiClient.ResponseCallback<BindInfo>() {

        @Override
        public void onSuccess(ResponseWrapper<BindInfo> response) {
            // 检测账号绑定情况
            if (com.iflytek.utils.string.StringUtils.contains(response.respParam.isBind, "1")) {
                dismissDialog();
                showBindDialog(getString(R.string.remove_ago_bind_account), bindOpenId, bindAccessToken);
            } else {
                httpClient.requestAccountBind("4", bindOpenId, bindAccessToken, "", "", "", "", bindCallback);
            }
        }

        @Override
        public void onResult(ResponseWrapper<BindInfo> response) {
            dismissDialog();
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
     * The last linked account cannot be removed: a list of size 0 or 1 only shows only_account. A
     * null list skips this check. The pending fields are written after the dialog opens and are
     * read later only by onRecovered.
     */
    private void confirmUnbind(final String accType, final String accountName) {
        if (accountList != null && accountList.size() < 2) {
            ToastUtil.showToast(getString(R.string.only_account));
        } else {
            unbindWithConfirm(accType, accountName);
            pendingUnbindType = accType;
            pendingUnbindName = accountName;
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        jdView = (BindThirdItemView) findViewById(R.id.bind_jd);
        miHomeView = (BindThirdItemView) findViewById(R.id.bind_mihome);
        phoneView = (BindThirdItemView) findViewById(R.id.bind_phone);
        qqView = (BindThirdItemView) findViewById(R.id.bind_qq);
        wxView = (BindThirdItemView) findViewById(R.id.bind_wx);
        xlView = (BindThirdItemView) findViewById(R.id.bind_xl);
        mideaView = (BindThirdItemView) findViewById(R.id.bind_midea);
        miBandView = (BindThirdItemView) findViewById(R.id.bind_miband);
        boschView = (BindThirdItemView) findViewById(R.id.bind_bosch);
        broadLinkView = (BindThirdItemView) findViewById(R.id.bind_broad_link);
        mideaTitleView = (TextView) findViewById(R.id.bind_midea_title);
        jdView.setBindThirdAccountListener(this);
        miHomeView.setBindThirdAccountListener(this);
        phoneView.setBindThirdAccountListener(this);
        qqView.setBindThirdAccountListener(this);
        wxView.setBindThirdAccountListener(this);
        xlView.setBindThirdAccountListener(this);
        mideaView.setBindThirdAccountListener(this);
        miBandView.setBindThirdAccountListener(this);
        boschView.setBindThirdAccountListener(this);
        broadLinkView.setBindThirdAccountListener(this);
        // The title is always shown. The midea and miband rows are made visible by the cloud
        // callbacks.
        mideaTitleView.setVisibility(View.VISIBLE);

        if (DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelC() || DeviceSkinManager.getInstance().isDeviceModelL()|| DeviceSkinManager.getInstance().isDeviceModelI() || DeviceSkinManager.getInstance().isDeviceModelN()) {
            boschView.setVisibility(View.VISIBLE);
            broadLinkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Login SDK objects, the HTTP client and both listener registrations are set up before any
     * request. cloudListener is added before the cloud requests below so that their replies are
     * received.
     */
    private void initData() {
        changePhone = getIntent().getBooleanExtra("CHANGE_PHONE", false);
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.vendor.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = ChatApplication.wxApi;
        httpClient = new VboxApiClient();
        AccountManager.getInstance().addListener(this);
        CloudCommandManager.getInstance().addCommandListener(cloudListener);

        String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
        // On model C the stored device version is reduced to its digits and compared. From 229246
        // up, both midea login and the miband list are requested; from 228000 up, only midea
        // login; below that, neither. A version whose digits form 228500 requests only midea
        // login.
        if(DeviceSkinManager.getInstance().isDeviceModelC() && CloudCommandManager.getInstance().isConnected() && com.iflytek.utils.string.StringUtils.isNotEmpty(vboxVersion)){
            if(Integer.parseInt(StringUtils.stripNonDigits(vboxVersion)) >= 229246){
                CloudCommandManager.getInstance().requestMideaLogin();
                CloudCommandManager.getInstance().requestMiBandList();
            }else if(Integer.parseInt(StringUtils.stripNonDigits(vboxVersion)) >= 228000){
                CloudCommandManager.getInstance().requestMideaLogin();
            }
        }

        // Models L, M and N request both without any version check, but only while the cloud
        // connection is up.
        if (DeviceSkinManager.getInstance().isDeviceModelL() && CloudCommandManager.getInstance().isConnected()) {
            CloudCommandManager.getInstance().requestMideaLogin();
            CloudCommandManager.getInstance().requestMiBandList();
        }
        if (DeviceSkinManager.getInstance().isDeviceModelM() && CloudCommandManager.getInstance().isConnected()) {
            CloudCommandManager.getInstance().requestMideaLogin();
            CloudCommandManager.getInstance().requestMiBandList();
        }
        if (DeviceSkinManager.getInstance().isDeviceModelN() && CloudCommandManager.getInstance().isConnected()) {
            CloudCommandManager.getInstance().requestMideaLogin();
            CloudCommandManager.getInstance().requestMiBandList();
        }
        // The account list is requested on every model; its reply fills accountList and redraws
        // the rows.
        httpClient.requestAccountInfo(accountListCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(this);
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
    }

    /**
     * Maps a type to its row: "1" wx, "2" xl, "3" qq, "4" jd, "5" and "13" phone, "6" miHome, "9"
     * bosch, "11" broadLink, and "midea" or "miband" to the cloud rows. Matching ignores case,
     * except for "13". A null or unknown type changes nothing.
     */
    private void setAccountStateByType(boolean option, String type) {
        if ("1".equalsIgnoreCase(type)) {
            wxView.setAccountState(option);
        } else if ("2".equalsIgnoreCase(type)) {
            xlView.setAccountState(option);
        } else if ("3".equalsIgnoreCase(type)) {
            qqView.setAccountState(option);
        } else if ("4".equalsIgnoreCase(type)) {
            jdView.setAccountState(option);
        } else if ("5".equalsIgnoreCase(type)) {
            phoneView.setAccountState(option);
        } else if ("midea".equalsIgnoreCase(type)) {
            mideaView.setAccountState(option);
        } else if ("miband".equalsIgnoreCase(type)) {
            miBandView.setAccountState(option);
        } else if ("6".equalsIgnoreCase(type)) {
            miHomeView.setAccountState(option);
        } else if ("9".equalsIgnoreCase(type)) {
            boschView.setAccountState(option);
        } else if ("11".equalsIgnoreCase(type)) {
            broadLinkView.setAccountState(option);
        } else if ("13".equals(type)) {
            phoneView.setAccountState(option);
        }
    }

    @Override
    public void onMeijuLogin() {
        Intent intent = new Intent(this, WeilianAndMeijuLoginActivity.class);
        intent.putExtra("login_type", "meiju");
        startActivityForResult(intent, 0);
    }

    @Override
    public void onUnbindMidea() {
        CustomDialog.newInstance()
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_unbind));
                        holder.setText2(R.id.tv_content, getString(R.string.unbind_midea));
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(0);
                                CloudCommandManager.getInstance().unbindMideaAccount();
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void onMiHomeLogin() {
        accType = 0;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        String url = "https://account.xiaomi.com/oauth2/authorize?client_id=YOUR_XIAOMI_CLIENT_ID&response_type=code&redirect_uri=http://auth.speaker.example/";
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        startActivityForResult(intent, 37);
    }

    @Override
    public void onBoschLogin() {
        startThirdLogin(2, "https://api.home-connect.cn/security/oauth/authorize?client_id=YOUR_HOME_CONNECT_CLIENT_ID&response_type=code&redirect_uri=http://auth.speaker.example/?bosch_v1.0");
    }

    @Override
    public void onBroadLinkLogin() {
        startThirdLogin(3, "https://yourlicenseidoauth.ibroadlink.com/login.html?redirect_uri=http%3a%2f%2fauth.speaker.example%2f%3fbroadlink_v1.0%3d&client_id=YOUR_BROADLINK_CLIENT_ID&state=123456789&response_type=code");
    }

    @Override
    public void onUnbindMiBand() {
        CustomDialog.newInstance()
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_unbind));
                        holder.setText2(R.id.tv_content, getString(R.string.unbind_miband));
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(0);
                                CloudCommandManager.getInstance().unbindMiBand(miBandId);
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void onUnbindBosch() {
        confirmUnbind("9", getString(R.string.unbind_bosch_device));
    }

    @Override
    public void onUnbindBroadLink() {
        confirmUnbind("11", getString(R.string.unbind_broadLink_device));
    }

    /**
     * accType must be stored before launch, because the result comes back only with request code
     * 37 and onActivityResult uses accType to tell the logins apart.
     */
    private void startThirdLogin(int type, String url) {
        accType = type;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        startActivityForResult(intent, 37);
    }

    @Override
    public void onDingdongLogin() {
        startMiHomeLogin();
    }

    @Override
    public void onUnbindMiHome() {
        confirmUnbind("6", getString(R.string.unbind_mihome));
    }

    /**
     * accType 1 means the returned token is bound as type "6". Each launch puts a new random UUID
     * in the state parameter.
     */
    private void startMiHomeLogin() {
        accType = 1;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        String url = "https://voice.zhimi.com/dingdong/v1/bind?client_id=YOUR_ZHIMI_CLIENT_ID&response_type=token&state="
                + UUID.randomUUID() + "&redirect_uri=http://auth.speaker.example/&scope=1";
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        startActivityForResult(intent, 37);
    }

    /**
     * The bind check receives the uid, the token and the refresh token as the extra value. The
     * token is stored through TokenStore only when its session is valid. A cancelled login does
     * nothing.
     */
    private class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            checkAndBind("2", accessToken.getUid(), accessToken.getToken(),
                    accessToken.getRefreshToken());
            if (accessToken != null && accessToken.isSessionValid()) {
                TokenStore.saveToken(getApplicationContext(), accessToken);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtil.showToast(e.getMessage());
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Inner class, so getString uses the activity's resources. A null result or an empty JSON
     * object shows bind_failed; any other result is cast to JSONObject and passed to
     * onTokenParsed, which is empty here and overridden in
     * OtherAccountActivity$QqAuthListenerImpl.
     */
    class QqAuthListener implements IUiListener {

        protected void onTokenParsed(JSONObject values) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object values) {
            if (values == null) {
                ToastUtil.showToast(getString(R.string.bind_failed));
            } else {
                JSONObject jsonObj = (JSONObject) values;
                if (jsonObj != null && jsonObj.length() == 0) {
                    ToastUtil.showToast(getString(R.string.bind_failed));
                } else {
                    onTokenParsed((JSONObject) values);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showToast(getString(R.string.bind_failed));
        }
    }
}
