/*
 * Hosts a WebView page opened from the intent extras (html_url, html_canback, html_end) and turns
 * custom-scheme links from the page into native actions: close, title change, expiry, share, login
 * hand-back or an external app. initWebView asks for share info and then either loads the URL
 * directly or first fetches an authorised URL through authCallback before loading it. Title-change
 * events store returnUrl, and handleBack uses it together with html_end, html_canback and the
 * WebView history to decide whether the Back button or back key goes back, loads another URL or
 * finishes. shareCallback and the share handlers share shareInfo and shareAfterFetch, so a share
 * tapped before the info arrives is shown once the fetch completes.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.datasource.DataSource;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ClientInfoHelper;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SharePopup;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.NoticeItem;
import com.iflytek.vbox.embedded.network.http.entity.response.ShareInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.UrlResult;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class XwBackPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private WebView webView;

    private VboxApiClient requestApi;
    private NoticeItem shareInfo;
    private String pageUrl="";
    private boolean canGoBack = false;
    private boolean htmlEnd = false;
    /**
     * True means a finished share fetch only caches shareInfo. False means a share was requested
     * and the dialog opens when the fetch completes.
     */
    private boolean shareAfterFetch = true;
    private String pendingUrl = "";
    /**
     * Set by title-change links. "-1" and "exitWebView" are markers, "" means use WebView history,
     * and any other value is a URL to load on back.
     */
    private String returnUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_back_password);
        initViews();
        initWebView();
    }

    /**
     * 获取 Activity 的根布局
     *
     * 注意： Activity最外层布局应是FrameLayout
     */
    public static View getContentView(Activity activity) {
        return ((FrameLayout) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content))
                .getChildAt(0);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.activity_title_back);
        shareButton = (ImageView) findViewById(R.id.activity_activity_share);
        titleText = (TextView) findViewById(R.id.activity_title);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // getExtras() is dereferenced directly, so callers must always pass extras, and html_url
        // must be non-null for initWebView.
        pageUrl = getIntent().getExtras().getString("html_url");
        canGoBack = getIntent().getExtras().getBoolean("html_canback", false);
        htmlEnd = getIntent().getExtras().getBoolean("html_end", false);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.back_password);
        requestApi = new VboxApiClient();
        // The share-info request goes out before the scheme check, so it runs even when the URL is
        // not http(s) and nothing gets loaded.
        requestApi.requestShareInfo("1", pageUrl, shareCallback);
        if (!pageUrl.startsWith("http://") && !pageUrl.startsWith("https://")) {
            return;
        }
        try {
            Uri uri = Uri.parse(pageUrl);
            String share = uri.getQueryParameter("share");
            String auth = uri.getQueryParameter("");
            // Only a share parameter equal to "1" shows the share button. A missing or different
            // value hides it.
            if ("1".equals(share)) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.INVISIBLE);
            }
            // The auth branch shows a loading dialog and waits for authCallback to return the real
            // URL. Any parse exception falls back to loading pageUrl as it is.
            if ("1".equals(auth)) {

                showLoadingDialog(0);
                requestApi.requestAuthUrl(pageUrl, authCallback);
            } else {
                loadUrl(pageUrl);
            }
        } catch (Exception e) {
            loadUrl(pageUrl);
        }
    }

    @SuppressLint("NewApi")
    private void loadUrl(String url) {
        // Settings, clients and the user-agent suffix are reapplied on every call, including calls
        // made later from authCallback and handleBack.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        String ua = settings.getUserAgentString();// 获取原始的UserAgent
        webView.getSettings().setUserAgentString(
                ua + " SpeakerHome/3.1.2.251");
        webView.setWebViewClient(webViewClient);
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_back:
                handleBack();
                break;
            case R.id.activity_activity_share:
                // If shareInfo is not cached yet, clearing shareAfterFetch makes shareCallback
                // open the dialog once the new fetch succeeds.
                if (null != shareInfo) {
                    showShareDialog(shareInfo);
                } else {
                    shareAfterFetch = false;
                    requestApi.requestShareInfo("1", pageUrl, shareCallback);
                }
                break;
            default:
                break;
        }
    }

    private void handleBack() {
        // If returnUrl is "-1" and htmlEnd is true, back finishes. If htmlEnd is false and
        // html_canback is false, back steps back through WebView history while it can and
        // otherwise finishes. If html_canback is true, back finishes.
        if (StringUtils.equals(returnUrl, "-1")) {
            if (htmlEnd) {
                finish();
            } else {
                if (!canGoBack) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else if (StringUtils.isEmpty(returnUrl)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            // The "exitWebView" marker closes the page, and any other value is loaded as a URL.
            // returnUrl is then reset to "", so the next back falls back to history handling.
            if (StringUtils.equals(returnUrl, "exitWebView")) {
                finish();
            } else {
                loadUrl(returnUrl);
            }
            returnUrl = "";
        }
    }

    private void showShareDialog(final NoticeItem info) {
        // If the image fails to load, the share popup opens without a bitmap rather than not
        // opening at all.
        ImageLoader.loadBitmap(info.imgUrl, getBaseContext(), new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

            @Override
            protected void onFailureImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                new SharePopup(XwBackPasswordActivity.this, pageUrl, null, info).show(
                getContentView(XwBackPasswordActivity.this), ChatApplication.weiboApi,
                ChatApplication.wxApi);
            }

            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                new SharePopup(XwBackPasswordActivity.this, pageUrl, bitmap, info).show(
                getContentView(XwBackPasswordActivity.this), ChatApplication.weiboApi,
                ChatApplication.wxApi);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same rules as the title-bar button and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            LogUtil.debug("", "url = " + url);
            // http, https and the login-return scheme all end in view.loadUrl(url) and return
            // false. Every other scheme is handled natively here.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("openmyapp.care")) {
                try {
                    Uri uri = Uri.parse(url);
                    if(uri.getScheme().equals("openmyapp.care")) {
                        String token = null;
                        // A login-return link needs status "true" and a non-empty token to hand
                        // control back to the app. A missing status throws a NullPointerException,
                        // which the catch turns into the same failure toast.
                        if (uri.getQueryParameter("status").equals("true")) {
                            token = uri.getQueryParameter("token");
                        }
                        if (!TextUtils.isEmpty(token)) {
                            backToApp(token);
                        } else {
                            ToastUtil.showToast(R.string.account_failed);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.account_failed);
                }
                view.loadUrl(url);
            } else if (url.startsWith("linglong://back")) {
                finish();
                result = false;
            } else if (url.startsWith("linglong://event?type=titlechange")) {
                try {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("title");
                    returnUrl = uri.getQueryParameter("returnUrl");
                    if (StringUtils.isNotEmpty(title)) {
                        titleText.setText(title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            } else if (url.startsWith("linglong://event?type=a2expired")) {
                // Result code 5 tells the caller the page reported expiry before this activity
                // finishes.
                setResult(5);
                finish();
            } else if (url.startsWith("linglong://event?type=share")) {
                if (null != shareInfo) {
                    showShareDialog(shareInfo);
                } else {
                    shareAfterFetch = false;
                    requestApi.requestShareInfo("1", pageUrl, shareCallback);
                }
                result = true;
            } else {
                try {
                    // 直接打开，进行下载操作。
                    webView.setDownloadListener(null);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    // 当webview不能加载的时候，直接丢到系统下载
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent,
                                                    String contentDisposition, String mimetype, long contentLength) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        }
                    });
                    result = true;
                }
            }
            return result;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.debug("", "title = " + title);
            if (StringUtils.isNotEmpty(title)) {
                titleText.setText(title);
            }
        }
    };

    private void backToApp(String token) {
        // A login-helper success closes this page. Errors and failures only show their messages,
        // and the page stays open.
        ClientInfoHelper.getLoginHelper().h5BackToApp(token, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(R.string.success);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFail(FailResult failResult) {
                ToastUtil.showToast(failResult.getMessage());
            }
        });
    }

    VboxApiClient.ResponseCallback<UrlResult> authCallback = new VboxApiClient.ResponseCallback<UrlResult>() {
        @Override
        public void onSuccess(ResponseWrapper<UrlResult> response) {
            dismissDialog();
            // The authorised URL replaces pageUrl, so later share requests and shares use it as
            // well.
            if (null != response && null != response.respParam) {
                pageUrl = response.respParam.url;
                loadUrl(pageUrl);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UrlResult> response) {
            // This path and onError dismiss the loading dialog from initWebView, so it does not
            // stay on screen when authorisation fails.
            dismissDialog();
            ToastUtil.showToast(getString(R.string.auth_fail));
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    VboxApiClient.ResponseCallback<ShareInfoResponse> shareCallback = new VboxApiClient.ResponseCallback<ShareInfoResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<ShareInfoResponse> response) {
            if (null != response && null != response.respParam) {
                // Both branches cache shareInfo. The dialog opens only when a share was pending,
                // and the flag then returns to its default.
                if (shareAfterFetch) {
                    shareInfo = response.respParam.shareInfo;
                } else {
                    shareAfterFetch = true;
                    shareInfo = response.respParam.shareInfo;
                    showShareDialog(shareInfo);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onResult(ResponseWrapper<ShareInfoResponse> response) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The collector's resume and pause calls are paired across the activity lifecycle.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
