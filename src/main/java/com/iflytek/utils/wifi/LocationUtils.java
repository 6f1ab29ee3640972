package com.iflytek.utils.wifi;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

	/**
	 * Whether the GPS or network location provider is on; Android needs one of them on to return
	 * Wi-Fi scan results.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service counts as off.
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}
}
