/*
 * Picks a cache directory for a named subfolder. It prefers the app's external cache when external
 * storage is mounted or built in, and otherwise uses the internal cache dir.
 */
package com.iflytek.utils.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class StorageUtils {

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		final String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		// The File is only named here, not created on disk.
		return new File(cachePath + File.separator + uniqueName);
	}

}
