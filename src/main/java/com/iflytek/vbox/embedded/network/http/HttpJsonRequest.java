/*
 * Sends an ApiRequest as a Volley POST with a plain JSON body and parses the reply into a typed
 * ResponseWrapper. Volley calls getBody, getHeaders and getBodyContentType while sending, and
 * parseNetworkResponse on the reply. A successful parse reaches the listener through
 * deliverResponse, while errors go to the error listener given to the superclass.
 */
package com.iflytek.vbox.embedded.network.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON格式的http POST请求：请求体为ApiRequest的明文JSON，返回按typeToken解析为ResponseWrapper
 */
public class HttpJsonRequest<T> extends Request<ResponseWrapper<T>> {

	private final Response.Listener<ResponseWrapper<T>> listener;
	private final ApiRequest<?> requestEntity;
	/**
	 * Holds the full generic type, because T is erased at runtime and Gson needs it to build the
	 * payload inside the wrapper.
	 */
	private final TypeToken<ResponseWrapper<T>> typeToken;

	public HttpJsonRequest(String url, ApiRequest<?> requestEntity,
						   Response.Listener<ResponseWrapper<T>> listener, Response.ErrorListener errorListener,
						   TypeToken<ResponseWrapper<T>> typeToken) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.requestEntity = requestEntity;
		this.typeToken = typeToken;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		String send = JsonUtils.toJson(requestEntity);
		try {
			return send.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			// Falls back to the platform default charset if the configured encoding is not
			// supported.
			return send.getBytes();
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Only the accept header is set here; the Content-Type is supplied by getBodyContentType.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("accept", "application/json");
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + getParamsEncoding();
	}

	@Override
	protected void deliverResponse(ResponseWrapper<T> response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<ResponseWrapper<T>> parseNetworkResponse(NetworkResponse response) {
		try {
			ResponseWrapper<T> result = JsonUtils.fromJson(
					new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")), typeToken);
			// A null parse result, or any exception while decoding, ends in a ParseError for the
			// error listener.
			if (result != null) {
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
		}
		return Response.error(new ParseError(response));
	}
}
