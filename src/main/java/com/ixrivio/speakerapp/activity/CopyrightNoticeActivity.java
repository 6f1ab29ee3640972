package com.ixrivio.speakerapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

/**
 * 版权声明页面：加载服务端配置的版权声明地址
 */
public class CopyrightNoticeActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The privacy page layout without its start-using bar, which stays hidden here.
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.activity_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.copyright_notice));
        // The WebView keeps its default settings, so JavaScript stays off on this page.
        webView = (WebView) findViewById(R.id.back_password);
        // Followed links stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = VboxPrefs.getInstance().getCopyrightStatementUrl();
        // With no URL stored, the WebView stays blank and nothing else is shown in its place.
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_title_back) {
            finish();
        }
    }
}
