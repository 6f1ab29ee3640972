/*
 * Turns Wi-Fi on and reports the result through EnableListener. setEnabled answers at once when
 * Wi-Fi is already enabled, refuses while the hotspot is enabled or enabling, and otherwise
 * registers a receiver and asks WifiManager to enable. The receiver's state-change handling then
 * calls onEnabled, onDisabled or onEnableFailed according to requestedState and unregisters
 * itself. init must run before setEnabled or isWifiEnabled.
 */
package com.iflytek.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.iflytek.vbox.android.util.LogUtil;

public class WifiEnabler {
	public interface EnableListener {
		void onEnabled();
		void onEnableFailed();
		void onDisabled();
	}
	
	private boolean registered = false;
	// 0: 请求打开, 1: 请求关闭
	private int requestedState;
	private Context context;
	private WifiManager wifiManager;
	private Handler handler;
	private EnableListener listener;
	
	public void init(Context context, Handler handler, WifiManager wm, 
			EnableListener listener) {
		this.context = context;
		this.handler = handler;
		this.wifiManager = wm;
		this.listener = listener;
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	/**
	 * The listener is nulled before unregistering; unregisterReceiver needs context, so context is
	 * cleared after it.
	 */
	public void release() {
		wifiManager = null;
		listener = null;
		unregisterReceiver();
		context = null;
		handler = null;
	}
	
	public boolean isWifiEnabled() { 
		return wifiManager.isWifiEnabled();
	}
	
	/**
	 * Posted through the handler; the listener is rechecked when the runnable runs, so a release
	 * in between suppresses the callback.
	 */
	private void notifyEnabled() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onEnabled();
				}
			}
		});
	}
	
	private void notifyEnableFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onEnableFailed();
				}
			}
		});
	}
	
	/**
	 * requestedState is set before any broadcast can arrive, so a later ENABLED counts as the
	 * answer to this request. When reflection fails, getApState gives wifiApStateFailed, which
	 * does not block the enable. The receiver is registered before setWifiEnabled so the resulting
	 * state broadcast is not missed.
	 */
	public void setEnabled() {
		boolean result = true;
		requestedState = 0;
		
		int wifiState = wifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			notifyEnabled();
		} else {
			int apState = WifiApCompat.getApState(wifiManager);
			if (apState == WifiApCompat.wifiApStateEnabled 
					|| apState == WifiApCompat.wifiApStateEnabling) {
				result = false;
			}
			
			if (result) {
				registerReceiver();
				result = wifiManager.setWifiEnabled(true);
			}
			if (!result) {
				notifyEnableFailed();
			}
		}
	}

	/**
	 * The registered flag under the receiver's monitor makes repeated setEnabled calls register
	 * only once.
	 */
	private void registerReceiver() {
		synchronized (receiver) {
			if (!registered && context != null) {
				registered = true;
				IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
				filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				
				context.registerReceiver(receiver, filter);
			}
		}
	}
	
	private void unregisterReceiver() {
		synchronized (receiver) {
			if (registered && context != null) {
				registered = false;
				context.unregisterReceiver(receiver);
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				int nowState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				int prevState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				LogUtil.debug("dev", "WifiEnabler:nowState:" + nowState + "," + "prevState:" + prevState);
				onWifiStateChanged(nowState, prevState);
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			}
		}
	};
	
	/**
	 * Runs on the receiver's thread and calls the listener directly, unlike the notify helpers,
	 * which post to the handler.
	 */
	private void onWifiStateChanged(int nowState, int prevState) {
		switch (nowState) {
		case WifiManager.WIFI_STATE_ENABLED: {
			if (requestedState == 0) {
				unregisterReceiver();
				if (listener != null) {
					listener.onEnabled();
				}
			}
			break;
		}
		case WifiManager.WIFI_STATE_DISABLED: {
			if (requestedState == 1) {
				unregisterReceiver();
				if (listener != null) {
					listener.onDisabled();
				}
			} else if (requestedState == 0) {
			}
			break;
		}
		case WifiManager.WIFI_STATE_ENABLING: {
			// An ENABLING broadcast whose previous state is also ENABLING is reported as a failed
			// enable and ends listening.
			if (prevState == nowState) {
				unregisterReceiver();
				notifyEnableFailed();
			}
			break;
		}
		}
	}
}
