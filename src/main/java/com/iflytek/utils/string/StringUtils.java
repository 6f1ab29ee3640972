package com.iflytek.utils.string;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe checks on text that screens and requests use.
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	/**
	 * True for null, "" or text made only of whitespace.
	 */
	public static boolean isBlank(CharSequence cs) {
		if (isEmpty(cs)) {
			return true;
		}
		for (int i = 0; i < cs.length(); i++) {
			// Character.isWhitespace does not count the no-break space U+00A0, so text made only
			// of those is not blank.
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	/**
	 * Two nulls are equal; null never equals a non-null value.
	 */
	public static boolean equals(CharSequence a, CharSequence b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Compares contents, so a StringBuilder and a String with the same text are equal.
		return a.toString().equals(b.toString());
	}

	/**
	 * Whether seq holds searchSeq; false when either is null.
	 */
	public static boolean contains(CharSequence seq, CharSequence searchSeq) {
		if (seq == null || searchSeq == null) {
			return false;
		}
		// An empty searchSeq gives true.
		return seq.toString().contains(searchSeq);
	}

	/**
	 * True only for a non-empty run of digits, e.g. "120"; "-1", "1.5" and "" are not numeric.
	 */
	public static boolean isNumeric(CharSequence cs) {
		if (isEmpty(cs)) {
			return false;
		}
		for (int i = 0; i < cs.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
			if (!Character.isDigit(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A valid phone number is a mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isNotValidPhone(String phone) {
		// The whole string must match; spaces or a "+86" prefix make it invalid.
		return phone == null || !phone.matches("1\\d{10}");
	}

	/**
	 * Null stays null; otherwise leading and trailing whitespace is removed.
	 */
	public static String trim(String str) {
		// String.trim removes characters up to U+0020, which is not the same test as isBlank.
		return str == null ? null : str.trim();
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// text must not be null.
			byte[] hash = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking gives the unsigned value, so each byte prints as exactly two digits.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
