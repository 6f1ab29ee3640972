/*
 * Stand-in for the sound-wave audio engine (com.ifly.engine), in plain Java. GenAudio2 turns
 * bytes into 16-bit PCM tones: a start tone at the carrier, then one tone for each 4-bit half of
 * each byte, high half first, at carrier + (1 + value) * STEP_HZ.
 */
package com.ifly.engine;

public class IWM {
    private static final int SYMBOL_MS = 20;
    private static final int STEP_HZ = 100;
    private static final double AMPLITUDE = 16000;

    /** Starts the engine; this one has nothing to load. */
    public static int a() {
        return 0;
    }

    /**
     * Writes the tones for the first length bytes of data into out, as many samples as fit, and
     * their count into size[0]. carrier is in Hz. Returns 0.
     */
    public static int GenAudio2(byte[] data, int length, short[] out, int[] size, int sampleRate, int carrier) {
        int symbolSamples = sampleRate * SYMBOL_MS / 1000;
        int written = 0;
        for (int symbol = -1; symbol < length * 2; symbol++) {
            int frequency = carrier;
            if (symbol >= 0) {
                int value = (symbol % 2 == 0) ? (data[symbol / 2] >> 4) & 0xF : data[symbol / 2] & 0xF;
                frequency = carrier + (1 + value) * STEP_HZ;
            }
            for (int i = 0; i < symbolSamples && written < out.length; i++) {
                out[written++] = (short) (AMPLITUDE * Math.sin(2 * Math.PI * frequency * i / sampleRate));
            }
        }
        size[0] = written;
        return 0;
    }
}
