/*
 * Parses a text frame body as a single string via readString and delivers it through onText; read
 * errors propagate to MessageDispatcher rather than being caught here.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public class TextMessage extends BaseMessage {
	private String text;

	public String getText() {
		return text;
	}

	@Override
	public boolean parse(DataInputStream dis) throws IOException {
		boolean parsed = false;

		this.text = readString(dis);
		parsed = true;

		return parsed;
	}

	@Override
	protected void dispatch() {
		listener.onText(this);
	}
}
