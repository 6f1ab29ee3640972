/*
 * Fetches run-time server configuration and applies it. sendRequest builds an AreaVersionRequest
 * from the stored province and one version entry from the app's version name, wraps it in an
 * ApiRequest and queues it as a VboxRequest through RequestManager. On success the reply's timeout
 * setting goes into ChatApplication and its encrypted base URL into VboxPrefs, after which the API
 * base URL is refreshed. Failures and Volley errors are ignored, so the previous configuration
 * stays in place.
 */
package com.iflytek.vbox.embedded.network.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AreaVersionRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestHeader;
import com.iflytek.vbox.embedded.network.http.entity.request.VersionInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.ServerConfig;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

public class ServerRequestManager {
	private static ServerRequestManager instance = null;
	public boolean busy = false;

	private ServerRequestManager() {
	}

	/**
	 * Lazy singleton: the instance is created on first call, and this method itself is not
	 * synchronized, only sendRequest is.
	 */
	public static ServerRequestManager getInstance() {
		if (instance == null) {
			instance = new ServerRequestManager();
		}
		return instance;
	}

	/**
	 * 发送获取配置的请求
	 * @param configRequestUrl
	 */
	public synchronized void sendRequest(String configRequestUrl) {
		RequestHeader requestHeader = new RequestHeader(
				"", VboxPrefs.getInstance().getVboxAreaProvince(), "");
		List<VersionInfo> versionInfo = new ArrayList<VersionInfo>();
		// The app's version name, after stripNonDigits, is paired with the fixed first argument
		// "4" in the single VersionInfo entry.
		versionInfo.add(new VersionInfo("4", StringUtils
				.stripNonDigits(AppUtils.getVersionName(
						ChatApplication.getAppContext(), false))));
		AreaVersionRequest areaVersionRequest = new AreaVersionRequest(
				requestHeader, versionInfo);
		ApiRequest<AreaVersionRequest> request = new ApiRequest<>(
				areaVersionRequest);
		String url = ServerUrls.getRunConfigUrl(configRequestUrl);
		ResultResponseListener.Callback<ResponseWrapper<ServerConfig>> callback = new ResultResponseListener.Callback<ResponseWrapper<ServerConfig>>() {
			@Override
			public void onSuccess(ResponseWrapper<ServerConfig> response) {
				if (response != null && response.respParam != null && response.respParam.timeoutConfig != null) {
					// Only overwritten when the reply carries a timeoutConfig; otherwise the
					// current value is kept.
					ChatApplication.timeoutSeconds = response.respParam.timeoutConfig.seconds;
				}
				if (response != null && response.respParam != null) {
					LogUtil.debug("zpp_jm",response.respParam.encryptBaseUrl+"");
					// Stored whenever respParam exists, even if encryptBaseUrl is null, and stored
					// before updateApiBaseUrl runs, so the refresh happens after the new value is
					// in prefs.
					VboxPrefs.getInstance().setEncryptBaseUrl(response.respParam.encryptBaseUrl);
					ServerUrls.updateApiBaseUrl();
				}
			}

			@Override
			public void onFailure(ResponseWrapper<ServerConfig> response) {

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
		TypeToken<ResponseWrapper<ServerConfig>> typeToken = new TypeToken<ResponseWrapper<ServerConfig>>() {
		};
		ResultResponseListener<ServerConfig> listener = new ResultResponseListener<>(
				callback);

		VboxRequest<ServerConfig> vboxRequest = null;

		// The five-argument constructor turns encryption on, so this request carries t and m query
		// parameters and an encrypted body.
		vboxRequest = new VboxRequest<ServerConfig>(url, request, listener,
				errorListener, typeToken);
		RequestManager.add(vboxRequest);
	}
}
