package com.iflytek.config;

import com.iflytek.app.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads a raw resource of key=value lines (UTF-8, "#" starts a comment line).
 */
public class ConfigReader {

	private final Properties values = new Properties();

	/**
	 * Needs BaseApplication already created. The UTF-8 reader keeps non-ASCII values intact; "!"
	 * also starts a comment, and "key:value" lines load too.
	 */
	public ConfigReader(int rawResId) {
		InputStream in = BaseApplication.getInstance().getResources().openRawResource(rawResId);
		try {
			values.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read config resource " + rawResId, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The value of key, or defaultValue when the file has no such key.
	 */
	public String getString(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}
}
