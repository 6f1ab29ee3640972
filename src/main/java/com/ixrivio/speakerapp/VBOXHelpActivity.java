package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.vbox.embedded.common.VboxPrefs;

/**
 * 帮助: the help page at the configured help URL, in the web page layout without its share
 * button. Links open inside the page.
 */
public class VBOXHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_back_password);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.account_help);
		findViewById(R.id.activity_activity_share).setVisibility(View.GONE);
		findViewById(R.id.activity_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.back_password);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(VboxPrefs.getInstance().getHelpUrl());
	}
}
