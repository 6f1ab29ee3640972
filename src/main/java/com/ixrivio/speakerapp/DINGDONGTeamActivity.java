/*
 * Shows an about page in a WebView, loading the address stored in VboxPrefs, or a fixed built-in
 * page when that is empty. The WebViewClient keeps navigation inside the view and intercepts three
 * kinds of link. Phone links open a popup that places a call, mail links go to a mail app, and a
 * custom copy-string scheme puts text on the clipboard. Both the title back button and the
 * hardware back key step back through web history before leaving the activity.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.net.URLDecoder;

/**
 * 关于我们
 */
public class DINGDONGTeamActivity extends BaseActivity {
    /**
     * Set by shouldOverrideUrlLoading just before showCallDialog runs, and read again when the
     * popup's button is pressed.
     */
    private String phoneNumber = "";
    private ImageView backButton;
    private WebView webView;
    private TextView titleText;
    private DeletePopWindow callDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_back_password);
        backButton = (ImageView)findViewById(R.id.activity_title_back);
        titleText = (TextView)findViewById(R.id.activity_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }

            }
        });
        initWebView();

        String aboutUrl = VboxPrefs.getInstance().getAboutUrl();
        LogUtil.debug("gys", "获取about url = " + aboutUrl);
        // An empty or null stored address falls back to the built-in page.
        if (TextUtils.isEmpty(aboutUrl)){
            aboutUrl = "http://upload.speaker.example/static/third/about/about.html";
            LogUtil.debug("gys","about url = " + "http://upload.speaker.example/static/third/about/about.html");
        }
        webView.loadUrl(aboutUrl);
        titleText.setText(getString(R.string.link_our));
    }

    private void initWebView(){
        webView = (WebView) findViewById(R.id.back_password);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(webClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        // Appends an app tag to the default user agent instead of replacing it, so the rest of the
        // browser string is kept.
        webView.getSettings().setUserAgentString(userAgent + " DingDong/3.1.6.270");
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses with web history left are consumed; every other key press, and back on
        // the first page, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //返回上一页面
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(DINGDONGTeamActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(DINGDONGTeamActivity.this);
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The number is the second piece after splitting on colons, so tel:12345 gives 12345.
            if (url.startsWith("tel")) {
                phoneNumber = url.split(":")[1];
                showCallDialog();
            } else if (url.startsWith("mailto:")) {
                // Starting the send intent throws when no app can handle it; that case is caught
                // and shown as a toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.no_have_mail_client);
                }
            } else if (url.startsWith("linglong://copystring")){
            	try {
					// The whole URL is decoded before parsing. Then str is copied, and tip is
					// shown, or the default copy-success text when tip is empty.
					url = URLDecoder.decode(url,"UTF-8");
					Uri uri = Uri.parse(url);
					String str = uri.getQueryParameter("str");
					String tip = uri.getQueryParameter("tip");
					ToastUtil.showToast(StringUtils.isEmpty((CharSequence) tip)?getString(R.string.copy_success):tip);
					ClipboardManager c = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		            c.setText(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
            } else {
                // Any other URL loads inside this WebView. Returning true in every case tells
                // WebView that the app handled the load itself.
                view.loadUrl(url);
            }

            return true;
        }
    };

    /**
     * Builds a new popup on each call. Its button dismisses it and starts ACTION_CALL with the
     * stored number, which Android allows only with the CALL_PHONE permission.
     */
    private void showCallDialog() {
        callDialog = new DeletePopWindow(this, phoneNumber,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        callDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                });
        callDialog.showAtLocation((View) findViewById(R.id.webview_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
