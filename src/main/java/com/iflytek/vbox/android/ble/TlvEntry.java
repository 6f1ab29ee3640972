package com.iflytek.vbox.android.ble;

/**
 * One tag-length-value item of a BLE frame: a 16-bit tag and its bytes.
 */
public class TlvEntry {

	private final int tag;
	private final byte[] value;

	public TlvEntry(int tag, byte[] value) {
		this.tag = tag;
		// Stores the caller's array itself, not a copy, so later changes to it show through
		// getValue.
		this.value = value;
	}

	public int getTag() {
		return tag;
	}

	public byte[] getValue() {
		return value;
	}
}
