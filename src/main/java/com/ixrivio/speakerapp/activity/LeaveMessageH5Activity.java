/*
 * Shows a web page from the "html_url" extra in a WebView with JavaScript and DOM storage enabled.
 * Link navigation inside the page is never loaded in the view; two event links are turned into
 * CloudCommandManager notifications instead. The page's title replaces the header text, and the
 * back button walks the WebView history before leaving the activity.
 */
package com.ixrivio.speakerapp.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

public class LeaveMessageH5Activity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleText;

    private WebView webView;

    private String url = "";
    private boolean canGoBack = false;

    private boolean htmlEnd = false;
    private boolean ready = true;

    private String titleOverride = "";
    private String lastEvent = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_back_password);

        initViews();

        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.activity_title_back);
        shareButton = (ImageView) findViewById(R.id.activity_activity_share);
        titleText = (TextView) findViewById(R.id.activity_title);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // getExtras() must be non-null; the caller supplies the url, and the two flags default to
        // false.
        url = getIntent().getExtras().getString("html_url");
        canGoBack = getIntent().getExtras().getBoolean("html_canback", false);
        htmlEnd = getIntent().getExtras().getBoolean("html_end", false);
    }

    private void initData() {
        webView = (WebView) findViewById(R.id.back_password);
        loadPage(url);
    }

    @SuppressLint("NewApi")
    private void loadPage(String url) {
        WebSettings webSetting = webView.getSettings();
        // Settings and both clients are set before loadUrl so the first page already uses them.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        // App cache is off, and zoom is supported but shown with no on-screen controls.
        webSetting.setAppCacheEnabled(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webView.setWebViewClient(webClient);
        webView.requestFocusFromTouch();

        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The open link is checked before the change link; a url matching neither is only
            // logged.
            LogUtil.debug("gys", "url = " + url);
            //页面内的事件链接转为通知发出，不在页面内加载
            if (url.contains("linglong://event?type=open"))
                CloudCommandManager.getInstance().sendNotification(8);
            else if (url.contains("linglong://event?type=change"))
                CloudCommandManager.getInstance().sendNotification(9);
            // Returning true for every url keeps the WebView on the current page instead of
            // following the link.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // On any certificate error the load is cancelled rather than continued.
            handler.cancel();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.debug("gys", "title = " + title);
            // Empty titles are ignored so the header keeps its last text.
            if (StringUtils.isNotEmpty(title))
                titleText.setText(title);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_title_back:
                // Header back and system back share the history-aware logic below.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each press steps one page back while history exists; the activity closes only when none
        // is left.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(LeaveMessageH5Activity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(LeaveMessageH5Activity.this);
    }

}
