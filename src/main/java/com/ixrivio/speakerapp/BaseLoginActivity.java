/*
 * Login screen base that offers four third-party sign-in routes: JD, WeChat, QQ and Weibo. Each
 * route gets credentials from its SDK and passes them, with a type code, to
 * networkService.requestThirdPartyLogin, and every route shares loginCallback. On success
 * loginCallback stores the account in AccountManager, RecentDeviceCache and VboxPrefs. It then
 * either finishes with result 6 or requests the device detail list, whose vboxCallback picks the
 * next screen. Subclasses reshape the layout through the protected helpers, which need onCreate to
 * have bound the views first, and onActivityResult hands SDK results back to Weibo SSO and QQ.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.sunflower.entity.UserEntity;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.WeiboUser;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.JdLoginManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixrivio.speakerapp.image.TokenStore;
import com.ixrivio.speakerapp.message.MessageCenter;
import com.ixrivio.speakerapp.wxapi.WxAuthHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseLoginActivity extends BaseActivity {
	/**
	 * When true, a successful login sets result 6 and finishes this screen instead of requesting
	 * the device list, so it must be set before any login completes.
	 */
	public boolean finishOnLogin = false;
	private LinearLayout mainLayout;
	private LinearLayout thirdPartyLayout;
	private LinearLayout contentLayout;
	private View leftLine;
	private View rightLine;
	private TextView tipText;
	private ImageView jdLoginButton;
	private ImageView weixinLoginButton;
	private ImageView qqLoginButton;
	private ImageView weiboLoginButton;
	/**
	 * Created in initSdks and used by all four login routes and by loginCallback to chain the
	 * device-list request.
	 */
	private VboxApiClient networkService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_login_layout);
		initViews();
		// Runs after initViews so the SDK objects and networkService exist before any login button
		// can be tapped.
		initSdks();
	}

	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.base_login_main_layout);
		thirdPartyLayout = (LinearLayout) findViewById(R.id.base_login_third_layout);
		contentLayout = (LinearLayout) findViewById(R.id.base_login_layout);
		leftLine = findViewById(R.id.base_login_left_line);
		rightLine = findViewById(R.id.base_login_right_line);
		tipText = (TextView) findViewById(R.id.base_login_tip_text);
		jdLoginButton = (ImageView) findViewById(R.id.jd_login);
		jdLoginButton.setOnClickListener(loginClickListener);
		weixinLoginButton = (ImageView) findViewById(R.id.weixin_login);
		weixinLoginButton.setOnClickListener(loginClickListener);
		qqLoginButton = (ImageView) findViewById(R.id.qq_login);
		qqLoginButton.setOnClickListener(loginClickListener);
		weiboLoginButton = (ImageView) findViewById(R.id.weibo_login);
		weiboLoginButton.setOnClickListener(loginClickListener);
	}

	/**
	 * Builds the Weibo AuthInfo with its permission scope list, the Tencent instance used by
	 * loginWithQq, the WeChat API shared through ChatApplication, and the HTTP client.
	 */
	private void initSdks() {
		// 微博
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.speaker.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// QQ
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// 微信
		wxApi = ChatApplication.wxApi;
		// 网络
		networkService = new VboxApiClient();
	}

	protected void hideThirdPartyLayout() {
		thirdPartyLayout.setVisibility(View.GONE);
	}

	protected void setMainBackground(int res) {
		mainLayout.setBackgroundResource(res);
	}

	/**
	 * Despite its name this sets no audio. It applies one color to both divider lines and the tip
	 * text.
	 */
	protected void setVolume(int color) {
		leftLine.setBackgroundColor(color);
		rightLine.setBackgroundColor(color);
		tipText.setTextColor(color);
	}

	/**
	 * Each call appends another child filling the content container. Calling it twice stacks two
	 * views, and nothing is removed first.
	 */
	protected void addContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		contentLayout.addView(view, lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the cloud manager's autoConnect flag, so it stays off while this
		// screen is showing. vboxCallback clears it again before opening FindVboxActivity.
		CloudCommandManager.getInstance().autoConnect = false;

		FlowerCollector.onResume(BaseLoginActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(BaseLoginActivity.this);
	}

	/**
	 * All four buttons share this listener and are told apart by view id. Any other id is ignored.
	 */
	View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.weibo_login:
				loginWithWeibo();
				break;
			case R.id.qq_login:
				loginWithQq();
				break;
			case R.id.weixin_login:
				loginWithWeixin();
				break;
			case R.id.jd_login:
				loginWithJd();
				break;
			default:
				break;

			}
		}
	};

	private void loginWithJd() {
		// When the stored flag is "0", the JD login manager handles sign-in and reports back
		// through jdLoginListener. Any other value, including null, opens the phone/JD login
		// screen directly.
		if ("0".equals(VboxPrefs.getInstance().getForbidJdapp())) {
			JdLoginManager.getInstance().addListener(jdLoginListener);
			JdLoginManager.getInstance().startLogin();
		} else {
			Intent phoneLoginIntent = new Intent(BaseLoginActivity.this,
					PhoneAndJDLoginActivity.class);
			phoneLoginIntent.putExtra("login_type", "jd");
			startActivity(phoneLoginIntent);
		}
	}

	/**
	 * A required and an expired session are handled the same way, by opening the phone/JD login
	 * screen. Only onCredentialReady reaches the server.
	 */
	private JdLoginManager.JdLoginListener jdLoginListener = new JdLoginManager.JdLoginListener() {

		@Override
		public void onLoginRequired() {
			Intent phoneLoginIntent = new Intent(BaseLoginActivity.this,
					PhoneAndJDLoginActivity.class);
			phoneLoginIntent.putExtra("login_type", "jd");
			startActivity(phoneLoginIntent);

		}

		@Override
		public void onLoginExpired() {
			Intent phoneLoginIntent = new Intent(BaseLoginActivity.this,
					PhoneAndJDLoginActivity.class);
			phoneLoginIntent.putExtra("login_type", "jd");
			startActivity(phoneLoginIntent);
		}

		@Override
		public void onCredentialReady(String accessToken, String refreshToken) {
			// The loading dialog shown here is dismissed by dismissDialog in loginCallback's
			// onResult or onError, or in vboxCallback. JD credentials are sent as type "4" with
			// the access token before the refresh token.
			showLoadingDialog(0);
			networkService.requestThirdPartyLogin("4", accessToken, refreshToken, "", "",
					"", loginCallback);
		}
	};

	// ----------------------------------------微信登录-------------------------------------------------
	private IWXAPI wxApi;

	private void loginWithWeixin() {
		// Without the WeChat app installed, no auth request is sent and only a toast appears.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtil.showToast(R.string.uninstall_wx_app);
		} else {
			// The listener must be registered on the shared WxAuthHelper before sendReq, so the
			// authorization reply has somewhere to go. A later call replaces it.
			WxAuthHelper.getInstance().setListener(
					new WxAuthHelper.LoginListener() {

						@Override
						public void onLogin(final String accessToken,
								final String openId,
								final String refreshToken) {
							// The server call is posted to the UI thread whatever thread delivers
							// onLogin. WeChat is sent as type "1" in the order access token,
							// openId, refresh token.
							BaseLoginActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											networkService.requestThirdPartyLogin("1",
													accessToken, openId,
													refreshToken, "", "",
													loginCallback);
										}
									});

						}
					});
			final SendAuth.Req req = new SendAuth.Req();
			// The scope asks for user-info authorization. The state string travels with the
			// request.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);
		}
	}

	// ----------------------------------------QQ登录-------------------------------------------------
	private class QqLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object counts as failure. Anything else goes to the
			// onLoginData hook, which does nothing unless overridden as in qqListener.
			if (null == response) {
				ToastUtil.showToast(R.string.failed);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastUtil.showToast(R.string.failed);
				return;
			}
			onLoginData((JSONObject) response);
		}

		protected void onLoginData(JSONObject response) {

		}

		@Override
		public void onError(UiError e) {
			ToastUtil.showToast(R.string.failed);
		}

		@Override
		public void onCancel() {
			ToastUtil.showToast(R.string.cancel);
		}

	}

	private Tencent tencent;
	/**
	 * The same listener serves the login call and the onActivityResultData routing, so both paths
	 * end in handleQqLoginResult.
	 */
	IUiListener qqListener = new QqLoginListener() {
		@Override
		protected void onLoginData(JSONObject response) {
			handleQqLoginResult(response);
		}
	};

	private void loginWithQq() {
		tencent.login(this, "all", qqListener);
	}

	/**
	 * Reads the token, expiry and openid. getString throws if a key is missing, and the catch then
	 * drops the login silently. QQ is sent as type "3" with openId before the access token. The
	 * Tencent session is updated only when all three values are non-empty, and only after the
	 * server request has been issued.
	 */
	private void handleQqLoginResult(JSONObject response) {
		try {
			String accessToken = response.getString("access_token");
			String expiresIn = response.getString("expires_in");
			String openId = response.getString("openid");
			networkService.requestThirdPartyLogin("3", openId, accessToken, "", "", "",
					loginCallback);
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
					&& !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(accessToken, expiresIn);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shared result handler for all four third-party routes. It records the account and then hands
	 * off either to finish() or to vboxCallback.
	 */
	VboxApiClient.ResponseCallback<UserInfoResponse> loginCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
			/* 判断操作结果 */
			if (response != null && response.respParam != null) {
				VboxPrefs.getInstance().setPhoneLogin(false);
				if (response.respParam.userProfiles != null) {

					AccountManager.getInstance().setDevices(response.respParam.userProfiles);
				}
				// The recent-account entry comes from userBaseInfo when it is present. Otherwise
				// it comes from the first element of userProfiles. For example, with userBaseInfo
				// null and userProfiles [A, B], the profile and the stored user id are A's. With
				// neither present, no entry is added.
				if (response.respParam.userBaseInfo != null) {
					UserInfo userInfo = response.respParam.userBaseInfo;
					String userId = userInfo.userId;
					UserProfile userProfile = new UserProfile();
					MessageCenter.getInstance().onMessageEvent("1");
					userProfile.setLoginAccount(userInfo.openId);
					userProfile.setUserAccount(userInfo.nickname);// 昵称
					userProfile.setHeadImg(userInfo.imgUrl);
					userProfile.setUserId(userId);
					RecentDeviceCache.getInstance().addDevice(userProfile);
					VboxPrefs.getInstance().setJdUserId(userId);

				} else if (response.respParam.userProfiles != null && !response.respParam.userProfiles.isEmpty()) {
					UserInfo userInfo = response.respParam.userProfiles.get(0);
					String userId = userInfo.userId;
					UserProfile userProfile = new UserProfile();
					MessageCenter.getInstance().onMessageEvent("1");
					userProfile.setLoginAccount(userInfo.openId);
					userProfile.setUserAccount(userInfo.nickname);// 昵称
					userProfile.setHeadImg(userInfo.imgUrl);
					userProfile.setUserId(userId);
					RecentDeviceCache.getInstance().addDevice(userProfile);
					VboxPrefs.getInstance().setJdUserId(userId);

				}

				// Result code 6 goes back to the caller. Otherwise the device-detail request
				// continues the flow, and the loading dialog stays up until vboxCallback dismisses
				// it.
				if (finishOnLogin) {
					setResult(6);
					finish();
				} else {
					networkService.requestDetailList(vboxCallback);
				}
				// The analytics user binding needs both userBaseInfo and a non-empty profile list,
				// and it takes the name from the first profile.
				if (response.respParam.userBaseInfo != null && response.respParam.userProfiles != null
						&& !response.respParam.userProfiles.isEmpty()) {
					UserInfo data = response.respParam.userProfiles.get(0);
					UserEntity ent = new UserEntity();
					ent.uType = "1";
					ent.setUtype("0");
					ent.setuId("");
					ent.setuMail("");
					ent.setuName(data.nickname);
					ent.setUNumber("");
					FlowerCollector.bindUser(BaseLoginActivity.this,
							FlowerCollector.UserState.Login, ent);
				}

			}
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> result) {
			// Dismisses the loading dialog and shows the server's message when the response
			// carries one.
			dismissDialog();
			if (result != null && result.respBase != null && result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	/**
	 * Decides where the user goes after login, based on the device details and the locally
	 * available devices.
	 */
	VboxApiClient.ResponseCallback<DetailListData> vboxCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
		@Override
		public void onSuccess(ResponseWrapper<DetailListData> response) {
			dismissDialog();
			// With a non-empty details list, only entries whose publishVersion passes matchesCodeN
			// are kept. For example, details [X, Y] where only X matches gives [X], which opens
			// VBOXMainActivity and finishes.
			if (response != null && response.respParam != null && response.respParam.details != null
					&& !response.respParam.details.isEmpty()) {
				PhoneAndJDLoginActivity.isCreated = false;
				List<VboxAccountInfo> listData = response.respParam.details;
				List<VboxAccountInfo> tempList = new ArrayList<VboxAccountInfo>();
				for (VboxAccountInfo vboxAccountInfo : listData) {
					if (DeviceSkinManager.getInstance().matchesCodeN(
							vboxAccountInfo.publishVersion))
						tempList.add(vboxAccountInfo);
				}

				if (tempList.size() > 0) {
					Intent intent = new Intent(BaseLoginActivity.this,
							VBOXMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					// With no matching entries, zero available local devices leads to network
					// setup, flagged by loginExtra, and this screen finishes. Otherwise
					// FindVboxActivity opens with back disabled, and this screen is not finished.
					if (CloudCommandManager.getInstance()
							.getAvailableLocalDevices().size() < 1) {
						Intent intent = new Intent(BaseLoginActivity.this,
								YouthLinkNetStart.class);
						intent.putExtra(YouthLinkNetStart.loginExtra, true);
						startActivity(intent);
						finish();
					} else {
						CloudCommandManager.getInstance().autoConnect = false;
						Intent intent = new Intent(BaseLoginActivity.this,
								FindVboxActivity.class);
						intent.putExtra("canback", false);
						startActivity(intent);
					}
				}
			} else {
				// With an empty or missing details list, a reconnect is attempted from the stored
				// vbox name and id, but only when the cloud link is down and a JD user id was
				// saved by loginCallback. The same local-device branch then chooses the screen.
				if (CloudCommandManager.getInstance().getConnectState() != CloudConnector.CloudConnectState.Connected) {
					String jdId = VboxPrefs.getInstance().getJdUserId();
					if (StringUtils.isNotEmpty(jdId)) {
						CloudCommandManager.getInstance().connectDevice(
								VboxPrefs.getInstance().getLinkVboxName(false),
								VboxPrefs.getInstance().getNowLinkVboxId(),
								jdId, false);
					}
				}
				if (CloudCommandManager.getInstance()
						.getAvailableLocalDevices().size() < 1) {
					Intent intent = new Intent(BaseLoginActivity.this,
							YouthLinkNetStart.class);
					intent.putExtra(YouthLinkNetStart.loginExtra, true);
					startActivity(intent);
					finish();
				} else {
					CloudCommandManager.getInstance().autoConnect = false;
					Intent intent = new Intent(BaseLoginActivity.this,
							FindVboxActivity.class);
					intent.putExtra("canback", false);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<DetailListData> result) {
			dismissDialog();
			// Same screen choice as onSuccess, except the network-setup intent carries no
			// loginExtra flag.
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				Intent intent = new Intent(BaseLoginActivity.this,
						YouthLinkNetStart.class);
				startActivity(intent);
				finish();
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(BaseLoginActivity.this,
						FindVboxActivity.class);
				intent.putExtra("canback", false);
				startActivity(intent);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	// ---------------------------------------微博登录--------------------------
	// 授权接口
	private SsoHandler ssoHandler;
	// AuthInfo对象用于SSO登陆与access token的获取
	private AuthInfo authInfo;
	// Authorize接口Access Token
	private Oauth2AccessToken accessToken;
	// 用户信息接口
	private UsersAPI usersApi;

	/**
	 * A new SsoHandler is made on each tap and kept in the field, because onActivityResult must
	 * forward the SSO result to this same instance.
	 */
	private void loginWithWeibo() {
		ssoHandler = new SsoHandler(BaseLoginActivity.this, authInfo);

		if (ssoHandler != null) {
			ssoHandler.authorize(new WeiboLoginListener());
		}
	}

	private RequestListener weiboRequestListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response is skipped. Failures are only logged.
			if (!TextUtils.isEmpty(response)) {
				// 解析用户信息
				WeiboUser user = JsonUtils.fromJson(response, WeiboUser.class);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.debug("jdoe", "WeiboException : " + e.getMessage());
		}
	};

	/**
	 * Reads back the token that WeiboLoginListener has just saved. The token's uid must be numeric
	 * text, because parseLong throws otherwise.
	 */
	private void fetchWeiboUser() {
		// 获取用户信息接口
		accessToken = TokenStore.getToken(getApplicationContext());
		usersApi = new UsersAPI(BaseLoginActivity.this, "YOUR_WEIBO_APP_KEY",
				accessToken);
		Long uid = Long.parseLong(accessToken.getUid());
		usersApi.show(uid, weiboRequestListener);
	}

	/**
	 * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后，才会执行这里的回调。
	 */
	private class WeiboLoginListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// Weibo is sent as type "2" with uid, token and refresh token. The token is saved and
			// the user profile fetched only when the session is valid.
			networkService.requestThirdPartyLogin("2", accessToken.getUid(),
					accessToken.getToken(), accessToken.getRefreshToken(), "",
					"", loginCallback);
			if (accessToken != null && accessToken.isSessionValid()) {
				TokenStore.saveToken(getApplicationContext(), accessToken);
				fetchWeiboUser();
			}

		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtil.showToast(e.getMessage());

		}

		@Override
		public void onCancel() {
			ToastUtil.showToast(R.string.cancel);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 微博回调
		if (ssoHandler != null) {
			// Once a Weibo login has been started, every activity result passes through the SSO
			// handler.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ回调
		if (requestCode == 11101
				|| requestCode == 10102) {
			// Results with either of these two request codes go to the Tencent SDK, which reports
			// through qqListener.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqListener);
		}
	}
}
