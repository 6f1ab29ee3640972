/*
 * Picks the splash picture for a moment in time from a banner list kept in VboxPrefs as Base64
 * text of a Java-serialized List of BannerInfo. getBitmapForTime reloads and deserializes that
 * list on every call, returns the decoded picture of the first banner whose time range covers the
 * moment and whose file exists, and records that banner's id and name in lastLabel and lastLink.
 * The constructor prepares a cache directory hidden from the gallery.
 */
package com.iflytek.vbox.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.iflytek.utils.storage.StorageUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerInfo;
import com.ixrivio.speakerapp.ChatApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashPicCache {
	private static SplashPicCache instance = null;

	/**
	 * Creates the SplashPic cache directory on first use; the .nomedia marker is written only when
	 * the directory is newly made, and any exception is swallowed.
	 */
	private SplashPicCache() {
		try {

			dir = StorageUtils.getDiskCacheDir(ChatApplication.getAppContext(), "SplashPic");
			if (!dir.exists()) {
				dir.mkdirs();
				// 在相册中隐藏此目录
				new File(dir, ".nomedia").createNewFile();
			}
		} catch (Exception e) {
		}
	}

	public static synchronized SplashPicCache getInstance() {
		if (instance == null) {
			instance = new SplashPicCache();
		}
		return instance;
	}

	private List<BannerInfo> items = new ArrayList<>();
	private List<BannerInfo> backupItems = new ArrayList<>();
	private File dir = null;
	private int counter = 0;

	/**
	 * Updated only when a matching banner's file exists, even if decoding it then fails.
	 */
	public String lastLabel = "";
	public String lastLink = "";

	/**
	 * Returns an empty list when the preference is empty or deserialization throws one of the
	 * caught exceptions.
	 */
	private List<BannerInfo> loadItems() {
		List<BannerInfo> l = new ArrayList<BannerInfo>();
		String bannerPref = VboxPrefs.getInstance().getSplashInfo();
		if (!StringUtils.isEmpty(bannerPref)) {
			byte[] bytes = Base64.decode(bannerPref, Base64.DEFAULT);
			ByteArrayInputStream is = new ByteArrayInputStream(bytes);
			ObjectInputStream o = null;
			try {
				o = new ObjectInputStream(is);
				l = (List<BannerInfo>) o.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	public Bitmap getBitmapForTime(long time) {
		// Divides the millisecond input by 1000 before comparing with the banner times; 5000
		// becomes 5.
		time /= 1000;
		List<BannerInfo> l = loadItems();
		if (l != null && !l.isEmpty()) {
			Iterator<BannerInfo> iterator = l.iterator();
			while (iterator.hasNext()) {
				BannerInfo bannerInfo = iterator.next();
				// Both ends of the range are inclusive, and the first banner in list order whose
				// file exists wins.
				if (time >= bannerInfo.beginTime && time<= bannerInfo.endTime) {
					File file = new File(bannerInfo.picPath);
					if (file.exists()) {
						lastLabel = bannerInfo.id;
						lastLink = bannerInfo.name;
						Bitmap bitmap = BitmapFactory.decodeFile(bannerInfo.picPath);
						if (bitmap==null) {
							// An undecodable file is deleted so later calls skip it; this call
							// still returns null without trying later banners.
							file.delete();
						}
						return bitmap;
					}
				}
			}
		}
		return null;
	}

}
