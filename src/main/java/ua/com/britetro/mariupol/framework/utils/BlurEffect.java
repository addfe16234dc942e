package ua.com.britetro.mariupol.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java: three box blur passes each way, which come close to a Gaussian blur.
 */
public final class BlurEffect {

    private static final int PASSES = 3;

    private BlurEffect() {
    }

    /**
     * Returns a blurred copy; the source bitmap is left as it is (it may belong to an image cache).
     * A larger radius gives a stronger blur; below 1 the copy is returned unblurred.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int boxRadius = Math.max(1, radius / 2);
        for (int i = 0; i < PASSES; i++) {
            blurLines(pixels, buffer, width, height, boxRadius, 1, width);
            blurLines(buffer, pixels, height, width, boxRadius, width, 1);
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Box blur along one direction: `lines` lines of `length` pixels each. step is the distance
     * between neighbours of a line, lineStep between the starts of two lines. Pixels beyond the
     * edges count as copies of the edge pixel.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        int window = 2 * r + 1;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, last) * step];
                sumA += p >>> 24;
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sumA / window) << 24) | ((sumR / window) << 16)
                        | ((sumG / window) << 8) | (sumB / window);

                int added = in[start + clamp(i + r + 1, last) * step];
                int removed = in[start + clamp(i - r, last) * step];
                sumA += (added >>> 24) - (removed >>> 24);
                sumR += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                sumG += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                sumB += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    private static int clamp(int index, int last) {
        return index < 0 ? 0 : (index > last ? last : index);
    }
}
