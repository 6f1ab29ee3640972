/*
 * Shows a web page whose URL comes from the intent extras in a WebView that has JavaScript and DOM
 * storage on and caching off, and treats the custom-scheme URLs the page navigates to as commands.
 * Those commands can close the screen, change the title, finish with result 7 (clearing cookies)
 * or result 5, or hand the URL to another app. A return link with the "openmyapp.care" scheme
 * passes its token to the login helper's h5BackToApp, which closes the screen on success. The back
 * button and the back key both open a confirm dialog whose OK sets result 8 and finishes. After
 * the first pause, each resume reloads the start URL with the caches cleared again.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.iflytek.vbox.android.util.ClientInfoHelper;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;

import java.io.File;
import java.net.URLDecoder;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class NetAuthWebActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private String url = "";
    private boolean canGoBack = false;
    private boolean htmlEnd = false;
    private boolean reloadOnResume = false;
    private String lastUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_back_password);
        initViews();
        initWebView();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.activity_title_back);
        titleView = (TextView)findViewById(R.id.activity_title);
        backButton.setOnClickListener(this);

        // getExtras() must be non-null and carry "html_url"; the two boolean extras default to
        // false when absent.
        url = getIntent().getExtras().getString("html_url");
        canGoBack = getIntent().getExtras().getBoolean("html_canback", false);
        htmlEnd = getIntent().getExtras().getBoolean("html_end", false);
    }

    private void initWebView() {
        webView = (WebView)findViewById(R.id.back_password);
        loadWebPage(url);
    }

    /**
     * Runs once from onCreate and again on every resume after a pause. Clearing the cache and
     * history first means each reload starts with an empty back stack.
     */
    private void loadWebPage(String url) {
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//开启插件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        // The database and app cache paths point at files/webcache, which is the same directory
        // that clearWebCache deletes.
        webSettings.setAppCacheEnabled(false);
        String appCachePath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);

        // Runs after loadUrl has been issued, so the cache files left by the previous load are
        // removed each time a page is loaded.
        clearWebCache();
    }

    /**
     * 清理缓存
     */
    public void clearWebCache(){
        // deleteDatabase just returns false when the named database does not exist; any exception
        // is only printed.
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two directories are removed: files/webcache, which is set as the cache path in
        // loadWebPage, and cache/webviewCache.
        String path = getFilesDir().getAbsolutePath()
                + "/webcache";
        String path1 = getCacheDir().getAbsolutePath()
                + "/webviewCache";
        File file  = new File(path1);
        File file2 = new File(path);
        if(file.exists()){
            deleteRecursively(file);
        }
        if (file2.exists()) {
            deleteRecursively(file2);
        }
    }

    /**
     * Depth first, so a directory's children are deleted before the directory itself, because
     * File.delete does not remove a non-empty directory.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++)
                    deleteRecursively(files[i]);
            }
            // Runs for both branches; for a plain file this is a second delete that simply returns
            // false.
            file.delete();
        }
    }

    /**
     * Returning true tells the WebView that the URL was handled here; returning false lets the
     * WebView carry on with its own loading.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // Any URL that is not http, https or the return link is an app command or a foreign
            // scheme; it is handled here rather than loaded in the page.
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("openmyapp.care")) {
                // The back command closes the screen without setting a result, so the caller gets
                // its default result code.
                if (url.startsWith("linglong://back")) {
                    finish();
                } else if(url.startsWith("linglong://event?type=titlechange&title")) {
                    Uri uri;
                    try {
                        // The whole URL is percent-decoded once before parsing, so an encoded
                        // title arrives as readable text. A parse or decode failure leaves the
                        // current title as it is.
                        uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                        String title = uri.getQueryParameter("title");
                        if (StringUtils.isNotEmpty(title)) {
                            titleView.setText(title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = true;
                } else if (url.startsWith("linglong://success")) {
                    // The result is set before finish so the caller receives 7. Cookies are
                    // cleared so that the next time this page opens it starts without the old
                    // session.
                    ToastUtil.showToast("linglong://success");
                    setResult(7);
                    clearCookies();

                    finish();
                } else if (url.startsWith("linglong://event?type=a2expired")) {
                    setResult(5);
                    finish();
                } else {
                    // Any other scheme is handed to an external app. If startActivity throws, for
                    // example because no app handles the scheme, a download listener is installed
                    // so that later downloads open through ACTION_VIEW instead.
                    try {
                        webView.setDownloadListener(null);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        result = true;
                    } catch (Exception ex) {
                        webView.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadStart(String url, String userAgent,
                                                        String contentDisposition, String mimetype, long contentLength) {
                                Uri loadUri = Uri.parse(url);
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, loadUri);
                                startActivity(browserIntent);
                            }
                        });
                        result = true;
                    }
                }
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    // The return link (openmyapp.care) carries the status and the token.
                    if (uri.getScheme().equals("openmyapp.care")) {
                        String status = uri.getQueryParameter("status");
                        String token = null;
                        if (status.equals("true")) {
                            token = uri.getQueryParameter("token");
                        }

                        // The token stays null unless status is exactly "true", so a false status
                        // or a missing token both show account_failed.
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
                // These URLs are loaded in the same WebView and result stays false.
                view.loadUrl(url);
            }

            return result;
        }
    };

    /**
     * The page title replaces the header text; empty titles are ignored so the header keeps its
     * current text.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
        }
    };

    /**
     * The CookieSyncManager is created before the removals so that sync() can flush them; both
     * session cookies and persistent cookies are removed.
     */
    private void clearCookies() {
        //清除cookie
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        syncManager.sync();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_title_back:
                showQuitDialog();
                break;
        }
    }

    /**
     * The guard keeps the dialog from being shown on an activity that is already closing. OK sets
     * result 8 before finishing, and Cancel only closes the dialog.
     */
    private void showQuitDialog() {
        if (!isFinishing()) {
            CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout)
                    .setListener(new DialogListener() {
                        @Override
                        public void bind(ViewHolder viewHolder, final BaseCustomDialog dialog) {
                            viewHolder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                            viewHolder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));

                            viewHolder.setText2(R.id.btn_ok, getResources().getString(R.string.quit_out));
                            viewHolder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));

                            viewHolder.setText2(R.id.tv_content, getResources().getString(R.string.quit_net_auth_tip));
                            viewHolder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setResult(8);
                                    finish();
                                    dialog.dismiss();
                                }
                            });

                            viewHolder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }).show(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back shows the quit dialog and consumes the key, so super does not finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On success the activity finishes without setting a result. On an error or failure only the
     * message is shown and the page stays open.
     */
    private void backToApp(String token) {
        ClientInfoHelper.getLoginHelper().h5BackToApp(token, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(R.string.success);
                finish();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFail(FailResult failResult) {
                ToastUtil.showToast(failResult.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is false on the first resume because onCreate has already loaded the page. onPause
        // sets it, so every later resume, for example coming back from an app opened by
        // ACTION_VIEW, reloads the start URL.
        if (reloadOnResume) {
            loadWebPage(url);
        }
        FlowerCollector.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        reloadOnResume = true;
        FlowerCollector.onPause(this);
    }
}
