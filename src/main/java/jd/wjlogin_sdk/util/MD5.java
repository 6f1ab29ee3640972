package jd.wjlogin_sdk.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5 {
	/**
	 * The 32-character hex digest of the UTF-8 bytes of the text.
	 */
	public static String encrypt32(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : hash) {
				// Each byte gives two hex digits, high nibble first; the mask drops sign
				// extension, so byte 0xAB gives "ab".
				hex.append(Character.forDigit((b >> 4) & 0xF, 16));
				hex.append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The middle 16 characters of the 32-character digest.
	 */
	public static String encrypt16(String text) {
		// Characters 8 to 23 of the hex text, which are digest bytes 4 to 11.
		return encrypt32(text).substring(8, 24);
	}
}
