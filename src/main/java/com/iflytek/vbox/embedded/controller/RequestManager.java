/*
 * Keeps one app-wide Volley request queue behind static methods. init builds it over an
 * HttpStackAdapter that shares the networkState object, then refreshes ServerUrls. add, addWithTag
 * and cancelAll all use that queue, so they need init to run first.
 */
package com.iflytek.vbox.embedded.controller;

import android.content.Context;

import b.u;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.HttpStackAdapter;

public class RequestManager {
	private static RequestQueue requestQueue;
	private static u networkState = new u();

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context, new HttpStackAdapter(
				networkState));

		ServerUrls.updateBaseUrl();
	}

	public static u getNetworkState() {
		return networkState;
	}

	public static Request add(Request request) {
		return requestQueue.add(request);
	}

	public static Request addWithTag(Request request, Object tag) {
		request.setTag(tag);
		return requestQueue.add(request);
	}

	/**
	 * Cancels only requests whose tag matches, such as those queued through addWithTag; Volley
	 * rejects a null tag.
	 */
	public static void cancelAll(Object tag) {
		requestQueue.cancelAll(tag);
	}
}
