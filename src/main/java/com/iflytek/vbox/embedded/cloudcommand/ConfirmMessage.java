/*
 * Parses a confirm frame body as a status byte, a string read by readString and a confirmation
 * byte, then delivers it through the listener's onConfirm; IOExceptions are caught and turn into
 * false.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public class ConfirmMessage extends BaseMessage {
	private byte status;
	private String message;
	private byte confirmed;

	public byte getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only the exact value 0x01 counts as confirmed; 0x00 or any other byte gives false.
	 */
	public boolean isConfirmed() {
		final byte SWITCH_ON = 0x01;
		return ((SWITCH_ON == this.confirmed) ? true : false);
	}

	@Override
	public boolean parse(DataInputStream dis) throws IOException {
		boolean parsed = false;
		try {
			status = dis.readByte();
			message = readString(dis);
			confirmed = dis.readByte();
			parsed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	@Override
	protected void dispatch() {
		listener.onConfirm(this);
	}
}
