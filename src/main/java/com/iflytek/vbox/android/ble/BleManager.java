/*
 * Keeps one Bluetooth adapter, one scan and at most one GATT connection for the whole app, shared
 * through getInstance. Scan hits and GATT events are posted to the main-thread handler and passed
 * to linkManager, which decodes them and answers through the BleLinkCallback methods at the end of
 * the class. Those answers include found devices, requests to turn on notifications or write a
 * packet, speaker info and the end of the link, and most are passed on to every registered
 * BleCallback. init has to run first, and configureWifi replaces any earlier connection.
 */
package com.iflytek.vbox.android.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finds speakers by their BLE advertisement and gives them the Wi-Fi settings over GATT, through
 * BleLinkManager. Callbacks arrive on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager implements BleLinkManager.BleLinkCallback {

	/** onInitResult: Bluetooth LE is ready, the phone has none, or Bluetooth is off. */
	private static final int INIT_OK = 0;
	private static final int INIT_NO_BLE = 1;
	private static final int INIT_BLUETOOTH_OFF = 2;

	/**
	 * Milliseconds between the start of a scan and the stopScanTask that ends it.
	 */
	private static final long SCAN_PERIOD = 10000;
	/**
	 * The standard Client Characteristic Configuration descriptor; onServiceFound writes it so the
	 * speaker starts sending notifications.
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Override the events a screen needs. */
	public abstract static class BleCallback {
		/**
		 * Called only on the callback given to init, never on the registered ones; code is one of
		 * the INIT_ constants.
		 */
		public void onInitResult(int code) {
		}

		public void onScanStarted() {
		}

		public void onScanFinished() {
		}

		public void onDeviceFound(BleDevice device) {
		}

		/** The speaker reported that it joined the Wi-Fi. */
		public void onWifiConnected() {
		}

		/**
		 * Fired when the connection drops before the link has ended itself, or when the link finds
		 * no characteristic to use.
		 */
		public void onConnectFailed() {
		}

		/** Information text the speaker sent. */
		public void onDeviceMessage(String msg) {
		}
	}

	private static BleManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The registered listeners, guarded by their own lock. Events go to a copy, so a listener may
	 * remove itself while it handles one.
	 */
	private final List<BleCallback> callbacks = new ArrayList<BleCallback>();
	private final BleLinkManager linkManager = new BleLinkManager();
	private Context context;
	private BluetoothAdapter adapter;
	/**
	 * The current connection, or null. Events from a connection that has already been closed do
	 * not match it and are ignored.
	 */
	private BluetoothGatt gatt;
	/**
	 * True from an accepted startLeScan until stopScan; it stops a second scan from being started.
	 */
	private boolean scanning;
	/**
	 * Set when the link asks to close the connection, so that closing is not reported as a
	 * failure; configureWifi resets it.
	 */
	private boolean linkDone;

	private BleManager() {
		// The link's events come back through the BleLinkCallback methods of this class.
		linkManager.setListener(this);
	}

	public static synchronized BleManager getInstance() {
		if (instance == null) {
			instance = new BleManager();
		}
		return instance;
	}

	/**
	 * The application context is kept for connectGatt. Until this finds an adapter, startScan does
	 * nothing.
	 */
	public void init(Context context, BleCallback callback) {
		this.context = context.getApplicationContext();
		BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		int code;
		// A missing adapter is checked before a missing LE feature or Bluetooth being off, so a
		// phone with no adapter reports INIT_NO_BLE.
		if (adapter == null || !this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			code = INIT_NO_BLE;
		} else if (!adapter.isEnabled()) {
			code = INIT_BLUETOOTH_OFF;
		} else {
			code = INIT_OK;
		}
		callback.onInitResult(code);
	}

	public void addCallback(BleCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(BleCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/**
	 * Scans for speakers for ten seconds; each one found is reported once per advertisement.
	 */
	@SuppressWarnings("deprecation")
	public void startScan() {
		if (adapter == null || scanning) {
			return;
		}
		// A scan the adapter refuses leaves scanning false, sends no events and schedules no stop.
		scanning = adapter.startLeScan(scanCallback);
		if (scanning) {
			handler.postDelayed(stopScanTask, SCAN_PERIOD);
			for (BleCallback c : callbacksNow()) {
				c.onScanStarted();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void stopScan() {
		// The pending timer is removed first, so an old timer cannot cut short a scan started
		// after a manual stop.
		handler.removeCallbacks(stopScanTask);
		// onScanFinished fires once per scan, even if both the timer and a caller stop it.
		if (adapter != null && scanning) {
			scanning = false;
			adapter.stopLeScan(scanCallback);
			for (BleCallback c : callbacksNow()) {
				c.onScanFinished();
			}
		}
	}

	/**
	 * Connects to the speaker and sends it the Wi-Fi settings and the user id; the listener hears
	 * the speaker's progress.
	 */
	public void configureWifi(String ssid, String bssid, String password, String userId, BleDevice device,
							  WifiConfigListener listener) {
		// Closes the earlier connection, so any events that still arrive from it fail the g ==
		// gatt check.
		disconnect();
		linkDone = false;
		// Set before connecting, because the link needs the settings as soon as the services are
		// found.
		linkManager.setBleParams(ssid, bssid, password, userId, device.getSn(), device.getVersion(), listener);
		gatt = device.getDevice().connectGatt(context, false, gattCallback);
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			// close follows disconnect and gatt is cleared, so the later STATE_DISCONNECTED from
			// this object is ignored.
			gatt.close();
			gatt = null;
		}
	}

	/**
	 * Stops scanning and closes the connection.
	 */
	public void stop() {
		stopScan();
		disconnect();
	}

	private List<BleCallback> callbacksNow() {
		synchronized (callbacks) {
			return new ArrayList<BleCallback>(callbacks);
		}
	}

	private final Runnable stopScanTask = new Runnable() {
		@Override
		public void run() {
			stopScan();
		}
	};

	@SuppressWarnings("deprecation")
	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// linkManager decides whether the advertisement belongs to a speaker, and
					// reports speakers through onDeviceFound.
					linkManager.onAdvertisementReceived(device, rssi, scanRecord);
				}
			});
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						g.discoverServices();
					} else if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
						disconnect();
						if (!linkDone) {
							onConnectFailed();
						}
					}
				}
			});
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt g, int status) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					linkManager.onServicesDiscovered(g);
				}
			});
		}

		@Override
		public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Each completed write lets the link send its next packet; the write status is
					// not checked here.
					linkManager.onCharacteristicWritten(g.getDevice());
				}
			});
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			// Read on the callback's thread, so the main thread gets this notification's bytes
			// rather than what the shared characteristic holds later.
			final byte[] value = characteristic.getValue();
			handler.post(new Runnable() {
				@Override
				public void run() {
					linkManager.onNotify(value);
				}
			});
		}
	};

	// ---- BleLinkManager.BleLinkCallback, called on the main thread ----

	@Override
	public void onDeviceFound(BleDevice device) {
		for (BleCallback c : callbacksNow()) {
			c.onDeviceFound(device);
		}
	}

	@Override
	public void onServiceFound(BluetoothGatt g, BluetoothGattCharacteristic charac) {
		// Turning notifications on locally is not enough; the descriptor write asks the speaker to
		// send them.
		g.setCharacteristicNotification(charac, true);
		BluetoothGattDescriptor descriptor = charac.getDescriptor(CLIENT_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			g.writeDescriptor(descriptor);
		}
	}

	@Override
	public void onWriteValue(final BluetoothGattCharacteristic charac) {
		// The link writes its next packet as soon as the services are found; while another GATT
		// operation (the notification switch) is still running the write is refused, so it is
		// tried again shortly.
		if (gatt != null && !gatt.writeCharacteristic(charac)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onWriteValue(charac);
				}
			}, 50);
		}
	}

	@Override
	public void onNoCharacteristic() {
		onConnectFailed();
	}

	@Override
	public void onDeviceInfo(String info) {
		for (BleCallback c : callbacksNow()) {
			c.onDeviceMessage(info);
		}
	}

	@Override
	public void onDisconnect() {
		// Set before closing, so the drop is seen as the expected end of the link and not as a
		// failure.
		linkDone = true;
		disconnect();
	}

	@Override
	public void onLinkDone() {
		for (BleCallback c : callbacksNow()) {
			c.onWifiConnected();
		}
	}

	private void onConnectFailed() {
		for (BleCallback c : callbacksNow()) {
			c.onConnectFailed();
		}
	}
}
