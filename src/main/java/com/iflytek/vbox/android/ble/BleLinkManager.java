/*
 * Drives Wi-Fi provisioning of a device over BLE. Advertisements whose manufacturer data starts
 * with FA00 are reported as BleDevice objects. After service discovery, the user id, SSID, BSSID
 * and password are TLV-encoded and split into packets. A Handler sends the packets one at a time,
 * moving on after each write confirmation and stopping after a 600 ms timeout. Incoming
 * notifications are reassembled into one payload and parsed as TLV entries: device info triggers a
 * second send of SSID and password, and Wi-Fi status reports either end the link or are
 * acknowledged. setBleParams and setListener must be called before these callbacks arrive.
 */
package com.iflytek.vbox.android.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcommand.CipherUtils;
import com.iflytek.vbox.utils.SecuTools;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BleLinkManager {
	public interface BleLinkCallback {
		void onDeviceFound(BleDevice device);

		void onServiceFound(BluetoothGatt gatt, BluetoothGattCharacteristic charac);

		void onWriteValue(BluetoothGattCharacteristic charac);

		void onNoCharacteristic();

		void onDeviceInfo(String sn);

		void onDisconnect();

		void onLinkDone();
	}

	private static final int MSG_SEND_NEXT = 100;
	private static final int MSG_SEND_COMPLETE = 200;
	private static final int MSG_SEND_TIMEOUT = 300;

	private String ssid;
	private String bssid;
	private String password;
	private String userId;
	private String sn;
	private int version;

	private BleLinkCallback listener;
	private WifiConfigListener callback;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeCharacteristic;

	private int frameType = -1;
	private int frameIndex = -1;
	private int frameFlag = -1;
	private int frameLength = -1;
	private byte[] payload = null;

	private List<byte[]> sendQueue;
	private int sendPosition;
	private boolean sending;

	/**
	 * callback must be set before any send, because the send methods call it without a null check.
	 */
	public void setBleParams(String ssid, String bssid, String password, String userId, String sn, int version, WifiConfigListener callback) {
		LogUtil.debug("afanty_link_", "setBleParams mSn = " + this.sn);
		this.ssid = ssid;
		this.bssid = bssid;
		this.password = password;
		this.userId = userId;
		this.sn = sn;
		this.version = version;
		this.callback = callback;
	}

	public void setListener(BleLinkCallback listener) {
		this.listener = listener;
	}

	public void onAdvertisementReceived(BluetoothDevice device, int rssi, byte[] scanRecord) {
		List<AdStructure> structures = AdStructure.parseStructures(scanRecord);
		if (structures.size() > 0) {
			for (AdStructure structure : structures) {
				// Type 0xFF marks manufacturer-specific data. Only records whose first two data
				// bytes read FA00 in hex are taken, and the bytes after those two are passed to
				// SecuTools to read the serial and version.
				if (structure.getType() == 0xFF && StringUtils.equals(ByteUtils.toHex(structure.getData(), 2), "FA00")) {
					byte[] subData = new byte[structure.getData().length - 2];
					System.arraycopy(structure.getData(), 2, subData, 0, structure.getData().length - 2);
					String sn = SecuTools.parseSn(subData);
					final int version = SecuTools.parseVersion(subData);
					LogUtil.debug("afanty_link_", ".so ： sn = " + sn + ", version = " + version);

					// The type is fixed at 1 for every device found this way.
					BleDevice d = new BleDevice(device, 1, version, sn);
					listener.onDeviceFound(d);
				}
			}
		}
	}

	public void onServicesDiscovered(BluetoothGatt gatt) {
		this.gatt = gatt;
		// If the service is missing, nothing is reported and no send starts.
		BluetoothGattService mService = gatt.getService(BleUuids.serviceUuid);
		if (mService != null) {
			// 获取Notify的Characteristic
			UUID mNotifyUUID = BleUuids.notifyUuid;
			BluetoothGattCharacteristic notifyCharacteristics = mService.getCharacteristic(mNotifyUUID);
			if (notifyCharacteristics != null) {
				// The caller receives the notify characteristic to subscribe to, and the device's
				// replies then arrive through onNotify.
				listener.onServiceFound(gatt, notifyCharacteristics);
			}

			// 绑定Write的Characteristic
			UUID mWriteUUID = BleUuids.writeUuid;
			writeCharacteristic = mService.getCharacteristic(mWriteUUID);
			if (writeCharacteristic == null) {
				listener.onNoCharacteristic();
				LogUtil.error("afanty_link_", "write character is empty");
			} else {
				// 向设备发送wifi信息
				LogUtil.error("afanty_link_", "向设备发送信息");
				// Sends with flow id 0 and frame owner 3, the same values used for the later SSID
				// resend.
				sendWifiParams(0, 3);
			}
		}
	}

	private void sendWifiParams(int flowId, int owner) {
		LogUtil.debug("afanty_link_", "sendBleValueForLinkNet ");
		List<TlvEntry> tlvEntryList = new ArrayList<TlvEntry>();

		// Null fields are sent as empty values rather than left out, so all four tags are always
		// present.
		String userid = (userId != null) ? userId : "";
		byte[] userIdBytes = ByteUtils.toBytes(userid.getBytes());
		tlvEntryList.add(new TlvEntry(0xFFFC, userIdBytes));

		String ss = (this.ssid != null) ? this.ssid : "";
		byte[] ssidBytes = ByteUtils.toBytes(ss.getBytes());
		tlvEntryList.add(new TlvEntry(0xFEF7, ssidBytes));

		String mac = (this.bssid != null) ? this.bssid : "";
		byte[] bssidBytes = ByteUtils.toBytes(mac.getBytes());
		tlvEntryList.add(new TlvEntry(0xFFFD, bssidBytes));

		String wp = (password != null) ? password : "";
		tlvEntryList.add(new TlvEntry(0xFEF6, passwordBytes(ss, wp)));

		callback.onMessage("发送userid = " + userid + ", ssid = " + ss + ", bssid = " + mac + ", password = " + wp);
		// Unlike the onMessage text above, this log line masks the password.
		LogUtil.error("afanty_link_", "发送userid = " + userid + ", ssid = " + ss + ", bssid = " + mac + ", password = ******");
		// 分解为TLV结构
		List<byte[]> values = TlvCodec.encode(flowId, TlvCodec.frame(owner, tlvEntryList));

		// 拆分为若干个数据包，依次发送
		sendValueList(values);
	}

	/**
	 * The password as the speaker reads it: from version 81 on, DES-encrypted with the first 8
	 * bytes of the key made from the SSID.
	 */
	private byte[] passwordBytes(String ss, String wp) {
		if (version >= 81) {
			// 以SSID生成的密钥前8字节加密密码
			byte[] tsn = SecuTools.genEncryptKey(ss);
			final byte[] key = new byte[8];
			// genEncryptKey must return at least 8 bytes, or arraycopy throws.
			System.arraycopy(tsn, 0, key, 0, 8);
			return CipherUtils.encrypt(wp.getBytes(), key);
		}
		return ByteUtils.toBytes(wp.getBytes());
	}

	/**
	 * Sent after the device reports its info, and carries only SSID and password, without user id
	 * or BSSID.
	 */
	private void sendSsidParams(int flowId, int owner) {
		List<TlvEntry> tlvEntryList = new ArrayList<TlvEntry>();

		String ss = (ssid != null) ? ssid : "";
		byte[] ssidBytes = ByteUtils.toBytes(ss.getBytes());
		tlvEntryList.add(new TlvEntry(0xFEF7, ssidBytes));

		String wp = (password != null) ? password : "";
		tlvEntryList.add(new TlvEntry(0xFEF6, passwordBytes(ss, wp)));

		callback.onMessage("发送ssid = " + ss + ", password = " + wp);
		// 分解为TLV结构
		List<byte[]> values = TlvCodec.encode(flowId, TlvCodec.frame(owner, tlvEntryList));

		// 拆分为若干个数据包，依次发送
		sendValueList(values);
	}

	private void sendSingleValue(int tag, TlvEntry tlv) {
		if (tlv != null) {
			// Frames a single entry under the given tag, using flow id 0.
			List<byte[]> values = TlvCodec.encode(0, TlvCodec.frame(tag, tlv));
			sendValueList(values);
		}
	}

	private void sendValueList(List<byte[]> values) {
		LogUtil.error("afanty_link_", "sendBleValueList");
		if (values == null || values.isEmpty()) {
			return;
		}

		// 分包发送
		sendQueue = values;
		sending = true;
		sendPosition = 0;
		LogUtil.error("afanty_link_", "sendBleValueList mSendCommandPosition = " + sendPosition);
		handler.removeMessages(MSG_SEND_TIMEOUT);
		handler.sendEmptyMessage(MSG_SEND_NEXT);
	}

	private void writeValue(byte[] value) {
		// Looks up the write characteristic again when it is not bound yet but a gatt is known.
		if (writeCharacteristic == null && gatt != null) {
			UUID writeUUID = BleUuids.writeUuid;
			UUID serviceUUID = BleUuids.serviceUuid;
			BluetoothGattService mService = gatt.getService(serviceUUID);
			if (mService != null) {
				writeCharacteristic = mService.getCharacteristic(writeUUID);
			}
		}
		// Nothing is written before onServicesDiscovered has set gatt. The value is placed on the
		// characteristic and handed to the listener through onWriteValue.
		if (writeCharacteristic != null && gatt != null) {
			writeCharacteristic.setValue(value);
			listener.onWriteValue(writeCharacteristic);
			LogUtil.error("", "send:" + ByteUtils.toHex(value));
		}
	}

	public void onCharacteristicWritten(BluetoothDevice device) {
		LogUtil.error("afanty_link_", "onCharacteristicWrite address = " + device.getAddress());
		// Each confirmed write cancels the timeout set for that packet and moves the queue to the
		// next one.
		if (sending) {
			LogUtil.error("afanty_link_", "onCharacteristicWrite mSendCommandPosition = " + sendPosition);
			handler.removeMessages(MSG_SEND_TIMEOUT);
			handler.sendEmptyMessage(MSG_SEND_NEXT);
		}
	}

	public void onNotify(byte[] value) {
		// Packets shorter than 5 bytes are dropped before any header byte is read.
		if (value == null || value.length < 5) {
			return;
		}
		LogUtil.error("afanty_link_", ByteUtils.toHex(value));
		// Byte 1 is the packet index and byte 0 the total packet count; completion below is
		// checked as index == count - 1. Index 0 always starts a new message.
		int owner = ByteUtils.toUnsigned(value[1]);
		if (owner == 0) { // First Frame
			frameIndex = owner;
			frameType = ByteUtils.toUnsigned(value[0]);

			// 跳过头部字段
			int offset;
			offset = 2;
			// First packet: bytes 0-4 are skipped, the flag is read at byte 5 and a little-endian
			// length at bytes 6-7, and the payload starts at byte 8.
			offset += 3;

			// 解析TYPE
			frameFlag = ByteUtils.toUnsigned(value[offset++]);

			// 解析Length
			frameLength = ByteUtils.toInt(Arrays.copyOfRange(value, offset, offset + 2), ByteOrder.LITTLE_ENDIAN);
			offset += 2;

			// 合包
			payload = Arrays.copyOfRange(value, offset, value.length);

		} else if (owner == frameIndex + 1) {
			// A follow-on packet must carry the next index. Its first 4 bytes are header, and the
			// rest is appended to the payload.
			frameIndex = owner;

			// 复制TLV
			int offset = 2;
			offset += 2;
			byte[] block = Arrays.copyOfRange(value, offset, value.length);

			// 合包
			payload = ByteUtils.concat(payload, block);

		} else {
			// 拆包失败
			frameType = -1;
			frameIndex = -1;
			frameFlag = -1;
			frameLength = -1;
			payload = null;
		}

		// 是否合包完成
		if (owner == frameType - 1) {
			handleResponse(payload, frameFlag, frameLength);
		}
	}

	private void handleResponse(byte[] payload, int flag, int length) {

		if (payload == null || payload.length == 0) {
			return;
		}
		// The length read from the first packet's header is passed to TlvCodec.parse together with
		// the payload.
		List<TlvEntry> tlvEntries = TlvCodec.parse(length, payload);

		// Flag 19 answers the Wi-Fi parameter write.
		if (flag == 19) { // wifi配置信息响应
			for (TlvEntry tlvEntry : tlvEntries) {
				if (tlvEntry.getTag() == 0xFFFA) { // 接收的设备信息
					String data = new String(ByteUtils.toBytes(tlvEntry.getValue()));
					LogUtil.error("afanty_link_", "收到的设备信息：" + data);
					callback.onMessage("收到的设备信息：" + data);
					// 返回
					listener.onDeviceInfo(data);

					// Device info triggers the second send, which carries only SSID and password.
					sendSsidParams(0, 3);
				} else if (tlvEntry.getTag() == 0xFEF7 || tlvEntry.getTag() == 0xFEF6) {
					// 收到写入WiFi信息响应
					int value = ByteUtils.toInt(tlvEntry.getValue(), ByteOrder.LITTLE_ENDIAN);

					LogUtil.error("afanty_link_", "收到写入WiFi信息响应:tag = " + tlvEntry.getTag() + " value = " + value);
					callback.onMessage("收到写入WiFi信息响应:tag = " + tlvEntry.getTag() + " value = " + value);
					callback.onDone();
				}
			}

		} else if (flag == 22 || flag == 23) { // 设备配网状态通知
			for (TlvEntry tlvEntry : tlvEntries) {
				if (tlvEntry.getTag() == 0xFEF1) { // WIFi状态
					int wifiStatus = ByteUtils.toInt(tlvEntry.getValue(), ByteOrder.LITTLE_ENDIAN);
					LogUtil.error("afanty_link_", "tag = " + tlvEntry.getTag() + " wifiStatus = " + wifiStatus);
					callback.onMessage("收到设备配网状态：tag = " + tlvEntry.getTag() + " wifiStatus = " + wifiStatus);
					callback.onWifiStatus(wifiStatus);

					// Status 2 counts as connected: the listener is told to disconnect and that
					// the link is done. Other statuses under flag 23 are answered with tag 7 and a
					// single zero byte.
					if (wifiStatus == 2) {
						LogUtil.error("afanty_link_", "单个配网 -- APP发送指令，设备断开蓝牙");
						callback.onMessage("设备联网成功 -- 断开连接");
						// APP发送指令，设备断开蓝牙
						listener.onDisconnect();

						listener.onLinkDone();
					} else {
						if (flag == 23) {
							sendSingleValue(7, new TlvEntry(0xFEF1, new byte[]{0x00}));
						}
					}
					// Only the first Wi-Fi status entry in the payload is handled.
					break;
				} else if (tlvEntry.getTag() == 0xFFFB) {
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so
	 * packet steps run there in order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SEND_NEXT:
				LogUtil.error("afanty_link_", "handleMessage position: " + sendPosition);
				// Sends the packet at sendPosition and arms a 600 ms timeout that the write
				// confirmation cancels. Once every packet has gone out, sending ends through
				// MSG_SEND_COMPLETE.
				if (sendPosition < sendQueue.size()) {
					writeValue(sendQueue.get(sendPosition++));
					handler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 600);
				} else {
					if (sendPosition == sendQueue.size())
						handler.sendEmptyMessage(MSG_SEND_COMPLETE);
				}
				break;

			case MSG_SEND_COMPLETE:
				sending = false;
				break;

			case MSG_SEND_TIMEOUT:
				// A timeout stops sending, so later write confirmations no longer advance the
				// queue and the remaining packets are not sent.
				sending = false;
				break;
			}
		}
	};

}
