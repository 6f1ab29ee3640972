/*
 * Parses a result frame body as a code byte and a string from readShortString, then delivers it
 * via onResult; IOExceptions are caught and turn into false.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public class ResultMessage extends BaseMessage {

	private int code;
	private String text;
	
	@Override
	public boolean parse(DataInputStream dis) throws IOException {
		boolean parsed = false;
		try {
			// readByte sign-extends, so codes range from -128 to 127.
			this.code = dis.readByte();
			this.text = readShortString(dis);
			parsed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	@Override
	protected void dispatch() {
		listener.onResult(this);
	}

	public int getCode() {
		return code;
	}
}
