/*
 * Runs tasks on a shared cached thread pool, or posts them to the main looper's queue; both calls
 * return at once without waiting for the task.
 */
package com.iflytek.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

	private static final ExecutorService background = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 在后台线程执行
	 */
	public static void runInBackground(Runnable task) {
		background.execute(task);
	}

	/**
	 * 在主线程执行
	 */
	public static void runOnUiThread(Runnable task) {
		mainHandler.post(task);
	}
}
