/*
 * Builds a signature for a piece of text and plays it as sound through one shared WaveTrackPlayer.
 * getInstance lazily creates the single sender. sendFull and sendShort turn the output of params
 * into samples with WaveTrackPlayer.encodeString, work out how many times to repeat them, report
 * the total seconds to the callback, and hand the samples to playSamples. stop halts the player
 * and frees its track.
 */
package com.iflytek.utils.soundwavetransfer;

import java.util.Locale;

public class SoundWaveSender {

	private static SoundWaveSender instance;
	/**
	 * Given no handler, so the player starts its own HandlerThread to run playback and callbacks.
	 */
	private WaveTrackPlayer player = new WaveTrackPlayer(null);

	public static synchronized SoundWaveSender getInstance() {
		if (instance == null) {
			instance = new SoundWaveSender();
		}
		return instance;
	}

	private SoundWaveSender() {
		super();
	}

	public boolean stop() {
		player.stop();
		player.release();
		return true;
	}
	
	private String params(String text, String id, String location, String room) {
		String hashText = WaveFrame.digestHexOf(text);
		if (hashText == null) {
			return ""; // no digest to sign the wave with: nothing to send
		}
		// Keeps the last six hex characters of the text's digest.
		String hashTail = hashText.substring(hashText.length() - 6);
		return String.format(Locale.US, "", hashTail, id, location, room);
	}

	public void sendFull(String text, String id, String location, String room, WaveTrackPlayer.PlaybackCallback callback) {
		
		final int REPEAT = 1;
		
		String param = params(text, id, location, room);
		
		short[] r2Low = WaveTrackPlayer.encodeString(param, 19000, true);
		short[] r3Low = WaveTrackPlayer.encodeString(param, 13500, true);
		short[] r192 = WaveTrackPlayer.encodeString(param, 6500, true);
		if (r2Low == null || r3Low == null || r192 == null) {
			return; // nothing to play
		}
		
		// The pieces are laid out as 19000, then 6500, then 13500, which is not the order they
		// were encoded in; with REPEAT at 1, each loop below copies its piece once.
		short[] samples = new short[(r2Low.length + r3Low.length + r192.length) * REPEAT];
			
		int index = 0;
		for (int i = 0; i < REPEAT; i++) {
			System.arraycopy(r2Low, 0, samples, index, r2Low.length);
			index += r2Low.length;
		}
		
		for (int i = 0; i < REPEAT; i++) {
			System.arraycopy(r192, 0, samples, index, r192.length);
			index += r192.length;
		}
		
		for (int i = 0; i < REPEAT; i++) {
			System.arraycopy(r3Low, 0, samples, index, r3Low.length);
			index += r3Low.length;
		}
		
		// Whole seconds, rounded down, at the 48000 samples per second that the player's track
		// uses.
		int duration = samples.length / 48000;
		
		int count = 3;
		// Short sends are repeated to fill about a minute, so count is 60/duration rounded up. For
		// example, duration 7 gives 66/7 = 9 plays (63 s), and duration 18 gives 77/18 = 4. At 19
		// s or more, or under one second, count stays 3.
		if (duration * 3 <= 55 && duration != 0) {
			count = ((int)(duration - 1) + 60) / duration;
		}
		if (callback != null) {
			callback.onDuration(duration * count);
		}
		player.playSamples(samples, count, 0, callback);
	}
	
	public void sendShort(String text, String id, String location, String room, WaveTrackPlayer.PlaybackCallback callback) {
		
		final int REPEAT = 1;
		
		String param = params(text, id, location, room);
		short[] data = WaveTrackPlayer.encodeString(param, 6500, true);
		if (data == null) {
			return; // nothing to play
		}
		short[] samples = new short[data.length * REPEAT];
		int index = 0;
		for (int i = 0; i < REPEAT; i++) {
			System.arraycopy(data, 0, samples, index, data.length);
			index += data.length;
		}
		
		// Same repeat rule as sendFull, applied to the single 6500 piece.
		int duration = samples.length / 48000;
		
		int total = 3;
		if (duration * 3 <= 55 && duration != 0) {
			total = ((int)(duration - 1) + 60) / duration;
		}
		if (callback != null) {
			callback.onDuration(duration * total);
		}
		player.playSamples(samples, total, 0, callback);
	}


}
