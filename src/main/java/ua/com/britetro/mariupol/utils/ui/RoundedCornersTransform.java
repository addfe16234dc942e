/*
 * Paints the source, unscaled and at its own origin, through a shader into a rounded rectangle on
 * a new bitmap of the same size, then recycles the source.
 */
package ua.com.britetro.mariupol.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners with the given radius, in pixels. margin
 * pixels on every side are left transparent around the rounded image.
 */
public class RoundedCornersTransform implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransform(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The image is not shrunk: for a 100x80 source with margin 4 the rectangle runs from (4,4)
        // to (96,76), so the outer 4 pixels of the source are cut off and left transparent.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);

        if (source != result) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Holds both parameters, so transforms with different settings do not share cached
        // results.
        return "rounded_corners(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
