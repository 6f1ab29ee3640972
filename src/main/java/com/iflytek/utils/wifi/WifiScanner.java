/*
 * Runs Wi-Fi scans for a process-wide singleton and fans deduplicated results out to every
 * registered ScanListener through the handler. startScan registers a receiver for scan results and
 * posts scanTask, which retries a refused startScan up to three attempts 5 s apart and then
 * reports onUnavailable. An accepted scan arms toggleTask for 10 s: without results it turns Wi-Fi
 * off, enableTask turns it on 5 s later and rescans after 2 s, and a second expiry reports
 * onError. The receiver cancels every pending task, publishes results and unregisters.
 */
package com.iflytek.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WifiScanner {
	private static WifiScanner instance;
	
	public interface ScanListener {
		void onError();
		void onUnavailable();
		void onResults(List<ScanResult> scanResults);
	}
	
	private Context context;
	private WifiManager wifiManager;
	private int scanAttempts = 0;
	private List<ScanResult> scanResults;
	private LinkedList<ScanListener> listeners = 
			new LinkedList<ScanListener>();
	private boolean scanning = false;
	private boolean scanReceiverRegistered = false;
	private boolean wifiToggled = false;
	private Handler handler;
	private Runnable scanTask;
	private Runnable toggleTask;
	private Runnable enableTask;
	
	/**
	 * Lazily creates the single instance under the class lock; init must still run before
	 * startScan because the handler and tasks are set there.
	 */
	public static synchronized WifiScanner getInstance() {
		if (instance == null) {
			instance = new WifiScanner();
		}
		return instance;
	}
	
	/**
	 * Adding the same listener twice registers it twice, and removeListener drops one occurrence.
	 * Calling init again replaces the task objects that cancelTasks removes.
	 */
	public void init(Context context, Handler handler, WifiManager wm, ScanListener listener) {
		this.context = context;
		this.handler = handler;
		this.wifiManager = wm;
		
		if (listener != null) {
			listeners.add(listener);
		}

		createScanTask();
		createToggleTask();
		createEnableTask();
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	/**
	 * Because the instance is shared, this clears every user's listeners and nulls the handler, so
	 * startScan needs init again afterwards.
	 */
	public void release() {
		wifiManager = null;
		
		cancelTasks();
		clearListeners();
		unregisterScanReceiver();
		
		this.context = null;
		this.handler = null;
	}
	
	public void removeListener(ScanListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
	
	/**
	 * Calling this during a running scan restarts the attempt count and the toggle cycle.
	 */
	public void startScan() {
		scanning = true;
		wifiToggled = false;
		
		registerScanReceiver();
		scanAttempts = 0;
		
		cancelTasks();
		
		handler.post(scanTask);
	}
	
	private void createScanTask() {
		this.scanTask = new Runnable() {
			@Override
			public void run() {
				if (!wifiManager.startScan()) {
					scanAttempts++;
					if (scanAttempts < 3) {
						// Reposting this same Runnable keeps removeCallbacks(scanTask) able to
						// cancel the retry.
						handler.postDelayed(this, 5000);
					} else {
						unregisterScanReceiver();
						scanning = false;
						
						notifyUnavailable();
					}
				} else {
					// Removing first keeps at most one toggleTask pending when scanTask runs again
					// after the toggle.
					handler.removeCallbacks(toggleTask);
					handler.postDelayed(toggleTask, 1000 * 10);
				}
			}
		};
	}
	
	private void createToggleTask() {
		this.toggleTask = new Runnable() {
			@Override
			public void run() {
				if (!wifiToggled) {
					wifiToggled = true;
					disableWifi();
				} else {
					unregisterScanReceiver();
					scanning = false;
					
					notifyError();
				}
			}
		};
	}
	
	private void createEnableTask() {
		this.enableTask = new Runnable() {
			@Override
			public void run() {
				wifiManager.setWifiEnabled(true);
				// Attempts restart from zero, so the rescan after a toggle gets its own three
				// tries.
				scanAttempts = 0;
				
				handler.removeCallbacks(scanTask);
				handler.postDelayed(scanTask, 1000 * 2);
			}
		};
	}
	
	private void cancelTasks() {
		if (handler != null) {
			handler.removeCallbacks(scanTask);
			handler.removeCallbacks(toggleTask);
			handler.removeCallbacks(enableTask);
		}
	}
	
	private void disableWifi() {
		wifiManager.setWifiEnabled(false);
		handler.postDelayed(enableTask, 1000 * 5);
	}
	
	/**
	 * Keeps the first result for each SSID and removes later ones in place, preserving order;
	 * SSIDs [A, B, A, C, B] become [A, B, C]. c only advances when nothing is removed, because a
	 * removal shifts the next element into index c.
	 */
	private List<ScanResult> dedupeResults(List<ScanResult> results) {
		if (results != null) {
			for (int i = 0; i < results.size() - 1; i++) {
				int c = i + 1;
				String ssid = results.get(i).SSID;
				while (c < results.size()) {
					if (results.get(c).SSID.equals(ssid)) {
						results.remove(c);
					} else {
						c++;
					}
				}
			}
		}
		
		return results;
	}
	
	private void registerScanReceiver() {
		synchronized (scanReceiver) {
			if (!scanReceiverRegistered && context != null) {
				scanReceiverRegistered = true;
				
				IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
				context.registerReceiver(scanReceiver, filter);
			}
		}
	}
	
	/**
	 * Also removes toggleTask, so a finished or abandoned scan cannot toggle Wi-Fi later; an
	 * exception from unregistering is caught and printed.
	 */
	private void unregisterScanReceiver() {
		if (handler != null) {
			handler.removeCallbacks(toggleTask);
		}
		
		synchronized (scanReceiver) {
			if (scanReceiverRegistered && context != null) {
				scanReceiverRegistered = false;
				try {
					context.unregisterReceiver(scanReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// Cancelling first stops a pending retry, toggle or enable from firing once
				// results have arrived.
				cancelTasks();
				
				// With no listeners, results are not fetched and scanResults keeps its earlier
				// value; the receiver is still unregistered.
				if (listeners.size() > 0) {
					List<ScanResult> results = wifiManager.getScanResults();
					scanResults = dedupeResults(results);
					notifyResults(scanResults);
				}
				
				unregisterScanReceiver();
				scanning = false;
			}
		}
	};
	
	private void notifyUnavailable() {
		if (listeners.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (listeners) {
						Iterator<ScanListener> iter = listeners.iterator();
						while (iter.hasNext()) {
							ScanListener listener = iter.next();
							listener.onUnavailable();
						}
					}
				}
			});
		}
	}
	
	private void notifyError() {
		if (listeners.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (listeners) {
						Iterator<ScanListener> iter = listeners.iterator();
						while (iter.hasNext()) {
							ScanListener listener = iter.next();
							listener.onError();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Like the other notifiers, the size check runs on the calling thread and the iteration runs
	 * later on the handler under the listeners lock.
	 */
	private void notifyResults(final List<ScanResult> results) {
		if (listeners.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (listeners) {
						Iterator<ScanListener> iter = listeners.iterator();
						while (iter.hasNext()) {
							ScanListener listener = iter.next();
							listener.onResults(results);
						}
					}
				}
			});
		}
	}

	/**
	 * Reads WifiManager directly, so the list is neither the cached scanResults nor deduplicated.
	 */
	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}
}
