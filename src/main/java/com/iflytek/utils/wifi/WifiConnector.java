/*
 * Drives a connection to a named Wi-Fi network as a small state machine held in the state field,
 * and reports the outcome through ConnectListener on the caller's Handler. When scanListener
 * receives results while a password or saved-profile connect is pending, it finds the ScanResult
 * for ssid and starts that connect. The connect paths register stateReceiver for network and
 * supplicant broadcasts and post retryTask 20 s ahead. The receiver ends the attempt with
 * onConnected, an error code or a delayed onTimeout, and handleError re-runs connectNetwork as WEP
 * when a WPA attempt fails with anything but ERROR_AUTHENTICATING. init must run before any other
 * call.
 */
package com.iflytek.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;

public class WifiConnector {
	/**
	 * Delay in milliseconds (20 000) before retryTask fires; scheduleTimeout removes and reposts
	 * it, so each call restarts the full window.
	 */
	static final int WIFI_CONNECTTING_TIMEOUT = 20*1000;
	
	/**
	 * onConnected and onError arrive as runnables posted to the handler; onTimeout is called by
	 * timeoutTask, which also runs on the handler.
	 */
	public static interface ConnectListener {
		void onTimeout();
		void onError(int errcode);
		void onConnected(String bssid);
	}
	
	/**
	 * Values of the state field. isConnectingState groups the OPEN, WPA and WEP connecting states,
	 * which only connectNetwork sets.
	 */
	static final int CONNECTOR_STATE_IDLE = 768;
	static final int CONNECTOR_STATE_CONNECT_WITHPWD = 769;
	static final int CONNECTOR_STATE_CONNECT_SAVED = 770;
	static final int CONNECTOR_STATE_CONNECT_CONNECTING = 771;
	static final int CONNECTOR_STATE_CONNECT_AUTHORIZED = 772;
	static final int CONNECTOR_STATE_CONNECT_WPA_CONNECTING = 773;
	static final int CONNECTOR_STATE_CONNECT_WEP_CONNECTING = 774;
	static final int CONNECTOR_STATE_CONNECT_OPEN_CONNECTING = 775;
	
	private WifiManager wifiManager;
	private Context context;
	private Handler handler;
	private ConnectListener listener;
	/**
	 * Starts IDLE; successful connects and reported errors reset it to IDLE, and while IDLE the
	 * receiver ignores supplicant errors.
	 */
	private int state = CONNECTOR_STATE_IDLE;
	/**
	 * Read and written only under the stateReceiver monitor, so stateReceiver is registered at
	 * most once at a time.
	 */
	private boolean receiverRegistered;
	private String password;
	private String ssid;
	/**
	 * BSSID from the previous non-connected network-state broadcast. A disconnect is acted on only
	 * once an earlier broadcast has set it, so the first non-connected broadcast after
	 * registration just records it.
	 */
	private String lastBssid;
	private WifiCallbacks.WifiCallback emptyCallback = new WifiCallbacks.WifiCallback() {
	};
	
	/**
	 * Posted only by scheduleTimeoutCheck, 50 ms after a disconnect that is not treated as an
	 * authentication failure.
	 */
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onTimeout();
			}
		}
	};
	/**
	 * Fires WIFI_CONNECTTING_TIMEOUT after scheduleTimeout. In a security-specific connecting
	 * state it reports 1027, otherwise ERROR_AUTHENTICATING; both go through handleError, so a WPA
	 * attempt that times out still falls back to WEP.
	 */
	private Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			if (isConnectingState()) {
				handleError(1027);
			} else {
				handleError(WifiManager.ERROR_AUTHENTICATING);
			}
		}
	};
	
	/**
	 * Both failure callbacks report 1024, post the removal of this listener from WifiScanner, and
	 * reset state to IDLE.
	 */
	private WifiScanner.ScanListener scanListener = new WifiScanner.ScanListener() {
		@Override
		public void onError() {
			notifyError(1024);
			addScanListener();
			state = CONNECTOR_STATE_IDLE;
		}
		
		@Override
		public void onUnavailable() {
			notifyError(1024);
			addScanListener();
			state = CONNECTOR_STATE_IDLE;
		}
		
		@Override
		public void onResults(List<ScanResult> results) {
			// Results are acted on only while a connect request is pending; in every case the
			// listener is then removed.
			if (state == CONNECTOR_STATE_CONNECT_WITHPWD || state == CONNECTOR_STATE_CONNECT_SAVED) {
				// findScanResult reads WifiManager's current scan results, not the results list
				// passed in.
				ScanResult scanResult = findScanResult(ssid);
				if (scanResult != null) {
					if (state == CONNECTOR_STATE_CONNECT_WITHPWD){
						// connectWithPassword sets CONNECT_CONNECTING itself on success; false
						// means the password does not fit the network's security type or the
						// network uses EAP, reported as error 1.
						if (connectWithPassword(scanResult, password)) {
							state = CONNECTOR_STATE_CONNECT_CONNECTING;
						} else {
							notifyError(1);
							state = CONNECTOR_STATE_IDLE;
						}
					} else {
						// connectSaved leaves state untouched, so it is set here first.
						state = CONNECTOR_STATE_CONNECT_CONNECTING;
						connectSaved(scanResult);
					}
				} else {
					// No scan result has exactly this SSID: report 1025.
					notifyError(1025);
					state = CONNECTOR_STATE_IDLE;
				}
			}
			
			addScanListener();
		}
	};
	
	/**
	 * Must precede any other call: the status queries, the connect paths and the scheduling
	 * helpers dereference wifiManager and handler, and registerReceiver does nothing while context
	 * is null.
	 */
	public void init(Context context, Handler handler, WifiManager wm,
			ConnectListener listener) {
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
	 * The listener is nulled first, so notifications already posted find it null and drop out; the
	 * receiver is unregistered before context is cleared because unregisterReceiver needs context.
	 */
	public void release() {
		wifiManager = null;
		listener = null;
		
		WifiScanner.getInstance().removeListener(scanListener);
		unregisterReceiver();
		
		context = null;
		handler = null;
	}
	
	private boolean isWifiEnabledState(int state) {
		return state == WifiManager.WIFI_STATE_ENABLED
				|| state == WifiManager.WIFI_STATE_ENABLING;
	}
	
	private boolean isWifiDisabledState(int state) {
		return state == WifiManager.WIFI_STATE_DISABLED
				|| state == WifiManager.WIFI_STATE_DISABLING;
	}
	
	private boolean hasValidNetworkId(WifiInfo info) {
		return info != null && info.getNetworkId() >= 0;
	}
	
	private ScanResult findScanResult(String ssid) {
		return findScanResultIn(wifiManager.getScanResults(), ssid);
	}
	
	/**
	 * Returns the first result whose SSID equals ssid exactly (case-sensitive, no quote
	 * stripping), or null; a null list throws NullPointerException in the loop.
	 */
	private ScanResult findScanResultIn(List<ScanResult> results, String ssid) {
		ScanResult result = null;
		for (ScanResult sr : results) {
			if (sr.SSID.equals(ssid)) {
				result = sr;
				break;
			}
		}
		
		return result;
	}
	
	// 0: 未启用, 1: 已启用未连接, 2: 已连接
	public int getConnectionStatus() {
		int status = 0;
		
		// ENABLING counts as enabled, so 1 can be returned while Wi-Fi is still starting; 2 needs
		// both a non-negative network id and a non-zero IP address, and WIFI_STATE_UNKNOWN matches
		// neither helper and gives 0.
		int wifiState = wifiManager.getWifiState();
		if (!isWifiDisabledState(wifiState)) {
			if (isWifiEnabledState(wifiState)) {
				status = 1;
				
				WifiInfo wi = wifiManager.getConnectionInfo();
				if (hasValidNetworkId(wi) && wi.getIpAddress() != 0) {
					status = 2;
				}
			}
		}
		
		return status;
	}
	
	/**
	 * Returns null unless getConnectionStatus is 2; the connection info is read again and its
	 * network id rechecked before the BSSID is taken.
	 */
	public String getConnectedBssid() {
		if (2 == getConnectionStatus()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (hasValidNetworkId(wifiInfo)) {
				return WifiUtil.trimQuotes(wifiInfo.getBSSID());
			}
		}
		
		return null;
	}
	
	/**
	 * Codes used across this class: 2 for WPA_PSK, 3 for WPA_EAP or IEEE8021X, 1 when WEP key slot
	 * 0 is set, else 0. PSK is tested first, so a profile with both PSK and EAP bits gives 2.
	 */
	private int getSecurityType(WifiConfiguration wc) {
		if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return 2;
		}
		if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) 
				|| wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return 3;
		}
		return wc.wepKeys[0] != null ? 1 : 0;
	}
	
	/**
	 * Same codes from the capabilities string, tested in the order PSK, WEP, EAP;
	 * "[WPA2-EAP-CCMP]" gives 3, but "[WPA-PSK-CCMP][WPA2-EAP-CCMP]" gives 2 because PSK is found
	 * first.
	 */
	private int getScanSecurityType(ScanResult scanResult) {
		return scanResult.capabilities.contains("PSK") ? 2
				: scanResult.capabilities.contains("WEP") ? 1 
					: scanResult.capabilities.contains("EAP") ? 3
						: 0;
	}
	
	/**
	 * True only when a configured network has wi's networkId and its profile classifies as 1; a
	 * null wi, a null configured list or no match gives false.
	 */
	private boolean isWepNetwork(WifiInfo wi) {
		if (wi != null) {
			List<WifiConfiguration> configNetworks = wifiManager
					.getConfiguredNetworks();
			if (configNetworks != null) {
				for (WifiConfiguration wc : configNetworks) {
					if (wc.networkId == wi.getNetworkId()) {
						return getSecurityType(wc) == 1;
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean isCurrentNetworkWep() {
		WifiInfo wi = wifiManager.getConnectionInfo();
		return isWepNetwork(wi);
	}
	
	/**
	 * On success addAndEnableNetwork has already set CONNECT_CONNECTING, and the switch narrows it
	 * to the security-specific state; type 3 has no case and stays CONNECT_CONNECTING. The second
	 * registerReceiver call is harmless because of the receiverRegistered flag. On failure ssid
	 * and password are cleared and 1026 is reported.
	 */
	private void connectNetwork(String ssid, String wifiPassword,
			int securityType) {
		WifiConfiguration wcg = buildConfiguration(ssid, wifiPassword,
				securityType);
		if (addAndEnableNetwork(wcg)) {
			scheduleTimeout();
			registerReceiver();
			
			switch (securityType) {
			case 0:
				state = CONNECTOR_STATE_CONNECT_OPEN_CONNECTING;
				break;
			case 1:
				state = CONNECTOR_STATE_CONNECT_WEP_CONNECTING;
				break;
			case 2:
				state = CONNECTOR_STATE_CONNECT_WPA_CONNECTING;
				break;
			}
		} else {
			state = CONNECTOR_STATE_IDLE;
			this.password = "";
			this.ssid = "";
			notifyError(1026);
		}
	}
	
	/**
	 * Accepts 10, 26 or 32 hex digits as a raw key and 5, 13 or 16 characters as a quoted ASCII
	 * key; for example "abcde" becomes "\"abcde\"", while a 10-character non-hex string, or null,
	 * gives null.
	 */
	private String toWepKey(String wifiPsw){
		String pswResult = null;
		
		if (wifiPsw != null) {
			int pwLen = wifiPsw.length();
			if ((pwLen == 10 || pwLen == 26 || pwLen == 32)
					&& wifiPsw.matches("[0-9A-Fa-f]*")) {
				pswResult = wifiPsw;
			} else if (pwLen == 5 || pwLen == 13 || pwLen == 16) {
				pswResult = '"' + wifiPsw + '"';
			}
		}
		
		return pswResult;
	}
	
	/**
	 * Exactly 64 hex digits pass through as a raw key; 8 to 63 characters are quoted as a
	 * passphrase. A 64-character string with any non-hex character, or a length outside 8 to 64,
	 * gives null.
	 */
	private String toWpaPassphrase(String wifiPsw){
		String pswResult = null;
				
		if (wifiPsw != null) {
			int plen = wifiPsw.length();
			if (plen >= 8 && plen <= 64) {
				if (wifiPsw.matches("[0-9A-Fa-f]{64}")) {
					pswResult = wifiPsw;
				} else if (plen < 64) {
					pswResult = '"' + wifiPsw + '"';
				}
			}
		}
		
		return pswResult;
	}
	
	/**
	 * hiddenSSID is always set, which lets addAndEnableNetwork find and remove earlier profiles
	 * built here for the same SSID. When WEP or WPA conversion fails, no key-management bit is set
	 * and no key is stored; type 3 gets no security settings.
	 */
	private WifiConfiguration buildConfiguration(String ssid,
			String wifiPassword, int securityType) {
		WifiConfiguration wc = new WifiConfiguration();
		wc.hiddenSSID = true;
		wc.SSID = WifiUtil.convertToQuotedString(ssid);
		
		switch (securityType) {
		case 0: {
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		}
		case 1: {
			String pswResult = toWepKey(wifiPassword);
			if (pswResult != null) {
				wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wc.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wc.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.SHARED);
				wc.wepKeys[0] = pswResult;
			}
			break;
		}
		case 2: {
			String pswResult = toWpaPassphrase(wifiPassword);
			if (pswResult != null) {
				wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				wc.preSharedKey = pswResult;
			}
			break;
		}
		}
		return wc;
	}
	
	/**
	 * Only hidden profiles with the same quoted SSID are removed, so a non-hidden saved profile
	 * for that network stays. The short-circuit && means a negative network id, a failed
	 * enableNetwork or a failed save skips reconnect and returns false; otherwise the result is
	 * reconnect's return value.
	 */
	private boolean addAndEnableNetwork(WifiConfiguration configuration) {
		List<WifiConfiguration> configNetworks = wifiManager
				.getConfiguredNetworks();
		if (configNetworks != null) {
			boolean changed = false;
			for (WifiConfiguration wc : configNetworks) {
				if (wc.hiddenSSID && wc.SSID.equals(configuration.SSID)) {
					wifiManager.removeNetwork(wc.networkId);
					changed = true;
				}
			}
			
			if (changed) {
				wifiManager.saveConfiguration();
			}
		}
		int networkId = wifiManager.addNetwork(configuration);
		boolean result = false;
		if (networkId >= 0 
				&& wifiManager.enableNetwork(networkId, true) 
				&& wifiManager.saveConfiguration()) {
			registerReceiver();
			
			state = CONNECTOR_STATE_CONNECT_CONNECTING;
			result = wifiManager.reconnect();
		}
		
		return result;
	}
	
	/**
	 * The password is checked against the scanned security type before state changes: open
	 * networks ignore it, WEP and WPA need a key that converts, EAP is refused. The raw password,
	 * not the converted key, is then handed to WifiUtil, reusing the profile found by
	 * findConfiguration or creating a new one.
	 */
	public boolean connectWithPassword(ScanResult scanResult,
			String wifiPassword) {
		int securityType = getScanSecurityType(scanResult);
		
		boolean result = false;
		switch (securityType) {
		case 0: {
			wifiPassword = "";
			result = true;
			break;
		}
		case 1: {
			result = (toWepKey(wifiPassword) != null);
			break;
		}
		case 2: {
			result = (toWpaPassphrase(wifiPassword) != null);
			break;
		}
		case 3: {
			result = false;
			break;
		}
		}
		
		if (result) {
			state = CONNECTOR_STATE_CONNECT_CONNECTING;
			WifiConfiguration wc = WifiUtil.findConfiguration(wifiManager,
					scanResult, null);
			
			registerReceiver();
			scheduleTimeout();
			
			if (wc == null) {
				WifiUtil.connectNew(context, wifiManager, scanResult, wifiPassword, 20);
			} else {
				wifiManager.enableNetwork(wc.networkId, true);
				WifiUtil.connectConfigured(context, wifiManager, wc, wifiPassword);
			}
		}
		return result;
	}
	
	/**
	 * Does nothing when no saved profile matches the scan result; otherwise enables it, arms
	 * stateReceiver and retryTask, and leaves the reconnect to WifiUtil.reconnectConfigured.
	 */
	public void connectSaved(ScanResult scanResult) {
		WifiConfiguration wc = WifiUtil.findConfiguration(wifiManager, scanResult,
					null);
		if (wc != null) {
			wifiManager.enableNetwork(wc.networkId, true);
			
			registerReceiver();
			scheduleTimeout();
			
			WifiUtil.reconnectConfigured(context, wifiManager, wc, true);
		}
	}
	
	/**
	 * Listens for network-state and supplicant-state broadcasts. With context null, before init or
	 * after release, nothing is registered.
	 */
	private void registerReceiver() {
		synchronized (stateReceiver) {
			if (!receiverRegistered && context != null) {
				receiverRegistered = true;
				IntentFilter filter = new IntentFilter(
						WifiManager.NETWORK_STATE_CHANGED_ACTION);
				filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
				context.registerReceiver(stateReceiver, filter);
			}
		}
	}
	
	private void unregisterReceiver() {
		synchronized (stateReceiver) {
			if (receiverRegistered && context != null) {
				receiverRegistered = false;
				context.unregisterReceiver(stateReceiver);
			}
		}
	}
	
	/**
	 * Set on a COMPLETED supplicant state when the current network is WEP; while set, the next
	 * full disconnect in CONNECT_CONNECTING or WEP connecting counts as an authentication failure.
	 */
	boolean connecting = false;
	
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo eni = (NetworkInfo) intent.getExtras()
						.get(WifiManager.EXTRA_NETWORK_INFO);
				String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
				// The connected BSSID is taken from NetworkInfo extra info, not from the
				// EXTRA_BSSID value read above. The sticky broadcast delivered at registration
				// tells of the network the phone was on before, not of the one asked for.
				if (eni.isConnected() && !isInitialStickyBroadcast()) {
					String connectedBssid = WifiUtil.trimQuotes(eni.getExtraInfo());
					
					// retryTask is cancelled before notifying, so it cannot call handleError after
					// onConnected.
					cancelTimeout();
					
					notifyConnected(connectedBssid);
					
					state = CONNECTOR_STATE_IDLE;
				} else {
					// Only a full disconnect (neither connected nor connecting) that follows an
					// earlier broadcast is acted on: after a WEP COMPLETED it is reported as
					// ERROR_AUTHENTICATING, otherwise retryTask is replaced by the delayed
					// timeoutTask.
					if (!eni.isConnectedOrConnecting() && lastBssid != null) {
						if (connecting && (state == CONNECTOR_STATE_CONNECT_CONNECTING 
								|| state == CONNECTOR_STATE_CONNECT_WEP_CONNECTING )) {
							handleError(WifiManager.ERROR_AUTHENTICATING);
						} else {
							// 断开后稍加延时再通知超时
							cancelTimeout();
							scheduleTimeoutCheck(50);
							if (state == CONNECTOR_STATE_CONNECT_AUTHORIZED) {
								state = CONNECTOR_STATE_IDLE;
							}
						}
					}
					
					lastBssid = bssid;
				}
				// Cleared after each network-state broadcast, so the WEP flag from COMPLETED
				// applies only to the next one.
				connecting = false;
			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				SupplicantState sState = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				// Any supplicant error ends a non-idle attempt through handleError with the raw
				// supplicant code, which in WPA connecting starts the WEP fallback unless the code
				// is ERROR_AUTHENTICATING.
				if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
					if (state != CONNECTOR_STATE_IDLE) {
						int supplicantErr = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
						handleError(supplicantErr);
					}
				} else if (sState == SupplicantState.COMPLETED) {
					// COMPLETED matters only in CONNECT_CONNECTING or WEP connecting: a non-WEP
					// network cancels retryTask and waits for the network-state broadcast, a WEP
					// network restarts the 20 s window.
					if ((state == CONNECTOR_STATE_CONNECT_CONNECTING
								|| state == CONNECTOR_STATE_CONNECT_WEP_CONNECTING)) {
						connecting = isCurrentNetworkWep();
						if (!connecting) {
							cancelTimeout();
						} else {
							scheduleTimeout();
						}
					} 
				}
			}
		}
	};
	
	/**
	 * Excludes CONNECT_CONNECTING, so retryTask reports 1027 only after connectNetwork has set a
	 * security-specific state.
	 */
	private boolean isConnectingState() {
		return state == CONNECTOR_STATE_CONNECT_OPEN_CONNECTING
				|| state == CONNECTOR_STATE_CONNECT_WPA_CONNECTING
				|| state == CONNECTOR_STATE_CONNECT_WEP_CONNECTING;
	}
	
	/**
	 * retryTask is cancelled first so it cannot fire again for the same attempt. Example:
	 * retryTask's 1027 in WPA connecting reruns connectNetwork as WEP with the same ssid and
	 * password and reports nothing; ERROR_AUTHENTICATING, or any code in another state, clears
	 * ssid and password, goes IDLE and posts onError.
	 */
	private void handleError(int errcode) {
		cancelTimeout();
		
		if (state == CONNECTOR_STATE_CONNECT_WPA_CONNECTING && WifiManager.ERROR_AUTHENTICATING != errcode) {
			connectNetwork(ssid, password, 1);
		} else {
			password = "";
			ssid = "";
			state = CONNECTOR_STATE_IDLE;
			notifyError(errcode);
		}
	}
	
	/**
	 * Removing before posting keeps at most one retryTask pending; timeoutTask is scheduled
	 * separately by scheduleTimeoutCheck.
	 */
	private void scheduleTimeout() {
		handler.removeCallbacks(retryTask);
		handler.postDelayed(retryTask, WIFI_CONNECTTING_TIMEOUT);
	}
	
	private void cancelTimeout() {
		handler.removeCallbacks(retryTask);
	}
	
	/**
	 * The listener is checked before posting and again inside the runnable, so a release in
	 * between drops the callback.
	 */
	private void notifyConnected(final String bssid) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onConnected(bssid);
					}
				}
			});
		}
	}
	
	/**
	 * Posts only while a listener is set; timeoutTask checks the listener again when it runs.
	 */
	private void scheduleTimeoutCheck(int delay) {
		if (listener != null) {
			handler.postDelayed(timeoutTask, delay);
		}
	}
	
	private void notifyError(final int errorCode) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onError(errorCode);
					}
				}
			});
		}
	}
	
	/**
	 * Posts the removal of scanListener from the WifiScanner singleton instead of doing it in
	 * place: the callbacks that call this run inside WifiScanner's iteration over its listener
	 * LinkedList, and a direct remove would change that list mid-iteration.
	 */
	private void addScanListener() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				WifiScanner.getInstance().removeListener(scanListener);
			}
		});
	}
}
