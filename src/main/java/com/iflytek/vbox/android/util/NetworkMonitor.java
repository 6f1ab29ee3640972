/*
 * Keeps one app-wide monitor that registers a receiver for connectivity and Wi-Fi network-state
 * broadcasts when it is first fetched. Listeners sit in a locked list. On each broadcast the
 * receiver copies that list and calls every listener. isNetworkConnected checks the active network
 * at the moment it is called.
 */
package com.iflytek.vbox.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.iflytek.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the phone has a network, and tells listeners when the Wi-Fi connection changes
 * (state WIFI_STATE_CHANGED) or the phone loses its network.
 */
public class NetworkMonitor {

    /** The Wi-Fi connection changed, e.g. the phone joined another network. */
    public static final int WIFI_STATE_CHANGED = 5;

    public interface StateListener {
        void onNetworkLost();

        void onNetworkStateChanged(int state);
    }

    private static NetworkMonitor instance;

    private final Context context;
    private final List<StateListener> listeners = new ArrayList<StateListener>();

    private NetworkMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Java runs all field initializers before this constructor body, so receiver is already
        // set even though it is declared further down.
        context.registerReceiver(receiver, filter);
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns false when the connectivity service or an active network is missing, or when the
     * active network is not yet connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Adding the same listener twice keeps one entry, so it hears each broadcast once.
     */
    public void addListener(StateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<StateListener> current;
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener may add or remove itself during its callback.
            synchronized (listeners) {
                current = new ArrayList<StateListener>(listeners);
            }
            boolean wifiChange = WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction());
            // A Wi-Fi state broadcast always reports WIFI_STATE_CHANGED, whether connected or not.
            // A connectivity broadcast calls onNetworkLost only when no connected network remains,
            // and otherwise notifies no one.
            boolean lost = !wifiChange && !isNetworkConnected();
            for (StateListener listener : current) {
                if (wifiChange) {
                    listener.onNetworkStateChanged(WIFI_STATE_CHANGED);
                } else if (lost) {
                    listener.onNetworkLost();
                }
            }
        }
    };
}
