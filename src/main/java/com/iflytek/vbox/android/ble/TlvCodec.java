package com.iflytek.vbox.android.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Framing of the BLE set-up link, the same both ways.
 * A frame body is [flag][length, 2 bytes LE][items]; an item is [tag, 2 bytes LE][length, 2
 * bytes LE][value]. A body is sent in packets of at most 20 bytes: the first is
 * [count][0][0x40][0x7E][flowId] + body bytes, each later one [count][index][0x40][0x7E] + body
 * bytes, where count is the number of packets and index the packet's position.
 */
public class TlvCodec {

	private static final int PACKET_SIZE = 20;

	/**
	 * The body of a frame with the given flag and items.
	 */
	public static byte[] frame(int flag, List<TlvEntry> entries) {
		byte[] items = new byte[0];
		for (TlvEntry entry : entries) {
			byte[] value = entry.getValue();
			byte[] item = new byte[4 + value.length];
			// Tag and length are 16-bit little-endian; only the low 16 bits are kept, so values
			// must stay under 65536 bytes.
			item[0] = (byte) entry.getTag();
			item[1] = (byte) (entry.getTag() >> 8);
			item[2] = (byte) value.length;
			item[3] = (byte) (value.length >> 8);
			System.arraycopy(value, 0, item, 4, value.length);
			items = ByteUtils.concat(items, item);
		}
		byte[] body = new byte[3 + items.length];
		body[0] = (byte) flag;
		// Length of the items only, without the 3-byte body header.
		body[1] = (byte) items.length;
		body[2] = (byte) (items.length >> 8);
		System.arraycopy(items, 0, body, 3, items.length);
		return body;
	}

	/**
	 * The body of a frame with the given flag and one item.
	 */
	public static byte[] frame(int flag, TlvEntry entry) {
		return frame(flag, Collections.singletonList(entry));
	}

	/**
	 * The body split into packets, in sending order.
	 */
	public static List<byte[]> encode(int flowId, byte[] body) {
		List<byte[]> chunks = new ArrayList<byte[]>();
		// The first packet's header is 5 bytes, so it carries up to 15 body bytes, later ones 16.
		// E.g. a 40-byte body goes out as 15, 16 and 9 bytes in 3 packets. An empty body still
		// gives one header-only packet.
		int offset = Math.min(PACKET_SIZE - 5, body.length);
		chunks.add(Arrays.copyOfRange(body, 0, offset));
		while (offset < body.length) {
			int end = Math.min(offset + PACKET_SIZE - 4, body.length);
			chunks.add(Arrays.copyOfRange(body, offset, end));
			offset = end;
		}
		List<byte[]> packets = new ArrayList<byte[]>();
		for (int i = 0; i < chunks.size(); i++) {
			// count and index are single bytes, so a body fits in at most 255 packets.
			byte[] header = i == 0
					? new byte[] { (byte) chunks.size(), 0, BleUuids.magicBytes[0], BleUuids.magicBytes[1], (byte) flowId }
					: new byte[] { (byte) chunks.size(), (byte) i, BleUuids.magicBytes[0], BleUuids.magicBytes[1] };
			packets.add(ByteUtils.concat(header, chunks.get(i)));
		}
		return packets;
	}

	/**
	 * The items in the first length bytes of a frame's item bytes; a cut-off last item is
	 * dropped.
	 */
	public static List<TlvEntry> parse(int length, byte[] items) {
		List<TlvEntry> entries = new ArrayList<TlvEntry>();
		int end = Math.min(length, items.length);
		int offset = 0;
		// Fewer than 4 trailing bytes are ignored.
		while (offset + 4 <= end) {
			int tag = (items[offset] & 0xFF) | ((items[offset + 1] & 0xFF) << 8);
			int size = (items[offset + 2] & 0xFF) | ((items[offset + 3] & 0xFF) << 8);
			offset += 4;
			// A value running past end stops parsing; earlier items are kept.
			if (offset + size > end) {
				break;
			}
			entries.add(new TlvEntry(tag, Arrays.copyOfRange(items, offset, offset + size)));
			offset += size;
		}
		return entries;
	}
}
