/*
 * Splits a BLE advertisement scan record into records of the form length byte, type byte, data,
 * where the length counts the type byte plus the data.
 */
package com.iflytek.vbox.android.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdStructure {

	private final int mLength;
	private final int mType;
	private final byte[] mData;

	public AdStructure(int length, int type, byte[] data) {
		mLength = length;
		mType = type;
		mData = data;
	}

	public int getType() {
		return mType;
	}

	public byte[] getData() {
		return mData;
	}

	public static List<AdStructure> parseStructures(byte[] scan_data) {
		List<AdStructure> structures = new ArrayList<AdStructure>();
		int i = 0;
		while (i < scan_data.length) {
			int length = ByteUtils.toUnsigned(scan_data[i++]);
			if (length == 0 || i >= scan_data.length) {
				break;
			}
			int type = ByteUtils.toUnsigned(scan_data[i++]);
			if (type == 0) {
				break;
			}
			// Example: bytes 03 FF FA 00 give length 3, type 0xFF and data FA 00, and i then moves
			// 2 bytes to the next record. Parsing stops on a zero length, a zero type or the end
			// of the array. copyOfRange pads with zeros when a record runs past the end.
			byte[] data = Arrays.copyOfRange(scan_data, i, i + length - 1);
			AdStructure structure = new AdStructure(length, type, data);
			structures.add(structure);
			i += length - 1;
		}
		return structures;
	}
}
