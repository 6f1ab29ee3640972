/*
 * Encodes bytes into frame samples and streams them to a 48 kHz mono 16-bit AudioTrack, in a loop
 * driven by posts to one Handler. startTransmission stops any prior play, builds frames, opens the
 * track if needed and posts playRunnable. writeNextFrame writes the next frame; 100 ms later,
 * advance either posts the next frame at once or, after the last frame, counts down repeatCount
 * and then waits intervalMs before starting over or finishes. frames, frameIndex, repeatCount,
 * stopped and callback are shared by the caller's thread and the handler thread without locks.
 */
package com.iflytek.utils.soundwavetransfer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import com.ifly.engine.IWM;

import java.util.ArrayList;
import java.util.List;

public class WaveTrackPlayer {

	private Handler handler;
	private HandlerThread handlerThread;
	private AudioTrack audioTrack;

	private List<WaveFrame> frames;
	/**
	 * Starts at -1 so the first writeNextFrame lands on frame 0.
	 */
	private int frameIndex = -1;
	/**
	 * Plays still left; a negative value repeats until stop.
	 */
	private int repeatCount = 1;
	private int intervalMs = 0;
	private boolean stopped = false;

	private PlaybackCallback callback;

	public interface PlaybackCallback {

		void onPlaybackStart();

		void onFinish();

		void onPlaybackStop();

		void onDuration(final int duration);
	}

	/**
	 * Checks stopped because stop removes only this runnable, and an advance already posted by
	 * scheduleAdvance can still post it again.
	 */
	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			if (audioTrack != null && !stopped) {
				writeNextFrame();
			}
		}
	};

	/**
	 * Without a handler, a private HandlerThread is made, and finalize later quits it.
	 */
	public WaveTrackPlayer(Handler handler) {
		IWM.a();
		this.handler = handler;
		if (this.handler == null) {
			handlerThread = new HandlerThread("WmSender");
			handlerThread.start();
			this.handler = new Handler(handlerThread.getLooper());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (handlerThread != null) {
			handlerThread.quit();
		}
		super.finalize();
	}

	public void release() {
		stop();
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
	}

	public int startTransmission(short[] samples, byte[] allData, int offset, int dataLength, int sampleRate,
			int repeatCount, int intervalMs, boolean isAuthEncode, PlaybackCallback callback) {

		// Cleared before stop so that a restart does not report onPlaybackStop to the previous
		// callback, since notifyStop captures callback as it is at that point.
		this.callback = null;
		stop();

		// 0 on success, -1 when the bytes yield no frames, -2 when no track could be made.
		int ret = 0;
		if (allData != null && !prepareFrames(allData, offset, dataLength, sampleRate, isAuthEncode)) {
			ret = -1;
		} else {
			// Given samples replace any frames just built from allData.
			if (samples != null) {
				frames = new ArrayList<WaveFrame>(1);
				frames.add(new WaveFrame(samples));
			}

			if (audioTrack == null && !createAudioTrack()) {
				ret = -2;
			} else {
				audioTrack.play();

				this.callback = callback;
				this.repeatCount = repeatCount;
				this.intervalMs = intervalMs;
				// Reset so playback begins at frame 0 and stopped no longer blocks playRunnable.
				frameIndex = -1;
				stopped = false;

				notifyStart();
				scheduleImmediate();
			}
		}

		return ret;
	}

	public int playSamples(short[] samples, int repeatCount, int intervalMs, PlaybackCallback callback) {
		return startTransmission(samples, null, 0, 0, 0, repeatCount, intervalMs, false, callback);
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(playRunnable);
		// Calling stop on an uninitialized track throws, hence the state checks; a throw from stop
		// itself is ignored.
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && AudioTrack.PLAYSTATE_STOPPED != audioTrack.getPlayState()) {
			try {
				audioTrack.stop();
			} catch (IllegalStateException ex) {
			}
		}
		if (frames != null) {
			// Emptied so that a pending writeNextFrame finds no frame to write.
			frames.clear();
		}
		notifyStop();
	}

	private boolean prepareFrames(byte[] allData, int offset, int dataLength, int sampleRate, boolean isAuthEncode) {
		frames = splitFrames(allData, offset, dataLength, sampleRate, isAuthEncode);
		return frames != null;
	}

	public static List<WaveFrame> splitFrames(byte[] allData, int offset, int dataLength, int sampleRate, boolean isAuthEncode) {
		List<WaveFrame> frames = null;
		// Gives null for null data, zero length, or an offset past the end.
		if (allData != null && dataLength != 0 && offset < allData.length) {
			// Rounded up, so 100 bytes give two full frames plus one of 18, making 3.
			int frameCount = dataLength / WaveFrame.MAX_PAYLOAD_LENGTH;
			if (dataLength % WaveFrame.MAX_PAYLOAD_LENGTH != 0) {
				++frameCount;
			}
			
			frames = new ArrayList<WaveFrame>(frameCount);
			
			for (int i = 0; i < frameCount; i++) {
				int end = Math.min(dataLength, (i + 1) * WaveFrame.MAX_PAYLOAD_LENGTH);
				int start = i * WaveFrame.MAX_PAYLOAD_LENGTH;
				int payloadLength = end - start;
				byte[] payload = new byte[payloadLength];
				// Notice: 在多个连续的帧中, offset的起始偏移值都是相同的; 一个消息需要的总帧数取决于dataLength
				System.arraycopy(allData, offset + start, payload, 0, payloadLength);
				WaveFrame frame = new WaveFrame(sampleRate, i, frameCount, payload, isAuthEncode);
				frames.add(frame);
			}
		}
		return frames;
	}

	public static short[] encodeToSamples(byte[] allData, int offset, int dataLength, int sampleRate, boolean isAuthEncode) {
		short[] samples = null;
		List<WaveFrame> frames = splitFrames(allData, offset, dataLength, sampleRate, isAuthEncode);
		// Joins all frames' samples, in order, into one array; the result is null when there are
		// no frames.
		if (frames != null && frames.size() != 0) {
			int total = 0;
			for (WaveFrame frame : frames) {
				short[] current = frame.getSamples();
				if (current != null) {
					total += current.length;
				}
			}
			samples = new short[total];
			int index = 0;
			for (WaveFrame frame : frames) {
				short[] current = frame.getSamples();
				if (current != null && current.length > 0) {
					System.arraycopy(current, 0, samples, index,
							current.length);
					index += current.length;
				}
			}
		}
		return samples;
	}

	public static short[] encodeString(String text, int sampleRate, boolean isAuthEncode) {
		short[] samples;
		byte[] allData = text.getBytes();
		samples = encodeToSamples(allData, 0, allData.length, sampleRate, isAuthEncode);
		return samples;
	}

	private boolean createAudioTrack() {
		boolean created = false;
		// A negative size is an AudioTrack error code, so no track is made.
		int minBufferSize = AudioTrack.getMinBufferSize(48000,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (minBufferSize < 0) {
			return false;
		}
		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, 
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
					AudioTrack.MODE_STREAM);
			
			audioTrack.play();
			created = true;

		} catch (Exception ex) {
		}
		return created;
	}

	private boolean writeNextFrame() {
		boolean written = false;
		int frameCount = frames.size();
		if (frameCount == 0) {
			return false;
		} else {
			// Wraps to 0 after the last frame, ready for the next repeat.
			frameIndex = (frameIndex + 1) % frameCount;
			WaveFrame currentFrame = frames.get(frameIndex);
			short[] samples = currentFrame.getSamples();
			
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				// In stream mode this write blocks until the samples are queued, so the handler
				// thread waits here.
				audioTrack.write(samples, 0, samples.length);
			}
			
			// advance runs 100 ms after the write returns, leaving a short gap between frames.
			scheduleAdvance();
			written = true;
			
		}
		
		return written;
	}

	private void advance() {
		if (frames != null && frames.size() > 0) {
			// For example, one frame with repeatCount 9 plays 9 times and then calls onFinish; a
			// count of 0 or 1 plays once.
			if (frameIndex == frames.size() - 1) {
				if (repeatCount < 0) {
					scheduleNext(intervalMs);
				} else {
					--repeatCount;
					if (repeatCount <= 0) {
						notifyFinished();					
					} else {
						scheduleNext(intervalMs);					
					}
				}
			} else {
				scheduleImmediate();
			}
		}
	}

	/**
	 * Reads callback when the post runs, so it reaches whatever callback is set at that moment.
	 */
	private void notifyStart() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onPlaybackStart();
				}
			}
		});
	}

	private void notifyStop() {
		// The stop is told to the callback of the play that stopped, not to one set after it.
		final PlaybackCallback stoppedCallback = callback;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stoppedCallback != null) {
					stoppedCallback.onPlaybackStop();
				}
			}
		});
	}

	private void notifyFinished() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	/**
	 * Removing first keeps at most one playRunnable pending.
	 */
	private void scheduleNext(int timeOut) {
		handler.removeCallbacks(playRunnable);
		handler.postDelayed(playRunnable, timeOut);
	}

	private void scheduleImmediate() {
		scheduleNext(0);
	}

	private void scheduleAdvance() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				advance();
			}
		}, 100L);
	}
}
