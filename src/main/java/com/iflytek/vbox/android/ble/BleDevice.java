/*
 * Wraps a found BluetoothDevice with a type, a version and a serial string so it can be passed
 * through a Parcel. writeToParcel and readDevice must keep the same field order: device, sn, type,
 * version. That order differs from the constructor's argument order. Equality and the hash code
 * depend only on the Bluetooth address.
 */
package com.iflytek.vbox.android.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/***
 * 蓝牙设备
 */
public class BleDevice implements Parcelable {

	private BluetoothDevice device;
	private int type;
	private int version;
	private String sn = "";

	public BleDevice(BluetoothDevice device, int type, int version, String sn) {
		super();
		this.device = device;
		this.type = type;
		this.version = version;
		this.sn = sn;
	}

	public String getAddress() {
		// Returns an empty string when there is no device, so equals never calls a method on a
		// null device.
		return (device != null) ? device.getAddress() : "";
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getSn() {
		return sn;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(device, flags);
		dest.writeString(sn);
		dest.writeInt(type);
		dest.writeInt(version);
	}

	public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {

		@Override
		public BleDevice createFromParcel(Parcel source) {
			return readDevice(source);
		}

		@Override
		public BleDevice[] newArray(int size) {
			return newDeviceArray(size);
		}

		public BleDevice readDevice(Parcel source) {
			// Read back in the order written: the device, then sn, then type and version.
			BluetoothDevice device = source.readParcelable(BluetoothDevice.class.getClassLoader());
			String sn = source.readString();
			int type = source.readInt();
			int version = source.readInt();
			BleDevice bleDevice = new BleDevice(device, type, version, sn);
			return bleDevice;
		}

		public BleDevice[] newDeviceArray(int size) {
			return new BleDevice[size];
		}
	};

	@Override
	public boolean equals(Object v) {
		boolean retVal = false;

		if (v instanceof BleDevice) {
			BleDevice ptr = (BleDevice) v;
			// Two wrappers without devices are equal, because both addresses are empty.
			retVal = getAddress().equals(ptr.getAddress());
		}
		return retVal;
	}

	/**
	 * Just return the hash code of the Bluetooth address.
	 */
	@Override
	public int hashCode() {
		return device.getAddress().hashCode();
	}

	@Override
	public String toString() {
		return " [mDevice=" + device + ", mSn=" + sn + "]";
	}

}
