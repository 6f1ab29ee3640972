/*
 * Turns one slice of a message into audio samples, optionally wrapping it first in a signed header
 * and trailer. The long constructor copies the payload, builds frameData (framed or raw) and
 * passes it to IWM.GenAudio2 in synthesize. The samples-only constructor just copies the samples
 * it is given. The static digest helpers hash bytes and render the hash as lowercase hex;
 * SoundWaveSender uses digestHexOf to sign its text.
 */
package com.iflytek.utils.soundwavetransfer;

import com.ifly.engine.IWM;

import java.security.MessageDigest;

public class WaveFrame {

	/**
	 * Most payload bytes one frame carries; WaveTrackPlayer.splitFrames cuts messages into pieces
	 * of this size.
	 */
	static final int MAX_PAYLOAD_LENGTH = 41;

	private int frameIndex;
	private int frameCount;

	private byte payload[];
	private int payloadLength;

	private short samples[];
	private byte[] frameData;

	public WaveFrame(int sampleRate, int frameIndex, int frameCount, byte[] payload, int offset, int payloadLength, boolean isAuthEncode) {
		this.frameIndex = frameIndex;
		this.frameCount = frameCount;
		
		this.payload = new byte[payloadLength];
		System.arraycopy(payload, offset, this.payload, 0, payloadLength);
		this.payloadLength = payloadLength;
		
		if (isAuthEncode) {
			this.frameData = buildFrameData();
		} else { 
			this.frameData = this.payload;
		}
		
		this.samples = synthesize(sampleRate);
	}
	
	public WaveFrame(int sampleRate, int frameIndex, int frameCount, byte[] payload, boolean isAuthEncode) {
		this(sampleRate, frameIndex, frameCount, payload, 0, payload.length, isAuthEncode);
	}
	
	public WaveFrame(short[] samples) {
		this.samples = new short[samples.length];
		System.arraycopy(samples, 0, this.samples, 0, samples.length);
	}

	public short[] getSamples() {
		return samples;
	}

	private int getEncodedLength() {
		// Three header bytes plus two checksum bytes, so a 41-byte payload gives 46.
		return payloadLength + 5;
	}

	/**
	 * Layout: a ':' marker, then a byte with frameIndex in its high four bits OR'd with
	 * frameCount, then the payload length, the payload, and two checksum bytes computed over
	 * everything before them.
	 */
	private byte[] buildFrameData() {
		int encodedLength = getEncodedLength();
		byte[] encodedData = new byte[encodedLength];
		encodedData[0] = ':';
		encodedData[1] = (byte)(((frameIndex << 4) | frameCount) & 0xFF);
		encodedData[2] = (byte)(payloadLength & 0xFF);
		System.arraycopy(payload, 0, encodedData, 3, payloadLength);
		byte[] tail = tailChecksum(encodedData, 0, encodedLength - 2);
		System.arraycopy(tail, 0, encodedData, encodedLength - 2, 2);
		return encodedData;
	}

	private short[] synthesize(int sampleRate) {
		// Output buffer of fixed size; the copy below keeps only the size[0] samples the call
		// reports.
		short data[] = new short[288000];
		int[] size = new int[1];
		IWM.GenAudio2(frameData, frameData.length, data, size, sampleRate, 500);
		short[] samples = new short[size[0]];
		System.arraycopy(data, 0, samples, 0, size[0]);
		return samples;
	}

	private byte[] tailChecksum(byte[] allData, int offset, int count) {
		byte checksum[];
		byte[] hash = digest(allData, offset, count);
		if (hash != null && hash.length >= 2) {
			checksum = new byte[2];
			checksum[0] = hash[hash.length - 2];
			checksum[1] = hash[hash.length - 1];
			// Maps each signed byte into 0..127, so -1 becomes 127 and 5 stays 5. A zero is then
			// raised to 1, so both bytes end up in 1..127.
			checksum[0] = (byte)((0x80 + checksum[0]) % 128);
			checksum[1] = (byte)((0x80 + checksum[1]) % 128);
			if (checksum[0] == 0) {
				checksum[0] = 1;
			}
			if (checksum[1] == 0) {
				checksum[1] = 1;
			}
		} else {
			checksum = null;
		}
		return checksum;
	}

	private static byte[] digest(byte[] allData, int offset, int count) {
		byte[] hash = null;
		// Any failure, including an unknown algorithm name, is swallowed and gives null.
		try {
			MessageDigest md = MessageDigest.getInstance("");
			md.update(allData, offset, count);
			hash = md.digest();
		} catch (Exception ex) {
		}
		return hash;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHex(byte allData[]) {
		StringBuilder hashBuff = new StringBuilder(allData.length * 2);
		for (int i = 0; i < allData.length; i++) {
			// High nibble first, so byte 0x3A becomes "3a".
			hashBuff.append(HEX_DIGITS[(allData[i] & 0xF0) >>> 4]);
			hashBuff.append(HEX_DIGITS[allData[i] & 0x0F]);
		}
		return hashBuff.toString();
	}

	public static String digestHex(byte[] allData, int offset, int count) {
		String hashHex = null;
		byte[] hash = digest(allData, offset, count);
		if (hash != null) {
			hashHex = toHex(hash);
		}
		return hashHex;
	}

	public static String digestHexOf(String text) {
		// Encodes with the platform default charset, so the digest depends on that default.
		byte[] allData = text.getBytes();
		return digestHex(allData, 0, allData.length);
	}

}
