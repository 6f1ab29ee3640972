/*
 * Shows the page whose URL comes in the "html_url" extra in a WebView with JavaScript enabled, and
 * keeps every followed link inside that same WebView. The close image finishes the activity, and
 * onResume/onPause report to FlowerCollector.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.iflytek.sunflower.FlowerCollector;

/**
 * WiFi帮助
 */
public class WifiHelpAvtivity extends BaseActivity implements View.OnClickListener {

	private ImageView closeButton;
	private WebView webView;
	private String htmlUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_help_layout);
		initViews();
		initWebView();
	}
	
	private void initViews(){
		closeButton = (ImageView) findViewById(R.id.wifi_help_close_image);
		closeButton.setOnClickListener(this);
		Intent intent = getIntent();
		// The intent must carry extras, since getExtras() returns null without them.
		htmlUrl = intent.getExtras().getString("html_url");
	}
	
	private void initWebView(){
		webView = (WebView) findViewById(R.id.wifi_help_webview);
		loadPage(htmlUrl);
	}

	private void loadPage(String url){
		webView.loadUrl(url);
		webView.setWebViewClient(webViewClient);
		webView.requestFocusFromTouch();
		webView.setWebChromeClient(webChromeClient);
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);  // 支持JS
	}
	
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			view.loadUrl(url);
			return true;
		}
	};

	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};


	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wifi_help_close_image:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(WifiHelpAvtivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(WifiHelpAvtivity.this);
	}
}
