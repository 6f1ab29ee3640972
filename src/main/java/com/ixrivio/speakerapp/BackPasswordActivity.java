/*
 * Shows a web page passed in the starting intent and links it to the app. The address comes from
 * the html_url extra, or from the server when an authorized address is needed. Share data for the
 * page is fetched at start and kept in item for the share button and share links.
 * shouldOverrideUrlLoading handles custom-scheme links, which can close the screen, change the
 * title, start sharing or set currentUrl, a return target that the next back press in
 * handleBackOrClose uses. A return link that carries a token passes the token to the login helper
 * and closes the screen when that succeeds.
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
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ClientInfoHelper;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SharePopup;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoticeItem;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.ShareInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.UrlResult;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class BackPasswordActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backPassword;
	private TextView title;
	private ImageView share; 
	private WebView webView;
	/**
	 * Page address. It is replaced by the server's address when an authorized address is fetched,
	 * and it is used for share requests and the share popup.
	 */
	private String url = "";
	/**
	 * Set from html_canback; when true, a "-1" return target closes the screen instead of stepping
	 * back.
	 */
	private boolean canback = false;
	/**
	 * Set from html_end; when true, a "-1" return target always closes the screen.
	 */
	private boolean htmlend = false;
	/**
	 * False only while a share the user asked for is waiting on share info, so that shareCallback
	 * opens the popup when the info arrives.
	 */
	private boolean shareNot = true;
	private VboxApiClient api;
	private NoticeItem item;
	/**
	 * Return target set by a title-change link and read by the next back press; an empty value
	 * means plain web-history navigation.
	 */
	private String currentUrl = "";
	private String currentType = "";
	
	/**
	 * 绑定界面，并为填充界面默认赋值
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_back_password);
		setArgument();
		initWebView();
	}
	
	/**
	 * 获取界面的根视图
	 * @param activity 需要获取根视图的activity
	 * @return 返回对应的根视图
	 */
	public static View getContentView(Activity activity) { 
        // android.R.id.content holds the layout set with setContentView, so child 0 is this
        // screen's root view, which serves as the share popup's anchor.
        FrameLayout layout = (FrameLayout) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content); 
        return layout.getChildAt(0); 
	}
	
	/**
	 * 设置界面内容，并为填充内容赋值
	 */
	private void setArgument() {
		backPassword = (ImageView) findViewById(R.id.activity_title_back);
		share = (ImageView) findViewById(R.id.activity_activity_share);
		title = (TextView) findViewById(R.id.activity_title);
		backPassword.setOnClickListener(this);
		share.setOnClickListener(this);
		// The intent must carry extras, because getExtras() is dereferenced directly; a missing
		// flag defaults to false.
		url = getIntent().getExtras().getString("html_url");
		canback = getIntent().getExtras().getBoolean("html_canback", false);
		htmlend = getIntent().getExtras().getBoolean("html_end", false);
	}
	
	/**
	 * 初始化webview
	 */
	private void initWebView(){
		webView = (WebView) findViewById(R.id.back_password);
		api = new VboxApiClient();
		// Share info is requested up front, and shareCallback caches it in item.
		api.requestShareInfo("1", url, shareCallback);
		// An address that is not http or https loads nothing here.
		if (url.startsWith("http://")||url.startsWith("https://")) {
			try {
				Uri uri = Uri.parse(url);
				// The share button shows only when the address's query has share=1.
				String isShareUrl = uri.getQueryParameter("share");
				String unused = uri.getQueryParameter("");
				if ("1".equals(isShareUrl)) {
					share.setVisibility(View.VISIBLE);
				}else{
					share.setVisibility(View.INVISIBLE);
				}
				if ("1".equals(unused)) {
					// On this path the page waits for callback, which loads the address the server
					// returns.
					showLoadingDialog(0);
					api.requestAuthUrl(url, callback);
				}else{
					loadWebPage(url);
				}
			} catch (Exception e) {
				loadWebPage(url);
			}
		}
	}
	
	/**
	 * webview加载的主体内容
	 */
	@SuppressLint("NewApi") 
	private void loadWebPage(String weburl){
		// Settings are applied on every call, because a back press can also load a return target
		// through this method.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 隐藏浏览器自带的放大、缩小button
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		
		// Pages receive the default user agent with a client suffix appended.
		String legacyUserAgent = webSettings.getUserAgentString();   
		String newUserAgent = legacyUserAgent + " DingDong/3.1.2.251";  
		webView.getSettings().setUserAgentString(newUserAgent);
		
		webView.setWebViewClient(webViewClient);
		webView.requestFocusFromTouch();
		webView.setWebChromeClient(chromeClient);
		webView.loadUrl(weburl);
	}
	
	/**
	 * 响应点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_back:
			handleBackOrClose();
			break;
		case R.id.activity_activity_share:
			// If share info is already cached, the popup opens at once. Otherwise shareNot is
			// cleared so that the answer to this request opens it.
			if (item != null) {
				share(item);
			}else{
				shareNot = false;
				api.requestShareInfo("1", url, shareCallback);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重写按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and sent through the same logic as the title's back
		// button.
		if (keyCode==KeyEvent.KEYCODE_BACK) {   
			handleBackOrClose();
			return true;
		}   
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 点击分享
	 */
	private void share(final NoticeItem item){
		// The popup opens whether or not the image loads; if the load fails, it opens with no
		// bitmap.
		ImageLoader.loadBitmap(item.imgUrl, getBaseContext(),new BaseBitmapDataSubscriber() {  
	        @Override
	        protected void onNewResultImpl(final Bitmap bitmap) {  
	        	new SharePopup(BackPasswordActivity.this, url, bitmap, item).
				show(getContentView(BackPasswordActivity.this), ChatApplication.weiboApi, ChatApplication.wxApi);
	        }  
	        
	        @Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
	        	new SharePopup(BackPasswordActivity.this, url, null, item).
				show(getContentView(BackPasswordActivity.this), ChatApplication.weiboApi, ChatApplication.wxApi);
			}
	    });
	}
	
	/**
	 * 返回按钮事件
	 */
	private void handleBackOrClose(){
			// A "-1" target defers to the intent flags. html_end closes the screen, and so does
			// html_canback; with neither flag set, the page steps back through web history until
			// none is left.
			if (StringUtils.equals(currentUrl, "-1")) {
				if (htmlend) {
					finish();
				}else if (!canback) {
					if (webView.canGoBack()) {
						webView.goBack();
					}else{
						finish();
					}
				}else{
					finish();
				}
			}else if(StringUtils.isEmpty(currentUrl)){
				// With no target, the page steps back through web history and closes the screen
				// once there is none left.
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					finish();
				}
			}else{
				// Any other target is either "exitWebView", which closes the screen, or an address
				// to load. It is used once and then cleared: for returnUrl=X, the first back press
				// loads X and the second steps back through history.
				if (StringUtils.equals(currentUrl, "exitWebView")) {
					finish();
				}else{
					loadWebPage(currentUrl);
				}
				currentUrl = "";
			}
	}
	
	/**
	 * webchromeclient监听网页标题
	 */
	private WebChromeClient chromeClient = new WebChromeClient(){
	  	@Override
		public void onReceivedTitle(WebView view, String s) {
			super.onReceivedTitle(view, s);
			LogUtil.info("",  "title = " + s);
			// A blank page title keeps the current title, which may have come from a title-change
			// link.
			if (StringUtils.isNotBlank(s)) {
				title.setText(s);
			}
		}
	};
	
	/**
	 * webviewclient监听webview界面的变化
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		/**
		 * 拦截网页内的跳转
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result=false;
			LogUtil.info("",  "url = " + url);
			// The return link (openmyapp.care) is taken with the web links, where its status and
			// token are read.
			if (!url.startsWith("http://")&&!url.startsWith("https://")&&!url.startsWith("openmyapp.care")) {
				// The back link and the result-code-5 link close the screen. The title, share and
				// other custom links return true, so the view does not load them itself.
				if (url.startsWith("linglong://back")){
					finish();
				}else if(url.startsWith("linglong://event?type=titlechange")){
					try {
						Uri uri = Uri.parse(url);
						String titletext = uri.getQueryParameter("title");
						// returnUrl becomes the target for the next back press; handleBackOrClose
						// reads it.
						currentUrl = uri.getQueryParameter("returnUrl");
						if (StringUtils.isNotBlank(titletext)) {
							title.setText(titletext);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					result=true;
				}else if(url.startsWith("linglong://event?type=a2expired")){
					// The caller receives result code 5 for this link before the screen closes.
					setResult(5);
					finish();
				}else if(url.startsWith("linglong://event?type=share")){
					if (item != null) {
						share(item);
					}else{
						shareNot = false;
						api.requestShareInfo("1", BackPasswordActivity.this.url, shareCallback);
					}
					result=true;
				}else{
					// Unknown schemes go to whichever app handles them. If none can be started, a
					// download listener is set instead, and it opens downloads the same way.
					try {
						webView.setDownloadListener(null);
		                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		                startActivity(i);
		                result=true;
					} catch (Exception e) {
							webView.setDownloadListener(new DownloadListener() {
				                @Override
				                public void onDownloadStart(String url, String userAgent,
				                                            String contentDisposition, String mimetype, long contentLength) {
				                	Uri uri = Uri.parse(url);
				                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
				                    startActivity(i);
				                }
				            });
				            result=true;
					}
				}
			}else {
				try {
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					if (scheme.equals("openmyapp.care")) {
						String isSuccess = uri.getQueryParameter("status");
						String token = null;
						// The token is read only when status is "true"; a missing status makes
						// equals throw, which ends in the same failure toast.
						if(isSuccess.equals("true")){
							token = uri.getQueryParameter("token");
						}	
						if (!TextUtils.isEmpty(token)) {
							backToApp(token);
						}else {
							ToastUtil.showToast(R.string.account_failed);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(R.string.account_failed);
				}
				// Web links, the return link included, are loaded into this view explicitly.
				view.loadUrl(url);
			}
			return result;
		};
	};
	
	/**
	 * 请求要加载的网页地址
	 */
	VboxApiClient.ResponseCallback<UrlResult> callback = new VboxApiClient.ResponseCallback<UrlResult>() {
		@Override
		public void onSuccess(ResponseWrapper<UrlResult> result) {
			dismissDialog();
			if (result != null&&result.respParam!=null) {
				// The server's address replaces url, so later share requests and the share popup
				// use it.
				url = result.respParam.url;
				loadWebPage(url);
			}
		}

		@Override
		public void onResult(ResponseWrapper<UrlResult> result) {
			dismissDialog();
			// A non-success answer loads no page; only this toast is shown.
			ToastUtil.showToast(getString(R.string.auth_fail));
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	
	/**
	 * 请求分享参数
	 */
	VboxApiClient.ResponseCallback<ShareInfoResponse> shareCallback = new VboxApiClient.ResponseCallback<ShareInfoResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<ShareInfoResponse> result) {
			if (result != null&&result.respParam!=null) {
				// When shareNot is true, this is the up-front fetch, which only caches item. When
				// it is false, a share is waiting, so the flag is reset and the popup opens.
				if (shareNot) {
					item = result.respParam.shareInfo;
				}else {
					shareNot = true;
					item = result.respParam.shareInfo;
					share(item);
				}
			}
		}

		// Non-success and error answers are ignored, so item stays unset and the next share tap
		// requests again.
		@Override
		public void onResult(ResponseWrapper<ShareInfoResponse> result) {
		}

		@Override
		public void onError(VolleyError volleyError) {
		}
	};
	
	/**
	 * 用网页返回的token回到应用
	 * @param token 网页返回的token
	 */
	private void backToApp(String token) {
		// On success the screen closes; on error or failure the message is shown and the page
		// stays open.
		ClientInfoHelper.getLoginHelper().h5BackToApp(token, new OnCommonCallback(){
            @Override
            public void onSuccess() {
            	ToastUtil.showToast(R.string.success);
            	BackPasswordActivity.this.finish();
            }
            @Override
            public void onError(String s) {
            	ToastUtil.showToast(s);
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
    	// FlowerCollector receives each resume of this screen, paired with the pause in onPause.
    	FlowerCollector.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	FlowerCollector.onPause(this);
    }
}
