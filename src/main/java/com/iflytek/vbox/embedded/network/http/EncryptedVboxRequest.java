/*
 * Sends a POST whose body is the JSON of an EncryptedRequest built from a plaintext payload, and
 * turns the reply back into a typed ResponseWrapper. The plaintext is the JSON of the ApiRequest
 * entity when one is given, otherwise the non-blank plainBody string. getBody can gzip the
 * outgoing bytes, and buildHeaders announces that with Content-Encoding. parseNetworkResponse
 * gunzips a gzip reply, unwraps it through EncryptedResponse.decrypt and parses the result with
 * the type token. When logging is on, logBuilder collects the URL, plaintext, sent JSON, status
 * and received text across these calls, and failures are forwarded to the caller and reported to
 * MonitorCollector.
 */
package com.iflytek.vbox.embedded.network.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.log.Logger;
import com.iflytek.utils.compression.GzipUtils;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.MonitorCollector;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带加密的http POST请求
 */
public class EncryptedVboxRequest<T> extends Request<ResponseWrapper<T>> {

	private final Response.Listener<ResponseWrapper<T>> listener;
	/**
	 * Takes precedence over plainBody when both are set, both here and in the error log.
	 */
	private ApiRequest<?> requestEntity;
	private String plainBody;
	private final TypeToken<ResponseWrapper<T>> typeToken;

	/* 是否对请求内容进行gzip压缩 */
	private final boolean gzipBody;
	/* 是否接受gzip格式的响应 */
	private final boolean acceptGzip;

	private Priority priority;

	private static final Logger logger= Logger.getLogger("VboxHttpLogEncrypt");

	private StringBuilder logBuilder;

	/**
	 * @param url 网络请求的地址
	 * @param requestEntity 请求实体
	 * @param plainBody 明文
	 * @param listener 返回结果回调
	 * @param errorListener 错误回调
	 * @param typeToken 泛型类型
	 * @param gzipBody 是否进行gzip压缩
	 * @param acceptGzip 是否接受gzip
	 */
	public EncryptedVboxRequest(String url, final ApiRequest<?> requestEntity, String plainBody,
								Response.Listener<ResponseWrapper<T>> listener, final Response.ErrorListener errorListener,
								TypeToken<ResponseWrapper<T>> typeToken, boolean gzipBody, boolean acceptGzip) {
		// The error listener is built inside the super call, where instance fields cannot yet be
		// read, so it uses the constructor parameters url, requestEntity and plainBody directly.
		super(Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (Logger.enabled) {
					final StringBuilder log = new StringBuilder();
					// Stays null when there is neither an entity nor a non-blank plainBody, so the
					// logged plaintext is null here, while getBody falls back to an empty string.
					String plain = null;
					if (requestEntity != null) {
						plain = JsonUtils.toJson(requestEntity);
					} else if (StringUtils.isNotBlank(plainBody)) {
						plain = plainBody;
					}

					final String send = JsonUtils.toJson(new EncryptedRequest(plain));
					log.append("url: ").append(url).append("\n")
							.append("明文: ").append(plain).append("\n")
							.append("send:").append(send).append("\n")
							.append("error: ").append(error);

					logger.debug(log.toString());
				}
				// The caller's listener runs before the monitor report, and a null errorListener
				// only skips forwarding; the failure is still reported with code -2.
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
				MonitorCollector.getInstance().reportError(1, "-2", "调用接口失败:" + url + "  volley error:" + error.getMessage());
			}
		});
		// logBuilder exists only when logging was enabled at construction; getBody and the parse
		// path append to it under the same flag.
		if (Logger.enabled) {
			logBuilder = new StringBuilder();
			logBuilder.append("url: ").append(url).append("\n");
		}

		// First timeout is 5000 ms with two retries; with Volley's default backoff multiplier of 1
		// each retry doubles the timeout, so attempts wait 5000, 10000 and 20000 ms.
		setRetryPolicy(new DefaultRetryPolicy(
				5000, 2,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		priority = Priority.NORMAL;
		this.listener = listener;
		this.requestEntity = requestEntity;
		this.plainBody = plainBody;
		this.typeToken = typeToken;

		this.gzipBody = gzipBody;
		this.acceptGzip = acceptGzip;
	}

	/**
	 * @param url 网络请求的地址
	 * @param requestEntity 请求实体
	 * @param listener 返回结果回调
	 * @param errorListener 错误回调
	 * @param typeToken 泛型类型
	 */
	public EncryptedVboxRequest(String url, ApiRequest<?> requestEntity,
								Response.Listener<ResponseWrapper<T>> listener, Response.ErrorListener errorListener,
								TypeToken<ResponseWrapper<T>> typeToken) {
		this(url, requestEntity, "", listener, errorListener, typeToken, false, false);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// With neither source present, an EncryptedRequest built from an empty string is still
		// sent.
		String plain = "";
		if (requestEntity != null) {
			plain = JsonUtils.toJson(requestEntity);
		} else if (StringUtils.isNotBlank(plainBody)) {
			plain = plainBody;
		}

		String encryptedParamsJson = JsonUtils.toJson(new EncryptedRequest(plain));

		if (Logger.enabled) {
			logBuilder.append("明文: ").append(plain).append("\n")
					.append("send: ").append(encryptedParamsJson).append("\n");
		}

		byte[] result;
		try {
			// Encoded with Volley's params encoding, the same charset getBodyContentType
			// advertises; the platform default is used only if that name is unsupported.
			result = encryptedParamsJson.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			result = encryptedParamsJson.getBytes();
		}

		if (result == null) {
			result = new byte[0];
		} else {
			/* 尝试对请求内容进行压缩 */
			if (gzipBody) {
				// Compression runs last, on the final bytes, which is what the Content-Encoding
				// header from buildHeaders describes.
				result = GzipUtils.compress(result);
			}
		}
		return result;
	}

	@Override
	public String getUrl() {
		return super.getUrl();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return buildHeaders();
	}

	private Map<String, String> buildHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("accept", "application/json");
		// Content-Encoding is added only when the body really is gzipped, and Accept-Encoding only
		// when the caller opted in to compressed replies.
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

	/**
	 * A non-null listener gets the response first; afterwards a missing wrapper or missing
	 * respBase is reported to MonitorCollector with code -1 and a message holding only the URL.
	 */
	protected void deliverSuccess(ResponseWrapper<T> response) {
		if (listener != null) {
			listener.onResponse(response);
		}


		if (response == null || response.respBase == null) {
			String code = "-1";
			if (response != null && response.respBase != null) {
				code = response.respBase.code;
			}
			String message = "url:" + super.getUrl();
			if (response != null && response.respBase != null) {
				message += ("  " + response.respBase.message);
			}
			MonitorCollector.getInstance().reportError(1, code, message);
		}
	}

	@Override
	protected Response<ResponseWrapper<T>> parseNetworkResponse(NetworkResponse response) {
		try {
			String text;

			// Only an exact "gzip" Content-Encoding header triggers decompression; the bytes are
			// then decoded with the platform default charset.
			if (StringUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
				text = new String(GzipUtils.decompress(response.data));
			} else {
				text = new String(response.data);
			}
			if (Logger.enabled) {
				// Created here as well, because logging may be enabled even when the constructor
				// saw it disabled.
				if (logBuilder == null) {
					logBuilder = new StringBuilder();
				}
				logBuilder.append("statusCode: ").append(response.statusCode).append("\n");
			}
			EncryptedResponse encrypted = JsonUtils.fromJson(text, EncryptedResponse.class);
			// An empty decryption result leaves text as the raw body, so a reply that is not
			// wrapped is parsed directly.
			String plain = encrypted.decrypt();
			if (StringUtils.isNotEmpty(plain)) {
				text = plain;
			}
			// Any exception in decompressing, decrypting or parsing is swallowed by the catch
			// below, and a null result also falls through; both end in a ParseError.
			ResponseWrapper<T> result = JsonUtils.fromJson(text, typeToken, null, false);

			if (result != null) {
				if (Logger.enabled) {
					logBuilder.append("recv: ").append(text).append("\n");
					logger.debug(logBuilder.toString());
				}
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}

		} catch (Exception e) {
		}

		ParseError parseError = new ParseError(response);

		if (Logger.enabled) {
			// The raw response bytes are logged, so a gzipped reply appears in compressed form.
			logBuilder.append("Parse Error: ").append(new String(response.data));
			logger.debug(logBuilder.toString());
		}

		return Response.error(parseError);
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

}
