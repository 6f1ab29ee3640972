package com.iflytek.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs pictures with a given radius in pixels (two box-blur passes, across and down).
 */
public class BlurPostprocessor {

	private final int radius;

	public BlurPostprocessor(Context context, int radius) {
		this.radius = radius;
	}

	/**
	 * A blurred copy of the bitmap; the bitmap itself is not changed.
	 */
	public Bitmap process(Bitmap bitmap) {
		return blur(bitmap, radius);
	}

	/**
	 * A copy of source where each pixel is the average of the pixels within radius of it, taken
	 * first along the row and then along the column.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		int width = result.getWidth();
		int height = result.getHeight();
		// The horizontal pass writes into temp; the vertical pass reads temp and writes back into
		// pixels, which setPixels then stores.
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			boxLine(pixels, temp, y * width, 1, width, radius);
		}
		for (int x = 0; x < width; x++) {
			boxLine(temp, pixels, x, width, height, radius);
		}
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Averages one line of count pixels, starting at start and stepping by step, from in to out;
	 * the window is cut at both ends of the line.
	 */
	private static void boxLine(int[] in, int[] out, int start, int step, int count, int radius) {
		// Channels are summed as unsigned 0-255; alpha uses >>> so it is not sign-extended.
		long a = 0, r = 0, g = 0, b = 0;
		int n = 0;
		// Preloads the first radius pixels; the loop below adds pixel i+radius before averaging,
		// so pixel 0 averages pixels 0..radius.
		for (int i = 0; i < Math.min(radius, count); i++) {
			int p = in[start + i * step];
			a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
			n++;
		}
		for (int i = 0; i < count; i++) {
			int enter = i + radius;
			if (enter < count) {
				int p = in[start + enter * step];
				a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
				n++;
			}
			// The window is i-radius..i+radius cut to the line, and n counts only pixels inside
			// it, e.g. radius 2 on a 5-pixel line gives n = 3 at both ends and 5 in the middle.
			int leave = i - radius - 1;
			if (leave >= 0) {
				int p = in[start + leave * step];
				a -= p >>> 24; r -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
				n--;
			}
			out[start + i * step] = (int) (((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n));
		}
	}
}
