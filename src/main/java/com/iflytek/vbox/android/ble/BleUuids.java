/*
 * Fixed UUIDs of the BLE service and of its write and notify characteristics used for
 * provisioning, plus a public two-byte magicBytes array.
 */
package com.iflytek.vbox.android.ble;

import java.util.UUID;

public class BleUuids {

	public static byte[] magicBytes = { 0x40, 0x7E };

	/**
	 * 服务UUID
	 */
	public static final UUID serviceUuid = UUID.fromString("00007E40-0000-1000-8000-00805F9B34FB");

	/**
	 * APP —> 模块
	 */
	public static final UUID writeUuid = UUID.fromString("7E887E40-95DE-40D6-FFF1-36EDE2BAE253");

	/**
	 * 模块 --> APP
	 */
	public static final UUID notifyUuid = UUID.fromString("7E887E40-95DE-40D6-FFF2-36EDE2BAE253");

}
