/*
 * Gives one shared instance that roots app storage at the external storage directory and reads app
 * identifiers and service URLs from the raw appconfig resource. On first use it builds the root
 * path and creates the root, songs and built-in list directories. Each config getter passes an
 * empty default to the reader.
 */
package com.iflytek.vbox.embedded.common;

import android.os.Environment;

import com.iflytek.config.ConfigReader;
import com.ixrivio.speakerapp.R;

import java.io.File;

public class AppStorageConfig {

	private static final String songsDirName = File.separator + "songs";
	// 内置播放列表目录
	private static final String buildinDirName = File.separator + "buildinlist";
	private static String rootDir = "";
	private String emptyValue = "";
	private ConfigReader appConfig;
	private static AppStorageConfig instance;

	/**
	 * The first caller pays for the constructor, which reads external storage, parses the config
	 * resource and creates directories.
	 */
	public static AppStorageConfig getInstance() {
		if (instance == null) {
			instance = new AppStorageConfig();
		}
		return instance;
	}

	private AppStorageConfig() {
		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// The directory getters read the static rootDir, so they give full paths only after the
		// constructor has run. The root ends with a separator and the names begin with one, so a
		// root of /sdcard/ yields /sdcard//songs.
		rootDir = sdcard;
		appConfig = new ConfigReader(R.raw.appconfig);
		initDirectories();
	}

	private void initDirectories() {
		// The child directories are attempted only when the root exists or was just made, because
		// mkdir creates a single level; their results are ignored.
		if (ensureDirectory(getRootDir())) {
			ensureDirectory(getSongsDir());
			ensureDirectory(getBuildinDir());
		}
	}

	/**
	 * Returns true when anything already exists at the path; otherwise it returns the outcome of a
	 * one-level mkdir.
	 */
	private boolean ensureDirectory(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			return file.mkdir();
		}
		return true;
	}

	public String getBuildinDir() {
		return rootDir + buildinDirName;
	}
	
	public String getSongsDir() {
		return rootDir + songsDirName;
	}

	public String getAppId() {
		return appConfig.getString("appid", "");
	}

	public String getBizId() {
		return appConfig.getString("bizid", "");
	}

	public String getDownChannelId() {
		return appConfig.getString("downchannelid", "");
	}

	public String getProtocolVersion() {
		return appConfig.getString("protocol_version", "");
	}

	public String getBaseUrl() {
		return appConfig.getString("base_url", "");
	}

	public String getEncryptBaseUrl() {
		return appConfig.getString("encrypt_base_url", "");
	}

	public String getImgBaseUrl() {
		return appConfig.getString("img_base_url", "");
	}

	public String getCheckBaseUrl() {
		return appConfig.getString("check_baseurl", "");
	}

	public String getRootDir() {
		return rootDir + "";
	}
	

	/**
	 * 公共存储目录名
	 */
	public String getPublicDirName(){
		return "public";
	}

}
