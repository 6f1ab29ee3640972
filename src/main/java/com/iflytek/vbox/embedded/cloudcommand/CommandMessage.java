/*
 * Reads a command frame's body: a signed sub-type byte and, for sub-type 7 only, an int-length
 * text, then hands the parsed message to the listener's onCommand.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public class CommandMessage extends BaseMessage {
	private int subType;
	private String text;

	public int getSubType() {
		return subType;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns false when the stream ends early or a declared text length exceeds the bytes left;
	 * IOExceptions are caught here, so the caller sees false rather than an exception.
	 */
	@Override
	public boolean parse(DataInputStream dis) throws IOException {
		boolean parsed = false;
		try {
			// parse subType
			subType = dis.readByte();
			
			// only sub type 7 carries a text
			if(7 == subType) {
				final int sz = dis.readInt();
				
				byte[] bytes = null;
				
				if (sz > 0) {
					if (sz > dis.available()) {
						return parsed;
					}
					
					bytes = new byte[sz];
					
					if (dis.read(bytes) < bytes.length) {
						return parsed;
					}
				}
				
				// A length of zero or less yields an empty string, decoded with the platform
				// default charset; other sub-types leave text null.
				this.text = (bytes != null) ? new String(bytes) : "";
			}
			
			parsed = true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	@Override
	protected void dispatch() {
		listener.onCommand(this);
	}
}
