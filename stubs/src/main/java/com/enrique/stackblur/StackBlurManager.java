// Stand-in for android-stackblur (com.enrique.stackblur.StackBlurManager): process(radius)
// returns a blurred copy of the image given to the constructor (a box blur, one horizontal and
// one vertical pass, in place of the stack blur).
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {

	private final Bitmap image;

	public StackBlurManager(Bitmap image) {
		this.image = image;
	}

	public Bitmap process(int radius) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] pass = new int[w * h];
		blur(pixels, pass, w, h, 1, w, radius);
		blur(pass, pixels, h, w, w, 1, radius);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages each pixel with its neighbours up to radius away along one direction: lines of
	 * length len, step apart inside a line, lineStep apart from line to line; edges are clamped.
	 */
	private static void blur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
		int r = Math.max(0, Math.min(radius, len - 1));
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, green = 0, blue = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[base + clamp(i, len) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				green += (p >> 8) & 0xff;
				blue += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
				int leaving = in[base + clamp(i - r, len) * step];
				int entering = in[base + clamp(i + r + 1, len) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				blue += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
