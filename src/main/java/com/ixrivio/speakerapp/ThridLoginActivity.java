/*
 * Shows an authorization web page in a WebView and returns the code or token found in a redirect
 * URL to the calling activity. The caller supplies html_url, acc_type and html_canback. acc_type
 * picks how shouldOverrideUrlLoading recognises the final redirect. On a match, the value is put
 * as the acc_token extra on the launching intent and set as the RESULT_OK result, cookies are
 * cleared and the screen closes. Cookies are also cleared before the first page loads.
 * html_canback decides whether back closes the screen or steps back through the page history.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;

/**
 * 第三方网页授权登录
 */
public class ThridLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private WebView webView;
    private String htmlUrl = "";
    /**
     * The -1 start value is replaced in initTitle. Bundle.getInt returns 0 when acc_type is
     * absent, which selects the first branch.
     */
    private int accType = -1; // 登录类型，由 acc_type 传入
    private boolean htmlCanBack = false;


    /**
     * For acc_type 0 to 3, each URL is either taken as the final redirect or reloaded through
     * view.loadUrl, and true is returned. Other types load http and https links normally and hand
     * any other scheme to the system.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = true;
            if (accType == 0) {
                Uri redirect = Uri.parse(url);
                // Type 0 needs the auth host, an empty or root path and a code parameter. For
                // example, a redirect to that host at path / with ?code=abc returns abc.
                if (isAuthHost(redirect) && isRootPath(redirect)
                        && redirect.getQueryParameter("code") != null) {
                    Uri uri = redirect;
                    String u = uri.getQueryParameter("code");
                    Intent intent = getIntent();
                    intent.putExtra("acc_token", u);
                    setResult(RESULT_OK, intent);
                    clearCookies();
                    finish();
                } else {
                    view.loadUrl(url);
                }
            } else if (accType == 1) {
                Uri redirect = Uri.parse(url);
                // Type 1 accepts any path on the auth host as long as an access_token parameter is
                // present.
                if (isAuthHost(redirect)
                        && redirect.getQueryParameter("access_token") != null) {
                    Uri uri = redirect;
                    String u = uri.getQueryParameter("access_token");
                    Intent intent = getIntent();
                    intent.putExtra("acc_token", u);
                    setResult(RESULT_OK, intent);
                    clearCookies();
                    finish();
                } else {
                    view.loadUrl(url);
                }
            } else if (accType == 2) {
                // Type 2 looks for a fixed marker anywhere in the URL and returns its code
                // parameter, which is null when that parameter is absent.
                if (url.contains("bosch_v1.0")) {
                    Uri uri = Uri.parse(url);
                    String u = uri.getQueryParameter("code");
                    Intent intent = getIntent();
                    intent.putExtra("acc_token", u);
                    setResult(RESULT_OK, intent);
                    clearCookies();
                    finish();
                } else {
                    view.loadUrl(url);
                }
            } else if (accType == 3) {
                if (url.contains("broadlink_v1.0")) {
                    Uri uri = Uri.parse(url);
                    String u = uri.getQueryParameter("code");
                    Intent intent = getIntent();
                    intent.putExtra("acc_token", u);
                    setResult(RESULT_OK, intent);
                    clearCookies();
                    finish();
                } else if (url.contains(".apk")) {
                    Uri parse = Uri.parse("http://www.broadlink.com.cn/pageihc.html");
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                // Returning false after loadUrl also lets the WebView handle the same URL itself.
                return false;
            } else {
                try {
                    // Other schemes go to any app that can view them. If none can, startActivity
                    // throws, and a download listener is installed so that later downloads open in
                    // an external viewer; handled is then returned as true.
                    webView.setDownloadListener(null);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    //没有应用市场，我们通过浏览器下载
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent,
                                                    String contentDisposition, String mimetype,
                                                    long contentLength) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }
            }
            return handled;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            // Blank titles are ignored, so the previous title stays.
            if (StringUtils.isNotBlank(title)) {
                titleText.setText(title);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_back_password);
        initTitle();
        initWebView();
    }


    private void initTitle() {
        /** 标题栏的处理 */
        backImage = (ImageView) findViewById(R.id.activity_title_back);
        titleText = (TextView) findViewById(R.id.activity_title);

        findViewById(R.id.activity_activity_share).setVisibility(View.GONE);
        backImage.setOnClickListener(this);
        //得到intent中的数据：网页地址、登录类型和是否直接关闭
        htmlUrl = getIntent().getExtras().getString("html_url");
        // The extras bundle must be present. acc_type falls back to 0 and html_canback to false
        // when absent.
        accType = getIntent().getExtras().getInt("acc_type");
        htmlCanBack = getIntent().getExtras().getBoolean("html_canback", false);
        // Seeds acc_token with an empty string on the launching intent; a matching redirect
        // overwrites it before it is returned as the result.
        getIntent().putExtra("acc_token", "");
    }


    private void initWebView() {
        webView = (WebView) findViewById(R.id.back_password);
        loadPage(htmlUrl);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {

        WebSettings settings = webView.getSettings();
        // 设置可以运行JavaScript
        settings.setJavaScriptEnabled(true);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(false);
        // 加载前先清除Cookie
        clearCookies();

        //WebViewClient就是帮助WebView处理各种通知、请求事件的
        webView.setWebViewClient(webViewClient);
        // Gives the WebView focus so that touch input reaches the page's fields.
        webView.requestFocusFromTouch();
        //WebChromeClient就是处理JavaScript中的Dialog、favicon、title、网页显示进度状态等信息
        webView.setWebChromeClient(webChromeClient);
        //调用loadUrl方法为WebView加载网页
        webView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 标题栏的回退
            case R.id.activity_title_back:
                // html_canback 为 true 时直接关闭页面

                if (htmlCanBack) {
                    finish();
                    return;
                }

                // Without html_canback, the title back arrow first walks the page history and
                // closes the screen only from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title back arrow.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !htmlCanBack && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;
        }

        return super.onKeyDown(keyCode, event);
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


    private static boolean isAuthHost(Uri uri) {
        // The host comparison ignores case, and a null uri or one without a host gives false.
        return uri != null && "auth.speaker.example".equalsIgnoreCase(uri.getHost());
    }

    private static boolean isRootPath(Uri uri) {
        String path = uri.getPath();
        // A null, empty or "/" path counts as the root, so both the bare host and host/ match.
        return path == null || path.isEmpty() || "/".equals(path);
    }

    private void clearCookies() {

        // CookieSyncManager.getInstance needs createInstance to have run first, so this order
        // matters. removeSessionCookie and removeAllCookie together drop every stored cookie
        // before the sync.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();/*清除浏览器Cookie*/
        CookieSyncManager.getInstance().sync();
    }


}
