/*
 * Parses the body of a payload frame (types 10 and 11): a skipped 6-byte field, timestamp, session
 * string, 16-byte signature, three single-byte settings, sender, a kind byte and recipient. Two
 * int-length blocks follow, the JSON semantic and the content. Values are held in locals and
 * copied to fields only after every read succeeds. If the semantic is a JSON object with z equal
 * to 1, the content is gunzipped, the counterpart of PacketSender.sendCompressed.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.utils.compression.GzipUtils;

import java.io.DataInputStream;
import java.io.IOException;

public class PayloadMessage extends BaseMessage {

	private long timestamp;
	private String sessionId;

	private int mode;
	private int priority;
	private int level;
	private String sender;
	private int kind;
	private String recipient;

	private byte[] rawPayload;
	private byte[] payload;

	/**
	 * Returns false on a short read or when a block's declared size exceeds the bytes left; EOF
	 * and other IOExceptions propagate to MessageDispatcher, which reports false.
	 */
	@Override
	public boolean parse(DataInputStream dis) throws IOException {

		boolean parsed = false;

		final int tokenSize = 6;
		final byte[] token = new byte[tokenSize];	// skipped
		if (dis.read(token) < tokenSize) {
			return parsed;
		}

		final long timestamp = dis.readLong();
		final String sessionId = readString(dis);

		final int signatureLength = 16;
		final byte[] signature = new byte[signatureLength];
		if(dis.read(signature) < signature.length) {
			return parsed;
		}

		final byte mode = dis.readByte();
		final byte priority = dis.readByte();
		final byte level = dis.readByte();
		final String sender = readString(dis);
		final byte kind = dis.readByte();
		final String recipient = readString(dis);

		int size = dis.readInt();
		byte[] rawPayload = null;

		// A size of zero or less leaves the block null.
		if (size > 0) {
			if (size > dis.available()) {
				return parsed;
			}

			rawPayload = new byte[size];

			if (dis.read(rawPayload) < rawPayload.length) {
				return parsed;
			}
		}

		size = dis.readInt();

		byte[] payload = null;

		if (size > 0) {
			if (size > dis.available()) {
				return parsed;
			}

			payload = new byte[size];

			if (dis.read(payload) < payload.length) {
				return parsed;
			}
		}

		this.timestamp = timestamp;
		this.sessionId = sessionId;
		this.mode = mode;
		this.priority = priority;
		this.level = level;
		this.kind = kind;
		this.sender = sender;
		this.recipient = recipient;
		this.rawPayload = rawPayload;
		this.payload = payload;

		// Decompression is attempted only when a semantic block is present.
		if (this.rawPayload != null && isZFlagged(getRawPayloadText())) {
			this.payload = GzipUtils.decompress(this.payload);
		}

		parsed = true;
		return parsed;
	}

	@Override
	protected void dispatch() {
		listener.onPayload(this);
	}

	private String toText(byte[] data) {
		return (new String(data));
	}

	/**
	 * True only for a JSON object whose z is numerically 1; any other JSON shape gives false.
	 */
	private boolean isZFlagged(final String jsonString) {
		boolean hasZflag = false;
		final JsonParser parser = new JsonParser();
		final JsonElement element = parser.parse(jsonString);

		if(element.isJsonObject()) {
			final JsonObject node = element.getAsJsonObject();

			if(node.has("z")) {
				if(1 == node.get("z").getAsNumber().intValue()) {
					hasZflag = true;
				}
			}
		}

		return hasZflag;
	}

	/**
	 * Decoded with the platform default charset.
	 */
	public String getRawPayloadText() {
		return toText(this.rawPayload);
	}

	public String getPayloadText() {
		return toText(this.payload);
	}

	public int getLevel() {
		return level;
	}

	public String getSender() {
		return sender;
	}

	public String getRecipient() {
		return recipient;
	}
}
