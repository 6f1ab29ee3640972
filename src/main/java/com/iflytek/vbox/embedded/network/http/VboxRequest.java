/*
 * Sends a JSON POST built from an ApiRequest and parses the reply into a typed ResponseWrapper,
 * optionally encrypting and gzipping the body and adding query parameters to the URL. With
 * encryption on, the constructor adds t and m to the parameters, and getBody encrypts with
 * KeyedCipher using the same six-digit timestamp that t carries, then gzips if asked. getUrl
 * builds the final URL from the parameters once and caches it. The reply is gunzipped when flagged
 * but is not decrypted before parsing.
 */
package com.iflytek.vbox.embedded.network.http;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.log.Logger;
import com.iflytek.utils.compression.GzipUtils;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON格式的http POST请求，可选gzip压缩及加密
 */
public class VboxRequest<T> extends Request<ResponseWrapper<T>> {

	private final Response.Listener<ResponseWrapper<T>> listener;
	private final ApiRequest<?> requestEntity;
	private final TypeToken<ResponseWrapper<T>> typeToken;
	/**
	 * Replaced by this request's own copy when encryptBody is set; read by getUrl to build the
	 * query string.
	 */
	private Map<String, String> params;

	/* 是否对请求内容进行gzip压缩 */
	private final boolean gzipBody;
	/* 是否接受gzip格式的响应 */
	private final boolean acceptGzip;
	private Priority priority;

	/* 是否加密body，为true时URL参数中会附带t字段（时间戳）和m字段 */
	private final boolean encryptBody;
	/* 作为t参数的时间戳，取当前毫秒时间的后6位 */
	private String timestamp;

	private StringBuilder logBuilder;

	private static final Logger logger = Logger.getLogger("VboxHttpLog");


	/**
	 * @param url 网络请求的地址
	 * @param response 返回结果回调
	 * @param errorListener 错误回调
	 * @param typeToken 泛型类型
	 * @param params 需要附在Url上的参数
	 * @param gzipBody 是否对上传内容进行gzip压缩
	 * @param acceptGzip 是否接受gzip压缩
	 * @param encryptBody 是否对上传内容进行加密
	 */
	public VboxRequest(String url, ApiRequest<?> requestEntity,
					   Response.Listener<ResponseWrapper<T>> response, Response.ErrorListener errorListener,
					   TypeToken<ResponseWrapper<T>> typeToken, Map<String, String> params, boolean gzipBody, boolean acceptGzip,
					   boolean encryptBody) {

		super(Method.POST, url, errorListener);
		if (Logger.enabled) {
			logBuilder = new StringBuilder();
			final String send = JsonUtils.toJson(requestEntity);
			logBuilder.append("url: ").append(url).append("\n");
		}

		// First timeout is 10000 ms with one retry; with the default backoff multiplier of 1 the
		// retry waits 20000 ms.
		setRetryPolicy(new DefaultRetryPolicy(
				10000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		priority = Priority.NORMAL;
		this.listener = response;
		this.requestEntity = requestEntity;
		this.typeToken = typeToken;
		this.params = params;

		this.gzipBody = gzipBody;
		this.acceptGzip = acceptGzip;
		this.encryptBody = encryptBody;
		final String t = String.valueOf(System.currentTimeMillis());
		// Keeps the last six digits of the millisecond clock: 1234567890123 gives "890123". It is
		// fixed at construction, so the t parameter and the cipher prefix always share one value.
		this.timestamp = t.substring(t.length() - 6);

		if (this.encryptBody) {
			// The caller's map is always copied. The short constructor passes Collections.EMPTY_MAP,
			// which cannot take put, and a caller map may be shared between requests, so t and m
			// go into a fresh map of this request's own.
			this.params = new HashMap<String, String>(this.params);
			/* 通过m字段来标示请求体是否被加密 */
			this.params.put("t", timestamp);
			this.params.put("m", "1");
		}
	}

	public VboxRequest(String url, ApiRequest<?> requestEntity,
					   Response.Listener<ResponseWrapper<T>> response, Response.ErrorListener errorListener,
					   TypeToken<ResponseWrapper<T>> typeToken, Map<String, String> params, boolean encryptBody) {
		this(url, requestEntity,response,errorListener,typeToken, params, false, false, encryptBody);
	}

	/**
	 * @param url 网络请求的地址
	 * @param response 返回结果回调
	 * @param errorListener 错误回调
	 * @param typeToken 泛型类型
	 */
	public VboxRequest(String url, ApiRequest<?> requestEntity,
					   Response.Listener<ResponseWrapper<T>> response, Response.ErrorListener errorListener,
					   TypeToken<ResponseWrapper<T>> typeToken) {
		// The caller passes no parameters, but encryption is on, so the URL still gets t and m;
		// the empty map is only copied, never written.
		this(url, requestEntity, response, errorListener, typeToken, Collections.EMPTY_MAP, true);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		final String send = JsonUtils.toJson(requestEntity);

		if (Logger.enabled) {
			logBuilder.append("send: ").append(send).append("\n");
		}

		byte[] body;
		try {
			body = send.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			body = send.getBytes();
		}

		/* 尝试对请求内容进行加密 */
		if (encryptBody) {
			// Encryption runs on the encoded JSON before compression, so the ciphertext is what
			// gets gzipped and the Content-Encoding header describes the outer layer.
			body = KeyedCipher.encryptWithPrefix(timestamp, body);
		}
		/* 尝试对请求内容进行压缩 */
		if (gzipBody) {
			body = GzipUtils.compress(body);
		}

		return body;
	}
	/**
	 * Cache for the URL with parameters; once set, later changes to params no longer affect
	 * getUrl.
	 */
	private String urlInternal;

	@Override
	public String getUrl() {
		if (StringUtils.isNotBlank(urlInternal)) {
			return urlInternal;
		}

		// Empty parameters return the base URL without caching it.
		if (params.isEmpty()) {
			return super.getUrl();
		}

		final Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
		// Each parameter is appended with Uri encoding after any query already in the base URL;
		// order follows HashMap iteration, so the result may end in "?t=890123&m=1" or
		// "?m=1&t=890123".
		for (String key : params.keySet()) {
			builder.appendQueryParameter(key, params.get(key));
		}

		urlInternal = builder.toString();
		if (Logger.enabled) {
			logBuilder.append("mUrlInternal: ").append(urlInternal).append("\n");
		}

		return urlInternal;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("accept", "application/json");
		if (gzipBody) {
			headers.put("Content-Encoding", "gzip");
		}
		if (acceptGzip) {
			headers.put("Accept-Encoding", "gzip");
		}

		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + getParamsEncoding();
	}

	@Override
	protected void deliverResponse(ResponseWrapper<T> response) {
		deliverSuccess(response);
	}

	protected void deliverSuccess(ResponseWrapper<T> response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<ResponseWrapper<T>> parseNetworkResponse(NetworkResponse response) {
		byte[] body;
		// Decompression happens outside the try below, so its exceptions are not turned into a
		// ParseError here.
		if (StringUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
			body = GzipUtils.decompress(response.data);
		} else {
			body = response.data;
		}

		// Decoded with the platform default charset.
		final String text = new String(body);

		if (Logger.enabled) {
			logBuilder.append("statusCode: ").append(response.statusCode).append("\n");

		}

		try {
			// The reply is parsed as it is; nothing here reverses the body encryption. A null
			// result or any parsing exception falls through to a ParseError.
			ResponseWrapper<T> result = JsonUtils.fromJson(text, typeToken);
			if (result != null) {

				if (Logger.enabled) {
					logBuilder.append("recv: ").append(text).append("\n");
					logger.debug(logBuilder.toString());
					LogUtil.debug("zpp","httpLog1="+logBuilder.toString());
				}

				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
		}

		ParseError parseError = new ParseError(response);
		if (Logger.enabled) {
			// Logs the raw bytes, which stay compressed for a gzipped reply.
			logBuilder.append("Parse Error: ").append(new String(response.data));
			logger.debug(logBuilder.toString());
			LogUtil.debug("zpp","httpLog2="+logBuilder.toString());
		}

		return Response.error(parseError);
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

}
