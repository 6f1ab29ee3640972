/*
 * Sets up the application process: onCreate starts the map, analytics, request, image and sharing
 * SDKs, the crash handler and the speech utility, and it requests the client configuration, which
 * configCallback applies. initSdk builds the login helper lazily, only once, from a fixed
 * ClientInfo, and getLoginHelper triggers it on demand. Static fields share the instance, context
 * and user info across the app. Single refresh and selection listeners and a list of state
 * listeners let screens notify one another through this object.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.android.volley.VolleyError;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.app.BaseApplication;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.android.http.msc.UserInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.FlagHolder;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ClientConfigResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayPosition;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.model.ClientInfo;

public class ChatApplication extends BaseApplication {
	
	/**
	 * Set in onCreate; initSdk dereferences it, so initSdk may only run after onCreate.
	 */
	public static ChatApplication instance;

	public boolean isRunning = false;

	public boolean autoLogin = true;
	public static String channelId = "3";
	public static boolean isDebug = false;
	public static boolean testMode = false;
	public String sessionId;
	public static IWeiboShareAPI weiboApi;
	public static IWXAPI wxApi;
	public static int timeoutSeconds = 30;
	/**
	 * Makes initSdk run its setup only once per process.
	 */
	private static boolean isInited = false;
	private static Context appContext;
	/**
	 * Built on first use by getClientInfo.
	 */
	private static ClientInfo clientInfo = null;
	/** The user and device description sent with speech-service requests; built in onCreate. */
	public static UserInfo userInfo;
	/** Number of the column the find page shows first. */
	public String currentColumnNo;
	
	private RefreshListener refreshListener = null;
	private List<StateListener> stateListeners = new ArrayList<StateListener>();
	private SelectionListener selectionListener;


	@Override
	public void onTerminate() {
		// Status code 4 goes with the terminate event, and initSdk sends 1; there is nothing to
		// report before initSdk has set loginHelper.
		if (loginHelper != null) {
			loginHelper.reportAppStatus((byte) 4);
		}
		super.onTerminate();
	}

	/**
	 * Created when the Application is constructed on the main thread, so its posts run on the main
	 * looper; restartApp uses it.
	 */
	public Handler handler = new Handler();

	private static WJLoginHelper loginHelper;;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so the secondary dex files load before onCreate touches
		// their classes.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must be set before the crash handler, which is given getAppContext.
		appContext = getApplicationContext();
		SDKInitializer.initialize(this);
		FlowerCollector.setCaptureUncaughtException(true);
		FlowerCollector.setDebugMode(false);
		FlowerCollector.setCollectWfEnable(true);
		// Defaults are applied and the base URL set before any request, so the client config
		// request below has a server to call; the reply later passes through applyServerConfig.
		ServerConfigLoader.applyDefaults();
		ServerUrls.updateBaseUrl();
		RequestManager.init(getApplicationContext());
		initSocialSdks(this);
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(getAppContext()));
		initSocialSdks(getApplicationContext());
		utilHelper = new FlagHolder();

	
		VboxApiClient requestManager = new VboxApiClient();
		requestManager.requestClientConfig(configCallback);
		org.b.c_2.a_2.a(this);
		org.b.c_2.a_2.a(false);

		SpeechUtility.createUtility(
				this,
				new StringBuffer().append("appid=").append(
						"YOUR_IFLYTEK_APPID").append(",").append(
						"server_url=").append("http://vbox.openspeech.cn/index.htm").append(
						",").toString());
		// Both stay null until this point, so code running before onCreate finishes sees null.
		userInfo = new UserInfo();
		responseMap = new HashMap<String, PlayPosition>();
	}
	
	/**
	 * Maps string keys to PlayPosition values; null until onCreate creates it.
	 */
	public static Map<String, PlayPosition> responseMap = null;
	

	VboxApiClient.ResponseCallback<ClientConfigResponse> configCallback = new VboxApiClient.ResponseCallback<ClientConfigResponse>() {
		// A non-success reply is only logged and an error is ignored, so the defaults stay in
		// force.
		@Override
		public void onResult(ResponseWrapper<ClientConfigResponse> output) {
			LogUtil.debug("zpp", "config_fail");
		}

		@Override
		public void onSuccess(ResponseWrapper<ClientConfigResponse> output) {
			if (output != null && output.respParam != null) {
				String config = output.respParam.clientConfig;
				LogUtil.debug("zpp", "config_succ：" + config);
				ServerConfigLoader.applyServerConfig(config);
			}

		}

		@Override
		public void onError(VolleyError error) {
		}
	};

	private void initSocialSdks(Context c) {
		// Sets up the image loader and creates the share API objects, registering the one that
		// needs it.
		ImageLoader.getInstance();
		ImageLoader.init(c);
    	weiboApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
    	weiboApi.registerApp();
    	wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");

	}
	
	/**
	 * The first call marks the setup done, builds ClientInfo, creates the helper in product mode,
	 * creates a GUID and reports status 1; later calls do nothing.
	 */
	public static void initSdk() {
		if(!isInited){
			isInited = true;
			appContext = ChatApplication.instance.getApplicationContext();
			getClientInfo();
			loginHelper = new WJLoginHelper(appContext, clientInfo);
			loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
			loginHelper.createGuid();
			loginHelper.reportAppStatus((byte) 1);
		}
	}
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * The login helper built by initSdk; initSdk runs first when it has not run yet.
	 */
	public static WJLoginHelper getLoginHelper() {
		initSdk();
		return loginHelper;
	}

	/**
	 * Double-checked creation under the class lock; all fields are fixed values.
	 */
	public static ClientInfo getClientInfo() {
		if (clientInfo == null) {
			synchronized (ChatApplication.class) {
				if (clientInfo == null) {
					clientInfo = new ClientInfo();
					clientInfo.setDwAppID((short) 143);
					clientInfo.setClientType("android");
					clientInfo.setOsVer("4.2.2");
					clientInfo.setDwAppClientVer("1.0.0.0");
					clientInfo.setScreen("800*600");
					clientInfo.setAppName("test");
					clientInfo.setArea("SHA");
					clientInfo.setUuid("12345678898989999");
					clientInfo.setDwGetSig(1);
				}
			}
		}
		return clientInfo;
	}

	public FlagHolder utilHelper;

	public interface RefreshListener {
		public abstract void onRefresh();
	}

	public interface StateListener {
		public abstract void onStateChanged();
	}
	
	/**
	 * 选择监听器
	 */
	public interface SelectionListener {
		public abstract void onSelected(int index);
	}
	
	/**
	 * Only one selection listener is held; setting a new one replaces the old.
	 */
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void notifySelected(int index) {
		if (selectionListener != null) {
			selectionListener.onSelected(index);
		}
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Does nothing when no listener is registered; used after a speaker is deleted.
	 */
	public void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * The same listener added twice is notified twice.
	 */
	public void addStateListener(StateListener listener) {
		stateListeners.add(listener);
	}

	public void removeStateListener(StateListener listener) {
		// Removes only the first occurrence.
		if (stateListeners.contains(listener))
			stateListeners.remove(listener);
	}

	public void notifyStateListeners() {
		if (stateListeners != null && stateListeners.size() > 0) {
			// Listeners must not add or remove listeners inside onStateChanged, since the for-each
			// would throw ConcurrentModificationException.
			for (StateListener listener : stateListeners) {
				listener.onStateChanged();
			}
		}
	}
	public void restartApp() {
		// After 300 ms on the main handler, kills this process and exits.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}, 300L);
	}
}
