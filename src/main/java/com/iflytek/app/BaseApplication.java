package com.iflytek.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the running instance and the list of open screens, so the app can
 * close them all at once.
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	private static BaseApplication instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	/**
	 * Finishes every screen still in the list and empties it.
	 */
	public void finishAllActivities() {
		List<Activity> open;
		synchronized (activities) {
			// Copied and cleared under the lock, then finished outside it, so removeActivity calls
			// made while screens finish do not change the list being walked.
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
