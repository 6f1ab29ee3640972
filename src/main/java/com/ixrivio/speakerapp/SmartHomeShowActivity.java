package com.ixrivio.speakerapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.List;

/**
 * 智能家居展示界面
 */
public class SmartHomeShowActivity extends BaseActivity implements
		OnClickListener {

	private WebView webView;
	private ImageView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_home_show_layout);
		initViews();
		loadPage();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.smart_home_webview);
		backButton = (ImageView) findViewById(R.id.smart_back);
		titleView = (TextView) findViewById(R.id.smart_title);
		backButton.setOnClickListener(this);
	}

	private void loadPage() {
		titleView.setText(getString(R.string.smart_home));

		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.getSettings().setJavaScriptEnabled(true);

		// The query values come from the getters as called: userid from VboxPrefs, and pubver, sn
		// and vboxid from DeviceSkinManager's device model, user region and user province.
		String userId = VboxPrefs.getInstance().getJdUserId();
		String pubVer = DeviceSkinManager.getInstance().getDeviceModel();
		String sn = DeviceSkinManager.getInstance().getUserRegion();
		String vboxId = DeviceSkinManager.getInstance().getUserProvince();
		String url = VboxPrefs.getInstance().getSmartUrl() + "?userid="
				+ userId + "&pubver=" + pubVer + "&sn=" + sn + "&vboxid="
				+ vboxId;

		if (StringUtils.isNotBlank((CharSequence) url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
			} else {
				url = "http://" + url;
			}
		} else {
			url = "http://www.vendor.example";
		}
		webView.loadUrl(url);
	}

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matching uses contains, so a custom link is recognised anywhere in the URL. Any
			// other URL is loaded in the same WebView, and returning true marks the navigation as
			// handled by the app.
			if (url.contains("dingdong://weilian/add")) {
				openJdApp();
			} else if (url.contains("dingdong://local/back")) {
				onBackPressed();
			} else {
				view.loadUrl(url);
			}

			return true;
		}
	};

	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Empty titles are ignored, so the title set in loadPage stays until the page supplies
			// a title.
			if (StringUtils.isNotEmpty(title)) {
				titleView.setText(title);
			}
		}
	};

	private void openJdApp() {
		String packageName = "com.jd.smart";
		// If the package is installed, its launch intent is started; otherwise a download page is
		// opened with ACTION_VIEW.
		if (isPackageInstalled(packageName)) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					packageName);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse("http://smartcloud.jd.com/app/download");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private boolean isPackageInstalled(String packageName) {

		PackageManager pm = getPackageManager();
		// Scans every installed package and compares names case-insensitively, stopping at the
		// first match. It returns false when none match.
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		boolean result = false;
		for (int i = 0; i < pinfo.size(); i++) {
			if (packageName.equalsIgnoreCase(pinfo.get(i).packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * webView能回退时在网页内回退，否则返回上级界面
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smart_back:
			// The title back button reuses onBackPressed, so it also steps back through the web
			// history first.
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
