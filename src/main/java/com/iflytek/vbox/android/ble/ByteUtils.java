package com.iflytek.vbox.android.ble;

import java.nio.ByteOrder;
import java.util.Arrays;

public class ByteUtils {

	/**
	 * The bytes as upper-case hex, e.g. {0x0F, (byte) 0xA0} gives "0FA0".
	 */
	public static String toHex(byte[] data) {
		return toHex(data, data.length);
	}

	/**
	 * The first count bytes (fewer if data is shorter) as upper-case hex.
	 */
	public static String toHex(byte[] data, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(count, data.length); i++) {
			// Masking keeps negative bytes to two digits, e.g. (byte) 0xA0 gives "A0", not
			// "FFFFFFA0".
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * A copy of the bytes.
	 */
	public static byte[] toBytes(byte[] data) {
		return Arrays.copyOf(data, data.length);
	}

	public static int toUnsigned(byte b) {
		return b & 0xFF;
	}

	/**
	 * Up to the first four bytes as an unsigned number in the given byte order, e.g. {0x02, 0x01}
	 * little-endian gives 0x0102.
	 */
	public static int toInt(byte[] data, ByteOrder order) {
		int count = Math.min(4, data.length);
		int value = 0;
		for (int i = 0; i < count; i++) {
			// Little-endian reads from the last byte back, so the first byte ends lowest. Four
			// bytes with the top bit set give a negative int; bytes past the fourth are ignored;
			// empty data gives 0.
			int b = data[order == ByteOrder.LITTLE_ENDIAN ? count - 1 - i : i] & 0xFF;
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * first followed by second; a null first gives a copy of second.
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		if (first == null) {
			return toBytes(second);
		}
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
