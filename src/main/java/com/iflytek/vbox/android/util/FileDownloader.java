/*
 * Singleton that downloads a file to a save path through an HTTP library and fans each library
 * callback out to the registered DownloadListener2 objects. Starting a download clears the stored
 * MD5; on completion the reported MD5 is stored and compared case-insensitively with
 * UpgradeManager's expected MD5, and a match installs the file before listeners hear onFinished,
 * while a mismatch sends onVersionMismatch. The downloading flag is raised when a request starts
 * and lowered by the completion, error and a() callbacks. Every broadcast iterates the listener
 * list while holding its lock.
 */
package com.iflytek.vbox.android.util;

import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.b.c_2;
import org.b.f.f_2;

public class FileDownloader {
	/**
	 * Callbacks run while the listener list is being iterated, so a callback must not add or
	 * remove listeners.
	 */
	public interface DownloadListener2 {
		public void onStart();

		public void onProgress(long total, long current);

		public void onCancel();

		public void onFinished();

		public void onError();

		public void onVersionMismatch();

	}

	private static FileDownloader instance = null;

	/**
	 * Lazily creates the one instance; synchronized so concurrent first calls cannot build two.
	 */
	public static synchronized FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	/**
	 * True from the moment a request is built until a() with a file, either failure callback, or
	 * the empty a() runs.
	 */
	private boolean downloading;

	private List<DownloadListener2> listeners = new ArrayList<FileDownloader.DownloadListener2>();

	public void addListener(DownloadListener2 listener) {
		// A listener that is already registered is not added a second time, so it receives each
		// event once.
		if (listeners.contains(listener)) {
			return;
		}

		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener2 listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Handle returned by the library for the most recent request.
	 */
	private org.b.b.a_2.b_2 downloadTask;
	public void download(String url, final String savePath) {
		// Clears the stored MD5 before every attempt, including the null-URL case, so a value from
		// an earlier download is not left behind.
		VboxPrefs.getInstance().setFileMd5("");
		// A null URL starts nothing: every listener gets onCancel and the downloading flag is left
		// as it was.
		if (url == null) {
			synchronized (listeners) {
				Iterator<DownloadListener2> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					DownloadListener2 listener = iterator.next();
					listener.onCancel();
				}
			}
		} else {
			downloading = true;
			f_2 request = new f_2(url);
			request.a(true);
			request.a(3);
			request.b(savePath);

			// The anonymous callback below maps each library event onto listener calls; c() is
			// ignored.
			downloadTask = c_2.d().a(request, new org.b.b.a_2.f<File>() {

				@Override
				public void c() {

				}

				@Override
				public void b() {
					synchronized (listeners) {
						Iterator<DownloadListener2> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener2 listener = iterator.next();
							listener.onStart();
						}
					}
				}

				@Override
				public void a(File result, String md5) {
					downloading = false;
					VboxPrefs.getInstance().setFileMd5(md5);
					if (md5 != null && md5.equalsIgnoreCase(UpgradeManager.getInstance().expectedMd5)) {
						// Installation is started before listeners receive onFinished.
						UpgradeManager.getInstance().installApk(savePath);
						synchronized (listeners) {
							Iterator<DownloadListener2> iterator = listeners.iterator();
							while (iterator.hasNext()) {
								DownloadListener2 listener = iterator.next();
								listener.onFinished();
							}
						}
					}else {
						synchronized (listeners) {
							Iterator<DownloadListener2> iterator = listeners.iterator();
							while (iterator.hasNext()) {
								DownloadListener2 listener = iterator.next();
								listener.onVersionMismatch();
							}
						}
					}
				}

				@Override
				public void a(Throwable ex, boolean isCallbackError) {
					// This failure path clears the flag and notifies every listener.
					downloading = false;
					synchronized (listeners) {
						Iterator<DownloadListener2> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener2 listener = iterator.next();
							listener.onError();
						}
					}
				}

				@Override
				public void a(long total, long current, boolean isDownloading) {
					synchronized (listeners) {
						Iterator<DownloadListener2> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener2 listener = iterator.next();
							listener.onProgress(total, current);
						}
					}
				}

				@Override
				public void a() {
					downloading = false;
				}

				@Override
				public void a(org.b.b.a_2.c arg0) {
					downloading = false;
					synchronized (listeners) {
						Iterator<DownloadListener2> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							DownloadListener2 listener = iterator.next();
							listener.onError();
						}
					}
				}
			});

		}

	}

	public boolean isDownloading() {
		return downloading;
	}
}
