package com.iflytek.vbox.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads the speaker's BLE advertisement data and derives the key the Wi-Fi password is sent
 * with. The advertisement data (after its "FA00" prefix) is [version, 1 byte][serial number,
 * ASCII].
 */
public class SecuTools {

	public static String parseSn(byte[] data) {
		// Fewer than 2 bytes leaves no serial number after the version byte, so the result is "".
		if (data.length < 2) {
			return "";
		}
		try {
			return new String(data, 1, data.length - 1, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int parseVersion(byte[] data) {
		// & 0xFF reads the version as 0..255; empty data gives 0.
		return data.length < 1 ? 0 : data[0] & 0xFF;
	}

	/**
	 * The 16-byte MD5 of the SSID's UTF-8 bytes; callers take its first 8 bytes as a DES key.
	 */
	public static byte[] genEncryptKey(String ssid) {
		try {
			// MD5 always yields 16 bytes, so the 8-byte DES key prefix is always available.
			return MessageDigest.getInstance("MD5").digest(ssid.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
