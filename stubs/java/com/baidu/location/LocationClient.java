/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location). There is no positioning
 * here: it reports "no fix" (a null location) unless a test has set a location with setLocation.
 * Reports reach the listeners on the main thread, every scan span while started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile BDLocation location;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = location;
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
            // Any span above 0 repeats here, while the Baidu SDK locates only once for spans under
            // 1000 ms.
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** For tests: the location every client reports from now on; null is "no fix". */
    public static void setLocation(BDLocation fix) {
        location = fix;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
