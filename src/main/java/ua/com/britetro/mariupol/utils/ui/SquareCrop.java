package ua.com.britetro.mariupol.utils.ui;

import android.graphics.Bitmap;

/**
 * Cuts the largest centred square out of a bitmap.
 */
public final class SquareCrop {

    private SquareCrop() {
    }

    /**
     * A bitmap that is already square is returned as it is; otherwise a new bitmap of side
     * min(width, height) is returned and the source is left untouched.
     */
    public static Bitmap crop(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }
}
