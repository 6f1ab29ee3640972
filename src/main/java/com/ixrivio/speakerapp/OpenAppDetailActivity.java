/*
 * Shows the details of one skill and lets the user switch it on or off, bind an account for it,
 * and open its settings page. The BizInfo passed to start() fills the views. updateViews then asks
 * the server for auth info and keeps it in the shared authInfo field, which the later steps read.
 * Switching on either sends an open operation directly or, for skills that need auth, opens the
 * auth page in the WebView or hands off to another app whose result returns in onActivityResult;
 * in both cases the result is reported before the skill is opened. Some server reply codes branch
 * into the jd login or bind flows, and openStateCallback applies the opened state at the end of
 * the open paths. The bindAccount flag, set by whichever control was clicked, decides whether the
 * rebind or the open-auth callbacks and web client are used.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ClientInfoHelper;
import com.iflytek.vbox.android.util.JdLoginManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ExtendedWebView;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.JdBindDialog;
import com.iflytek.vbox.dialog.TwoButtonDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.AppAuthRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AppCommandRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AuthCommitRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParamsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.OpenBizIdRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestParam;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.BindInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ConfigUrlResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenAuthResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.ixrivio.speakerapp.javascript.JsBridge;
import com.ixrivio.speakerapp.message.MessageCenter;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * On leaving, finishWithResult reports the current isOpen as the isOpenApp extra, so the caller
 * can refresh its list; detail results from child screens arrive in onActivityResult.
 */
public class OpenAppDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;// 作用是退出当前页面

    private TextView bizTypeText;// 功能类型

    private ToggleButton openToggle;// 开启关闭技能

    private TextView bizName;// 功能名称

    private TextView bizIntroduce;// 简介(内容)

    private TextView titleText;// 顶部标题本页为功能名称

    private TextView sayDemosText;// 示范用语(内容)

    private SimpleDraweeView bizImage;// 功能图标

    private LinearLayout bindAccountLayout;// 绑定用户(按钮)
    private TextView settingButton;// 应用设置(按钮)

    /**
     * Shown in place of detailLayout while an auth page is open; loadWebPage, launchApp, showMyApp
     * and the error branches switch visibility between the two.
     */
    private ExtendedWebView webView;

    /**
     * Created anew in each setupWebView call and exposed as MusicApp; exposeBridgeFor re-adds or
     * removes this same instance on every intercepted navigation.
     */
    private JsBridge jsBridge;

    /** The auth page first loaded; only pages of its scheme, host and port get the bridge. */
    private Uri webOrigin;

    /**
     * The skill detail block; hidden while the auth WebView is up and shown again on success,
     * failure or app hand-off.
     */
    private LinearLayout detailLayout;

    /**
     * Read from the intent: "1" shows the test or my-app label depending on appDetail.isTest, "2"
     * recommended, "3" test, and any other value, including null, my-app.
     */
    private String appsType;

    /**
     * True when appDetail.isNeedAuth is "1"; then requestAuth goes through loadWebPage instead of
     * opening directly, and the bind row is shown.
     */
    private boolean bindable;

    /**
     * True when appDetail.isNeedParam is "1"; shows the settings button and makes
     * openStateCallback jump to the settings page right after a successful open.
     */
    private boolean settingEnabled;

    /**
     * Set false by the toggle and true by the bind row before any auth page opens; chooses
     * bindAuthClient over openAuthClient and, in onActivityResult, rebindCallback over
     * authCommitCallback.
     */
    private boolean bindAccount;// 是否含有账号绑定

    /**
     * Mirrors the toggle; showMyApp, showRecommendState, updateViews and result codes 3 and 4 keep
     * it in step with the toggle's visual state.
     */
    private boolean isOpen = false;// 是否打开

    /**
     * Starts as the intent's BizInfo; detailCallback replaces it with the server's openBizInfo,
     * and openStateCallback writes the returned configUrl into it.
     */
    private BizInfo appDetail;// 语音技能详情

    /**
     * Created in initRequester just before updateViews sends the first request; every callback
     * below issues follow-up requests through it.
     */
    private VboxApiClient requestManager; //请求

    /**
     * Cleared by loadWebPage when a type "2" auth has both a URL and app launch info, so
     * launchApp's NotInstall branch skips the not-installed toast and goes straight to the web
     * page; set back to true when that fallback page loads.
     */
    private boolean webFallbackEnabled = true;

    /**
     * Null until authInfoCallback succeeds; while null, loadAppSettings does nothing, loadWebPage
     * shows the error toast, and both web clients drop the result link.
     */
    private AppAuthRequest authInfo;

    private boolean toggleClicked = false;

    /**
     * Android launch details taken from authInfo.locAppCallInfo just before launchApp; its reqCode
     * is parsed and compared with the returned requestCode in onActivityResult.
     */
    private AppCommandRequest callInfo;

    private WJLoginHelper loginHelper;

    /**
     * Together with jdCredential, holds what bindFlowListener received until checkBindCallback
     * uses it for the confirm dialog or the direct bind request.
     */
    private String jdAccount;

    private String jdCredential;

    /**
     * Set from loginCallback's profile and cleared again once that profile has been added as a
     * device.
     */
    private UserInfo userInfo;

    /**
     * Sent once from updateViews; the stored openAuthInfo supplies openBizId, openId, type,
     * authUrl and launch info to every later auth step.
     */
    VboxApiClient.ResponseCallback<OpenAuthResult> authInfoCallback = new VboxApiClient.ResponseCallback<OpenAuthResult>() {

        @Override
        public void onSuccess(ResponseWrapper<OpenAuthResult> obj) {
            authInfo = obj.respParam.openAuthInfo;
        }

        @Override
        public void onResult(ResponseWrapper<OpenAuthResult> obj) {
            // A reply with no message at any of the three levels shows nothing; the same null
            // chain guards the other onResult handlers below.
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            ToastUtil.showToast(R.string.request_net_error);
        }
    };
    /**
     * 绑定账号回调
     */
    VboxApiClient.ResponseCallback<TypeTokenHolder> rebindCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        // A reported rebind goes straight to the opened state with no open operation, unlike
        // authCommitCallback.
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> obj) {
            dismissDialog();
            showMyApp();
            ToastUtil.showToast(getString(R.string.re_bind_success));
        }

        // Shows the fixed auth-failed text rather than the server's message.
        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> obj) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.auth_fail));
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Used for first-time auth: after the report is accepted it sends the open operation, leaving
     * the loading dialog for openStateCallback to dismiss.
     */
    VboxApiClient.ResponseCallback<TypeTokenHolder> authCommitCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> obj) {

            ArrayList<BizParam> params = new ArrayList<BizParam>();
            // Operation "1" with an empty parameter list; the close dialog sends "2" through the
            // same requestOpenBizOper call.
            BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
            requestManager.requestOpenBizOper(configParams, openStateCallback);
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> obj) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.auth_fail));
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Reached from loadAppSettings; the loading dialog is dismissed before the settings page
     * starts.
     */
    VboxApiClient.ResponseCallback<OpenBizResult> detailCallback = new VboxApiClient.ResponseCallback<OpenBizResult>() {

        @Override
        public void onSuccess(ResponseWrapper<OpenBizResult> obj) {
            dismissDialog();
            if (obj != null && obj.respParam != null) {
                // Replacing appDetail here means openBackPasswordPage reads the server's current
                // configUrl rather than the one passed in the intent.
                appDetail = obj.respParam.openBizInfo;
                openBackPasswordPage();
            }
        }

        @Override
        public void onResult(ResponseWrapper<OpenBizResult> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Shared end point of the open operation sent from requestAuth, authCommitCallback, the
     * open-auth page's fail link, bindResultCallback, loginCallback and the bind dialog's onBound.
     */
    VboxApiClient.ResponseCallback<ConfigUrlResponse> openStateCallback = new VboxApiClient.ResponseCallback<ConfigUrlResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<ConfigUrlResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respParam != null) {
                // The configUrl is stored before showMyApp so that openBackPasswordPage, run next
                // when settingEnabled, opens the new settings address.
                appDetail.configUrl = obj.respParam.configUrl;
                //设置界面逻辑
                showMyApp();
                if (settingEnabled) {
                    openBackPasswordPage();
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<ConfigUrlResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.code != null
                    && obj.respBase.message != null) {
                // All four of respBase, code and message must be present. "000040" starts the bind
                // flow through showLoginDialog, "000044" the login flow with loginFlowListener,
                // and any other code only shows the message.
                if ("000040".equals(obj.respBase.code)) {
                    showLoginDialog();
                } else if ("000044".equals(obj.respBase.code)) {
                    JdLoginManager.getInstance().addListener(loginFlowListener);
                    JdLoginManager.getInstance().startLogin();
                } else {
                    ToastUtil.showToast(obj.respBase.message);
                }
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Result of the close operation ("2") from showCloseAuthDialog; success returns the page to
     * the recommended, switched-off state.
     */
    VboxApiClient.ResponseCallback<ConfigUrlResponse> unbindCallback = new VboxApiClient.ResponseCallback<ConfigUrlResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<ConfigUrlResponse> obj) {
            dismissDialog();
            showRecommendState();
        }

        @Override
        public void onResult(ResponseWrapper<ConfigUrlResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /* 绑定页面 */
    private WebViewClient openAuthClient = new WebViewClient() {

        // Used while the first-time auth page is open. Every URL is handled here and true is
        // returned, so the WebView never navigates on its own and each hop passes through
        // exposeBridgeFor.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("linglong://open?openAuthResult")) {
                // The auth page signals its result by navigating to this link. The openAuthResult
                // value is reduced to "1" or "0": "1" stays "1", and any other value, or a missing
                // one, becomes "0".
                Uri uri = Uri.parse(url);
                String authResult = uri.getQueryParameter("openAuthResult");
                if (authInfo != null) {

                    if ("1".equals(authResult)) {
                        authResult = "1";
                    } else {
                        authResult = "0";
                    }
                    showLoadingDialog(0);
                    // The web path passes "1" as the third argument, while the app path in
                    // onActivityResult passes "2", matching authInfo.type for an app hand-off.
                    AuthCommitRequest commitInfo = new AuthCommitRequest(authInfo.openBizId, authInfo.openId, "1", authResult, "");
                    requestManager.requestReportAuth(commitInfo, authCommitCallback);
                    // Cookies are cleared after reporting so a later auth page starts without this
                    // login session.
                    clearCookies();
                }
            } else if (url.contains("weibo2note-fail")) {
                // This link skips the report and sends the open operation directly, ending in
                // openStateCallback.
                showLoadingDialog(0);
                ArrayList<BizParam> params = new ArrayList<BizParam>();
                BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
                requestManager.requestOpenBizOper(configParams, openStateCallback);

            } else {
                // Any other URL is loaded in the same WebView after the bridge has been added or
                // removed for its origin.
                exposeBridgeFor(view, url);
                view.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // 证书有误时不加载页面
        }
    };

    /**
     * Rebind variant of openAuthClient: the same result link is reported through rebindCallback,
     * and the fail link only clears cookies and returns to the opened state without a request.
     */
    private WebViewClient bindAuthClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截处理特殊链接
            if (url.contains("linglong://open?openAuthResult")) {
                // Same "1"/"0" reduction of openAuthResult as in openAuthClient.
                Uri uri = Uri.parse(url);
                String authResult = uri.getQueryParameter("openAuthResult");
                if (authInfo != null) {
                    if ("1".equals(authResult)) {
                        authResult = "1";
                    } else {
                        authResult = "0";
                    }
                    showLoadingDialog(0);
                    AuthCommitRequest commitInfo = new AuthCommitRequest(authInfo.openBizId, authInfo.openId, "1", authResult, "");
                    requestManager.requestReportAuth(commitInfo, rebindCallback);
                    clearCookies();
                }
            } else if (url.contains("weibo2note-fail")) {
                // No request is sent here, because the skill is already open while rebinding.
                clearCookies();
                showMyApp();
            } else {
                exposeBridgeFor(view, url);
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // 证书有误时不加载页面
        }
    };
    /**
     * jd绑定用户流程
     */
    private JdLoginManager.JdLoginListener bindFlowListener = new JdLoginManager.JdLoginListener() {

        // Started by showLoginDialog after a "000040" reply. A ready credential first asks whether
        // the account is already bound, with "4" as the first argument as in every jd request
        // here; a missing or expired login opens the bind dialog instead.
        @Override
        public void onCredentialReady(String account, String credential) {
            showLoadingDialog(0);
            jdAccount = account;
            jdCredential = credential;
            requestManager.requestBind("4", account, "", checkBindCallback);
        }

        @Override
        public void onLoginRequired() {
            startJdLogin();
        }

        @Override
        public void onLoginExpired() {
            startJdLogin();
        }
    };

    /**
     * Second step of the bind flow, fed by bindFlowListener with jdAccount and jdCredential
     * already stored.
     */
    VboxApiClient.ResponseCallback<BindInfo> checkBindCallback = new VboxApiClient.ResponseCallback<BindInfo>() {

        @Override
        public void onSuccess(ResponseWrapper<BindInfo> obj) {
            // Already bound: the user must confirm replacing the earlier binding. Otherwise the
            // bind is sent directly and the loading dialog stays up for bindResultCallback.
            if (StringUtils.equals(obj.respParam.isBind, "1")) {
                dismissDialog();
                showConfirmBindDialog(getString(R.string.remove_ago_bind_account),
                        jdAccount, jdCredential);
            } else {
                requestManager.requestAccountBind("4", jdAccount, jdCredential, "",
                        "", "", "", bindResultCallback);
            }
        }

        @Override
        public void onResult(ResponseWrapper<BindInfo> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * On success the new profile is registered as a device and the open operation is sent again; a
     * reply without a profile stops here.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> bindResultCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respParam != null && obj.respParam.userProfile != null) {
                AccountManager.getInstance().addDevice(obj.respParam.userProfile);

                ArrayList<BizParam> params = new ArrayList<BizParam>();
                BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
                requestManager.requestOpenBizOper(configParams, openStateCallback);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }


        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Reached from the confirm dialog. The returned user id is saved, but the open operation is
     * sent again only when AccountManager has no device for the profile's openType; otherwise the
     * flow ends after the dialog closes.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> loginCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respParam != null && obj.respParam.userProfile != null) {
                VboxPrefs.getInstance().setJdUserId(obj.respParam.userProfile.userId);
                userInfo = obj.respParam.userProfile;
                if (userInfo != null && !StringUtils.isEmpty(userInfo.openType)) {
                    // An empty openType skips this whole branch, so nothing more happens.
                    if (!AccountManager.getInstance().hasDevice(userInfo.openType)) {
                        AccountManager.getInstance().addDevice(userInfo);
                        userInfo = null;
                        ArrayList<BizParam> params = new ArrayList<BizParam>();
                        BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
                        requestManager.requestOpenBizOper(configParams, openStateCallback);
                    }
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * jd登入流程
     */
    private JdLoginManager.JdLoginListener loginFlowListener = new JdLoginManager.JdLoginListener() {
        // Started after a "000044" reply or result code 5; a ready credential logs in with it and
        // continues in loginResultCallback.
        @Override
        public void onCredentialReady(String account, String credential) {
            showLoadingDialog(0);
            requestManager.requestThirdPartyLogin("4", account, credential, "", "", "", loginResultCallback);
        }

        @Override
        public void onLoginRequired() {
            // Request code 100 is also used by openBackPasswordPage, so this screen's result codes
            // go through the same switch in onActivityResult.
            Intent jdLoginIntent = new Intent(OpenAppDetailActivity.this, PhoneAndJDLoginActivity.class);
            jdLoginIntent.putExtra("login_type", "jd");
            jdLoginIntent.putExtra("refresh_tgt_jd", true);
            startActivityForResult(jdLoginIntent, 100);
        }

        @Override
        public void onLoginExpired() {
            Intent jdLoginIntent = new Intent(OpenAppDetailActivity.this, PhoneAndJDLoginActivity.class);
            jdLoginIntent.putExtra("login_type", "jd");
            jdLoginIntent.putExtra("refresh_tgt_jd", true);
            startActivityForResult(jdLoginIntent, 100);
        }
    };

    /**
     * Handles the login reply before reopening the settings page. There is no dismissDialog here;
     * the loading dialog is dismissed by detailCallback once loadAppSettings sends its request.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> loginResultCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> obj) {
            if (obj != null && obj.respParam != null) {
                VboxPrefs.getInstance().setPhoneLogin(false);
                if (obj.respParam.userProfiles != null) {
                    // The returned profile list replaces the stored device list wholesale.
                    AccountManager.getInstance().setDevices(obj.respParam.userProfiles);
                }
                // userBaseInfo is preferred; only without it is the first entry of userProfiles
                // used to fill the recent-device cache and the stored jd user id.
                if (obj.respParam.userBaseInfo != null) {
                    UserInfo ui = obj.respParam.userBaseInfo;
                    String jdUserId = ui.userId;
                    UserProfile jdUser = new UserProfile();
                    MessageCenter.getInstance().onMessageEvent("1");
                    jdUser.setLoginAccount(ui.openId);
                    jdUser.setUserAccount(ui.nickname);
                    jdUser.setHeadImg(ui.imgUrl);
                    jdUser.setUserId(jdUserId);
                    RecentDeviceCache.getInstance().addDevice(jdUser);
                    VboxPrefs.getInstance().setJdUserId(jdUserId);
                } else if (obj.respParam.userProfiles != null && !obj.respParam.userProfiles.isEmpty()) {
                    UserInfo ui = obj.respParam.userProfiles.get(0);
                    String jdUserId = ui.userId;
                    UserProfile jdUser = new UserProfile();
                    MessageCenter.getInstance().onMessageEvent("1");
                    jdUser.setLoginAccount(ui.openId);
                    jdUser.setUserAccount(ui.nickname);
                    jdUser.setHeadImg(ui.imgUrl);
                    jdUser.setUserId(jdUserId);
                    RecentDeviceCache.getInstance().addDevice(jdUser);
                    VboxPrefs.getInstance().setJdUserId(jdUserId);
                }
                // After login the settings request is sent again through loadAppSettings.
                loadAppSettings();
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> obj) {
            dismissDialog();
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError tr) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Order matters: readIntent must fill appDetail before updateViews reads it, and initViews
     * must bind the views before initRequester fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, since it only reads extras.
        readIntent();// 读取显示信息
        setContentView(R.layout.open_app_detail_layout);
        initViews();
        initRequester();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first block applies only to an app hand-off (authInfo.type "2") whose launch reqCode
        // equals requestCode. Result code 0 with data reports the returned extras; any other code
        // shows statusdesc when it is not empty.
        super.onActivityResult(requestCode, resultCode, data);
        // 跳转第三方应用授权的结果
        if (authInfo != null && "2".equals(authInfo.type) && callInfo != null
                && requestCode == Integer.valueOf(callInfo.reqCode)) {

            String statusDesc = "";
            if (data != null) {
                data.getStringExtra("status");
                statusDesc = data.getStringExtra("statusdesc");
            }

            // Each extra becomes one name/value/type entry, so the reported JSON is a list of
            // three objects: status, statusdesc and result.
            List<RequestParam> rslParams = new ArrayList<RequestParam>();
            if (resultCode == 0) {
                if (data != null) {
                    rslParams.add(buildIntentParam(data, "status"));
                    rslParams.add(buildIntentParam(data, "statusdesc"));
                    rslParams.add(buildIntentParam(data, "result"));
                    String result = JsonUtils.toJson(rslParams);
                    showLoadingDialog(0);
                    // The app path fixes the result value at "1"; the details travel in the JSON
                    // instead.
                    AuthCommitRequest commitInfo = new AuthCommitRequest(authInfo.openBizId, authInfo.openId, "2", "1", result);
                    // bindAccount, set by the control that started the flow, picks the rebind
                    // report or the first-time report that goes on to open the skill.
                    if (bindAccount) {
                        requestManager.requestReportAuth(commitInfo, rebindCallback);
                    } else {
                        requestManager.requestReportAuth(commitInfo, authCommitCallback);
                    }
                }
            } else {
                // Without data statusDesc stays empty, so nothing is shown.
                if (StringUtils.isNotEmpty(statusDesc)) {
                    ToastUtil.showToast(statusDesc);
                }
            }
        }
        // Not gated by requestCode, so results from BackPasswordActivity, the login screen and the
        // app hand-off all pass through here: 3 shows the closed state, 4 the opened state, 5
        // restarts the jd login, and 6 reloads the settings page.
        switch (resultCode) {
            case 3:
                isOpen = false;
                openToggle.setToggleOff();
                findViewById(R.id.open_ll_show).setVisibility(View.GONE);
                break;
            case 4:
                isOpen = true;
                showOperationBar();
                openToggle.setToggleOn();
                break;
            case 5:
                JdLoginManager.getInstance().addListener(loginFlowListener);
                JdLoginManager.getInstance().startLogin();
                break;
            case 6:
                loadAppSettings();
                break;
            default:
                break;
        }


    }

    /**
     * Turns one extra into a string parameter for the auth report; a missing extra becomes the
     * text "null" through String.valueOf, for example name "result", value "null", type "string".
     */
    private RequestParam buildIntentParam(Intent intent, String key) {
        RequestParam param = new RequestParam();
        param.name = key;
        param.value = String.valueOf(intent.getSerializableExtra(key));
        param.type = "string";
        return param;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with FlowerCollector.onPause in onPause for this screen's page tracking.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finishWithResult();
                break;
            case R.id.open_biz_isuseropen:
                // 开启关闭技能
                toggleClicked = true;
                // Cleared before toggleOpen so that an auth page opened from the toggle uses the
                // first-time callbacks and openAuthClient.
                bindAccount = false;
                toggleOpen();
                break;
            case R.id.open_biz_bindacc:
                // 弹出dialog绑定
                bindAccount = true;
                showRebindDialog();
                break;
            case R.id.open_biz_setting:
                // 应用设置
                loadAppSettings();
                break;
            default:
                break;
        }
    }

    private void finishWithResult() {
        LogUtil.debug("gys", "isOpen = " + isOpen);
        Intent data = new Intent();
        // The caller receives "1" when the skill is open at exit, for example after
        // openStateCallback, and "0" otherwise.
        data.putExtra("isOpenApp", isOpen ? "1" : "0");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press is consumed; key repeats from a held back key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 跳转网页
     */
    private void loadAppSettings() {
        // Sends a fresh detail request for authInfo.openBizId, and detailCallback then opens the
        // settings page. Without network it shows a toast, and with authInfo still null it does
        // nothing.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
            return;
        }

        // openBizId comes from the auth info, not from appDetail.
        if (authInfo != null) {
            showLoadingDialog(0);
            requestManager.requestOpenBizInfo(authInfo.openBizId, detailCallback);
        }
    }

    /**
     * Starts the settings page for the stored configUrl with request code 100, so its result code
     * reaches the switch in onActivityResult.
     */
    private void openBackPasswordPage() {
        Intent backIntent = new Intent(OpenAppDetailActivity.this, BackPasswordActivity.class);
        backIntent.putExtra("html_url", appDetail.configUrl);

        startActivityForResult(backIntent, 100);
    }

    /**
     * Switched on: asks before closing. Switched off: a skill with privacy data first needs
     * consent in showAuthDialog, otherwise requestAuth runs at once.
     */
    private void toggleOpen() {
        if (isOpen) {
            showCloseAuthDialog();
        } else {
            if (appDetail.privacyData != null && appDetail.privacyData.size() > 0) {
                showAuthDialog();
            } else {
                requestAuth();
            }
        }
    }

    private void showAuthDialog() {
        TwoButtonDialog authDialog = new TwoButtonDialog(this);
        authDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onYes() {
                requestAuth();
            }

            // Declining does nothing, so the toggle and isOpen stay as they were.
            @Override
            public void onNo() {

            }
        });
        // Avoids showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            authDialog.show();
            authDialog.setContent(getString(R.string.open_auth_tip), getString(R.string.open_app_vbox_tip), getString(R.string.agree), getString(R.string.disagree), appDetail.privacyData);
        }
    }

    private void requestAuth() {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
            return;
        }
        // Skills without auth open directly; those with auth go to the web page or app flow chosen
        // by loadWebPage.
        if (!bindable) {
            showLoadingDialog(0);
            ArrayList<BizParam> params = new ArrayList<BizParam>();
            BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
            requestManager.requestOpenBizOper(configParams, openStateCallback);
        } else {
            loadWebPage(bindAccount);
        }
    }

    private void showCloseAuthDialog() {
        CustomDialog.newInstance()
                //设置布局
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                //设置监听器
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.close));
                        holder.setText2(R.id.tv_content, getString(R.string.close_auth_tip));

                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no network the toast shows and the dialog stays open,
                                // because the return comes before dismiss.
                                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                                    ToastUtil.showToast(R.string.phone_net_unlinked);
                                    return;
                                }
                                showLoadingDialog(0);
                                ArrayList<BizParam> params = new ArrayList<BizParam>();
                                // Operation "2" with no parameters; unbindCallback applies the
                                // closed state.
                                BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "2", params);
                                requestManager.requestOpenBizOper(configParams, unbindCallback);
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

    private void loadWebPage(boolean bindAccount) {
        // Cookies are cleared and the WebView shown first; the app-launch branches put the detail
        // view back inside launchApp.
        clearCookies();
        detailLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (authInfo != null) {
            // Example: authUrl set, launch info present and type "2" launches the app with
            // webFallbackEnabled false; if it is not installed, launchApp goes to the web page
            // without the toast. The same data with another type opens the web page at once.
            if (hasDirectUrl() && hasJumpInfo()) {
                if ("2".equals(authInfo.type)) {
                    webFallbackEnabled = false;
                    callInfo = authInfo.locAppCallInfo.androidLocCallInfo;
                    launchApp(bindAccount);
                } else {
                    setupWebView(authInfo.authUrl, bindAccount);
                }
            } else if (hasDirectUrl() && !hasJumpInfo()) {
                setupWebView(authInfo.authUrl, bindAccount);
            } else if (!hasDirectUrl() && hasJumpInfo()) {
                // Launch info only: app hand-off, and webFallbackEnabled keeps its current value.
                callInfo = authInfo.locAppCallInfo.androidLocCallInfo;
                launchApp(bindAccount);
            } else {
                // Neither a URL nor launch info: the detail view is restored and the error toast
                // shown.
                detailLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                ToastUtil.showToast("未知错误");
            }

        } else {
            detailLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ToastUtil.showToast("未知错误");
        }
    }

    /**
     * Reads authInfo without a null check; in the code shown, it is called on paths where authInfo
     * has already been checked.
     */
    private boolean hasDirectUrl() {
        return StringUtils.isNotEmpty(authInfo.authUrl);
    }

    private boolean hasJumpInfo() {
        return authInfo != null && authInfo.locAppCallInfo != null && authInfo.locAppCallInfo.androidLocCallInfo != null;
    }


    /**
     * OK reuses the bindAccount flag that onClick set to true, so loadWebPage wires the rebind
     * callbacks.
     */
    private void showRebindDialog() {
        CustomDialog.newInstance()
                //设置布局
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                //设置监听器
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.submit));
                        holder.setText2(R.id.tv_content, getString(R.string.re_bind_acc));

                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                                    ToastUtil.showToast(R.string.phone_net_unlinked);
                                    return;
                                }
                                // The network is checked before the web page loads, and the dialog
                                // closes only after that.
                                loadWebPage(bindAccount);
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
     * Registers this activity as click handler for back, toggle, bind row and settings button,
     * which onClick tells apart by view id.
     */
    private void initViews() {
        backButton = (ImageView) this.findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) this.findViewById(R.id.base_title);
        bizImage = (SimpleDraweeView) this.findViewById(R.id.open_biz_img);
        bizName = (TextView) this.findViewById(R.id.open_biz_name);
        openToggle = (ToggleButton) this
                .findViewById(R.id.open_biz_isuseropen);
        openToggle.setOnClickListener(this);
        bizIntroduce = (TextView) this.findViewById(R.id.open_biz_introduce);
        bindAccountLayout = (LinearLayout) this
                .findViewById(R.id.open_biz_bindacc);
        bindAccountLayout.setOnClickListener(this);
        settingButton = (TextView) this.findViewById(R.id.open_biz_setting);
        settingButton.setOnClickListener(this);
        sayDemosText = (TextView) this.findViewById(R.id.open_biz_saydemos);
        bizTypeText = (TextView) this.findViewById(R.id.open_biz_type);
        webView = (ExtendedWebView) this.findViewById(R.id.open_webview);
        detailLayout = (LinearLayout) this.findViewById(R.id.open_detail_ll);
    }

    private void initRequester() {
        // updateViews ends with a request, so the client must exist before it runs.
        requestManager = new VboxApiClient();
        updateViews();
    }

    /**
     * Fills the page from appDetail, derives bindable and settingEnabled, and finally requests
     * auth info for appDetail.bizId.
     */
    private void updateViews() {
        if ("1".equals(appsType)) {
            if ("1".equals(appDetail.isTest)) {
                bizTypeText.setText(getString(R.string.test_app));
            } else {
                bizTypeText.setText(getString(R.string.my_app));
            }
        } else if ("2".equals(appsType)) {
            bizTypeText.setText(getString(R.string.recommd_app));
        } else if ("3".equals(appsType)) {
            bizTypeText.setText(getString(R.string.test_app));
        } else {
            bizTypeText.setText(getString(R.string.my_app));
        }
        // pics holds a JSON object; when it does not parse to LogoInfo the image is left empty.
        LogoInfo logoInfo = JsonUtils.fromJson(appDetail.pics, LogoInfo.class);
        if (logoInfo != null) {
            ImageLoader.display(bizImage, Uri.parse(logoInfo.logoIdSmallUrl));
        }
        // These two flags decide which of the bind row, the settings button and the operation bar
        // are visible.
        if ("1".equals(appDetail.isNeedAuth)) {
            bindable = true;
        } else {
            bindable = false;
        }
        if ("1".equals(appDetail.isNeedParam)) {
            settingEnabled = true;
        } else {
            settingEnabled = false;
        }
        if (settingEnabled) {
            findViewById(R.id.open_biz_setting).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.open_biz_setting).setVisibility(View.GONE);
        }

        if (bindable) {
            bindAccountLayout.setVisibility(View.VISIBLE);
        } else {
            bindAccountLayout.setVisibility(View.GONE);
        }

        // Initial state comes from isUserOpen "1"; the operation bar is shown only if settings or
        // binding apply.
        if ("1".equals(appDetail.isUserOpen)) {
            openToggle.setToggleOn(false);
            isOpen = true;
            showOperationBar();
        } else {
            findViewById(R.id.open_ll_show).setVisibility(View.GONE);
            openToggle.setToggleOff(false);
            isOpen = false;
        }

        if (StringUtils.isNotBlank(appDetail.intoConfName)) {
            settingButton.setText(appDetail.intoConfName);
        }

        titleText.setText(appDetail.bizShowName);
        bizName.setText(appDetail.bizShowName);
        bizIntroduce.setText(appDetail.introduce);

        // Example: sayDemos ["A", "B"] gives "-A\n-B\n". With a stored wake word, only the first
        // occurrence of 叮咚叮咚 in each line is replaced by it.
        StringBuffer says = new StringBuffer();
        String currentWakeWord = VboxPrefs.getInstance().getVboxWakeInfo();
        LogUtil.debug("gys", " currentWakeWord = " + currentWakeWord);
        if (appDetail.sayDemos != null && appDetail.sayDemos.size() > 0) {
            for (int i = 0; i < appDetail.sayDemos.size(); i++) {
                String sayword = appDetail.sayDemos.get(i);
                if (!TextUtils.isEmpty(currentWakeWord)) {
                    // replaceFirst treats its first argument as a regular expression; this literal
                    // has no special characters.
                    sayword = sayword.replaceFirst("叮咚叮咚", currentWakeWord);
                }
                says.append("-").append(sayword).append("\n");
            }
            sayDemosText.setText(says.toString());
        }
        bizName.setText(appDetail.bizShowName);
        if (appDetail.sayDemos != null && appDetail.sayDemos.size() > 0) {
            findViewById(R.id.open_biz_saydemos).setVisibility(View.VISIBLE);
            findViewById(R.id.open_biz_saydemos_tip).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.open_biz_saydemos).setVisibility(View.GONE);
            findViewById(R.id.open_biz_saydemos_tip).setVisibility(View.GONE);
        }
        // The reply lands in authInfoCallback, and steps needing auth info only work once it has
        // arrived.
        OpenBizIdRequest bizIdRequest = new OpenBizIdRequest(appDetail.bizId);
        requestManager.requestOpenAuth(bizIdRequest, authInfoCallback);
    }

    public static void start(Context context, BizInfo bizInfo, String appsType) {
        // The extra keys here must match those read back in readIntent.
        Intent it = new Intent(context, OpenAppDetailActivity.class);
        it.putExtra("open_apps_detail", bizInfo);
        it.putExtra("open_apps_type", appsType);
        context.startActivity(it);
    }

    private void readIntent() {
        // appDetail is expected to be present; updateViews dereferences it without a check.
        Intent it = getIntent();
        appDetail = (BizInfo) it.getSerializableExtra("open_apps_detail");
        appsType = it.getStringExtra("open_apps_type");
    }

    /**
     * 配置webView
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView(String url, boolean bindAccount) {
        // Called from loadWebPage and from launchApp's not-installed fallback. JavaScript and DOM
        // storage are on, and no cache is used, so each visit loads the auth page from the
        // network.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

        jsBridge = new JsBridge(this);
        // Set before loading so that exposeBridgeFor compares every later navigation with the
        // first page's origin.
        webOrigin = Uri.parse(url);

        // Added before loadUrl so the first auth page already has the bridge.
        webView.addJavascriptInterface(jsBridge, "MusicApp");

        // The client is chosen once per page load from the bindAccount argument.
        if (bindAccount) {
            webView.setWebViewClient(bindAuthClient);
        } else {
            webView.setWebViewClient(openAuthClient);
        }

        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        // The bridge is told its WebView after loading has started.
        jsBridge.setWebView(webView);
    }

    /**
     * Keeps "MusicApp" on pages of the auth page's origin and removes it from any other page that
     * the auth page leads to, so those cannot call into the app.
     */
    private void exposeBridgeFor(WebView view, String url) {
        if (JsBridge.isSameOrigin(webOrigin, url)) {
            view.addJavascriptInterface(jsBridge, "MusicApp");
        } else {
            view.removeJavascriptInterface("MusicApp");
        }
    }

    private void showMyApp() {
        // Applies the opened state: detail view back, toggle on, label set to my-app.
        detailLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        isOpen = true;
        showOperationBar();
        openToggle.setToggleOn(false);
        bizTypeText.setText(getString(R.string.my_app));
    }

    private void showOperationBar() {
        // Only shows the bar; the closed-state paths hide it again.
        if (settingEnabled || bindable) {
            findViewById(R.id.open_ll_show).setVisibility(View.VISIBLE);
        }
    }

    private void showRecommendState() {
        // Closed state after unbinding: toggle off, operation bar hidden, label set to
        // recommended.
        isOpen = false;
        openToggle.setToggleOff();
        findViewById(R.id.open_ll_show).setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        bizTypeText.setText(getString(R.string.recommd_app));
    }

    private void clearCookies() {
        // Clears session and persistent cookies so the next auth page starts with no prior login;
        // sync writes the change to storage.
        CookieSyncManager cookieSyncManager = CookieSyncManager
                .createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Must follow the removals so the cleared state is written out.
        cookieSyncManager.sync();
    }

    public void launchApp(boolean rebind) {
        // Needs callInfo, which the loadWebPage branches set just before calling.
        if (callInfo == null) {
            return;
        }
        // The detail view returns while the other app handles auth; its result comes back in
        // onActivityResult.
        detailLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        ExternalAppLauncher appLaunch = ExternalAppLauncher.getInstance();
        AppInstallState state = appLaunch.launchApp(this, callInfo);
        switch (state) {
            // Each failure state shows its own toast and leaves the page on the detail view.
            case CallFails:
                ToastUtil.showToast(getString(R.string.call_falil_tip));
                onResume();
                break;
            // Shows the app's not-installed tip unless loadWebPage turned the fallback off; then,
            // if an auth URL exists, the web page replaces the app hand-off and the fallback flag
            // is set back to true.
            case NotInstall:
                if (webFallbackEnabled) {
                    ToastUtil.showToast(callInfo.uninstallAppTip);
                    onResume();
                }
                if (hasDirectUrl()) {
                    webFallbackEnabled = true;
                    detailLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    setupWebView(authInfo.authUrl, rebind);
                }
                break;
            // The toast joins the skill name with the too-low-version text.
            case UnSupportedVersion:
                ToastUtil.showToast(appDetail.bizShowName+getString(R.string.open_version_low));
                onResume();
                break;
            default:
                break;
        }
    }

    /**
     * 开始jd登录流程
     */
    private void showLoginDialog() {
        // Registers bindFlowListener on the shared JdLoginManager, so the credential step
        // continues in checkBindCallback.
        JdLoginManager.getInstance().addListener(bindFlowListener);
        JdLoginManager.getInstance().startLogin();
    }

    private void startJdLogin() {
        // The helper is kept in a field and handed to the dialog that performs the bind.
        loginHelper = ClientInfoHelper.getLoginHelper();
        JdBindDialog bindDialog = new JdBindDialog(this, loginHelper);
        bindDialog.setCallback(new JdBindDialog.BindCallback() {
            // Bound inside the dialog: the open operation is sent and ends in openStateCallback.
            @Override
            public void onBound() {
                ArrayList<BizParam> params = new ArrayList<BizParam>();
                BizParamsRequest configParams = new BizParamsRequest(appDetail.bizId, "1", params);
                requestManager.requestOpenBizOper(configParams, openStateCallback);
            }

            @Override
            public void onVerified(String account, String credential) {
                dismissDialog();
                showConfirmBindDialog(getString(R.string.remove_ago_bind_account),
                        account, credential);
            }
        });
        bindDialog.show();
        bindDialog.setCanceledOnTouchOutside(true);
        // Clearing these window flags lets the dialog take focus and keyboard input; the next
        // lines ask for the soft keyboard to appear.
        bindDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requests the keyboard visible when the dialog window gets focus, and toggleSoftInput
        // shows it at once.
        bindDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /* 确认是否绑定对话框 */
    private void showConfirmBindDialog(final String message, final String account, final String id) {
        // The third parameter is the credential, passed to requestAccountBind; confirming
        // continues in loginCallback.
        CustomDialog.newInstance()
                //设置布局
                .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                //设置监听器
                .setListener(new DialogListener() {
                    @Override
                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_bind));
                        holder.setText2(R.id.tv_content, message);

                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(0);
                                // The loading dialog shown just before stays up until
                                // loginCallback handles the reply.
                                requestManager.requestAccountBind("4", account, id, "", "", "", "", loginCallback);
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
                .setCancelOutside(false)
                .show(getSupportFragmentManager());
    }
}
