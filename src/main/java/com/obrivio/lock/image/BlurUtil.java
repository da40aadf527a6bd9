/*
 * Reads the bitmap's pixels into one int array once, blurs that array in place with sliding
 * windows that keep a running sum per channel, and writes the pixels back at the end. Each round
 * runs a row pass and then a column pass, and there are two rounds.
 */
package com.obrivio.lock.image;

import android.graphics.Bitmap;

/** Stack blur: its triangle kernel of the given radius, as two box passes each way. */
public class BlurUtil {

    /** Blurs a mutable copy of the bitmap, or the bitmap itself when it may be reused; null for radius < 1. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each box pass uses half the radius rounded up; e.g. radius 5 gives 3 pixels on each
        // side, a window 7 wide, and radius 1 gives a window of 3.
        int half = (radius + 1) / 2;
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, half, true);
            boxBlur(pixels, w, h, half, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box pass along rows or columns, with running sums per channel and the edges repeated. */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        int step = rows ? 1 : w;
        int div = 2 * r + 1;
        int[] out = new int[len];
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            java.util.Arrays.fill(sum, 0);
            for (int i = -r; i <= r; i++) {
                // Fills the window for position 0. Indexes past either end are clamped to the
                // first or last pixel, so with r = 3 the first pixel is counted four times, for i
                // = -3 to 0.
                add(sum, pixels[start + Math.max(0, Math.min(len - 1, i)) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel's average back into 0..255, and the four
                // channels are packed again as ARGB.
                out[i] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                // Slides the window one step: the pixel at i + r + 1 comes in and the pixel at i -
                // r goes out, both clamped to the line.
                add(sum, pixels[start + Math.min(len - 1, i + r + 1) * step], 1);
                add(sum, pixels[start + Math.max(0, i - r) * step], -1);
            }
            // The line is written back only after all of it is computed, because the window must
            // keep reading the unblurred neighbours.
            for (int i = 0; i < len; i++) {
                pixels[start + i * step] = out[i];
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // The unsigned shift keeps alpha in 0..255; a signed shift would make alpha above 127
        // negative.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
