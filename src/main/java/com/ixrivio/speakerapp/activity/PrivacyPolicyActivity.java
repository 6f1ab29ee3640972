/*
 * Shows the privacy policy in a WebView and, when opened from the home flow, makes the user accept
 * it before the screen can close. The page address comes from VboxPrefs, with a built-in default
 * when none is stored, and each web page title replaces the screen title. With the isFromHome
 * extra, the back arrow is hidden, back presses do nothing, and the start-using row appears once a
 * page finishes loading. Tapping that row with the box ticked stores acceptance and closes the
 * screen. Otherwise back steps through the web history before finishing.
 */
package com.ixrivio.speakerapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

/**
 * 隐私政策页面
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView titleView;
    private WebView webView;
    private TextView startUsingButton;
    private LinearLayout startUsingLayout;
    private CheckBox agreeCheckBox;
    private ImageView backButton;
    /**
     * Mirrors the checkbox and starts false, so the start button refuses until the box is ticked.
     */
    private boolean agreed;
    /**
     * Read once from the isFromHome extra in initData, default false, and drives the back arrow,
     * the back key and the start row.
     */
    private boolean fromHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        initData();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.activity_title_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_title);
        webView = (WebView) findViewById(R.id.back_password);
        startUsingLayout = (LinearLayout) findViewById(R.id.ll_start_using);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        startUsingButton = (TextView) findViewById(R.id.tv_start_using);
        startUsingButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on, and a DingDong token is appended to the WebView's own user
        // agent rather than replacing it.
        webSettings.setJavaScriptEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        webView.getSettings().setUserAgentString(
                userAgent + " DingDong/3.1.6.270");
    }

    private void initData() {
        fromHome = this.getIntent().getBooleanExtra("isFromHome", false);
        if (fromHome) {
            backButton.setVisibility(View.GONE);
        }
        String mPrivacyUrl = VboxPrefs.getInstance().getPrivacyPolicyUrl();
        // An empty or missing stored address falls back to the fixed default page.
        if (TextUtils.isEmpty(mPrivacyUrl)) {
            String url = "http://upload.speaker.example/static/privacy/app.html";
            webView.loadUrl(url);
        } else {
            // The stored value is used as a format pattern, and a %s in it is filled with toppers,
            // e.g. a path ending in /%s/app.html becomes /toppers/app.html; a pattern without a
            // placeholder comes back unchanged because extra format arguments are ignored.
            String newPrivacyURL = String.format(mPrivacyUrl, "toppers");
            webView.loadUrl(newPrivacyURL);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView, and returning true stops the system
            // from handling the URL elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for each finished page, including pages reached by links; the row is only ever
            // shown here and never hidden again.
            if (fromHome) {
                /* 显示立即使用 */
                startUsingLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped so the previous title stays.
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(PrivacyPolicyActivity.this);
    }

    @Override
    public void onClick(View action) {
        switch (action.getId()) {
            case R.id.tv_start_using:
                /* 立即使用 */
                if (agreed) {
                    // Persists acceptance through VboxPrefs and is only reached with the box
                    // ticked.
                    VboxPrefs.getInstance().setAngryPrivacyPolicy(true);
                    finish();
                } else {
                    ToastUtil.showToast(getString(R.string.privacy_policy_unchecked_tip));
                }
                break;
            case R.id.activity_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From the home flow the back key does nothing and the arrow is hidden, so the start
        // button with the box ticked is the only way to close the screen.
        if (!fromHome) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        agreed = b;
    }
}
