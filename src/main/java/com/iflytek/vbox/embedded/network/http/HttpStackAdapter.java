package com.iflytek.vbox.embedded.network.http;

import b.u;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley的HttpStack。The client it is built with hides its real API, so the requests go out
 * through HttpURLConnection, as HurlStack sends them.
 */
public class HttpStackAdapter extends HurlStack {

	/**
	 * This implicitly calls HurlStack's no-argument constructor, so no URL rewriter or SSL socket
	 * factory is set.
	 */
	public HttpStackAdapter(u client) {
	}
}
