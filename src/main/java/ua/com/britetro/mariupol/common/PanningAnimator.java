/*
 * Displays the splash drawable in a given ImageView and pans it back and forth with an image
 * matrix. The image is scaled to cover the screen, then shifted diagonally by an amount capped at
 * 60 pixels. The single shared instance holds only the most recent ValueAnimator, so cancel()
 * stops the animation from the latest start() call.
 */
package ua.com.britetro.mariupol.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import ua.com.britetro.mariupol.R;

public class PanningAnimator {
    private static final PanningAnimator ANIMATOR = new PanningAnimator();
    private ValueAnimator valueAnimator;

    public static PanningAnimator getInstance() {
        return ANIMATOR;
    }

    private PanningAnimator() {
    }

    public void start(final float scaleLandscape, final float scale, final int duration, final ImageView imageView, Context context) {
        // The bitmap is decoded again on every start(), and the screen metrics are read each time
        // as well.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final float scaleX;
        // A cover scale is chosen only when the bitmap is smaller than the screen in some
        // dimension. The larger of the two ratios is used so that both sides are covered. Example:
        // a 1000x800 bitmap on a 1080x1920 screen gives 1.08 and 2.4, so 2.4 is chosen.
        if (bitmap.getWidth() < metrics.widthPixels || bitmap.getHeight() < metrics.heightPixels) {
            float scaleXX = (float) metrics.widthPixels / bitmap.getWidth();
            float scaleYY = (float) metrics.heightPixels / bitmap.getHeight();
            if (scaleXX > scaleYY) {
                scaleX = scaleXX;
            } else {
                scaleX = scaleYY;
            }
        } else {
            scaleX = 1.0f;
        }
        final int orientation = context.getResources().getConfiguration().orientation;
        final float finalScale;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            finalScale = scale;
        } else {
            finalScale = scaleLandscape;
        }
        final Matrix matrix = new Matrix();
        imageView.setImageBitmap(bitmap);
        imageView.setImageMatrix(matrix);
        // The overflow is how far the scaled image extends past the screen. With finalScale 1.2 in
        // the example above: 1000×2.88−1080=1800 and 800×2.88−1920=384. The smaller value, 384, is
        // then capped at 60.
        float horizontal = bitmap.getWidth() * finalScale * scaleX - metrics.widthPixels;
        float vertical = bitmap.getHeight() * finalScale * scaleX - metrics.heightPixels;
        float diff = Math.min(horizontal, vertical);
        // A negative overflow is passed through as is, so the image then moves the other way.
        valueAnimator = ValueAnimator.ofFloat(0, diff > 60 ? 60 : diff);
        valueAnimator.setDuration(duration);
        // With REVERSE and INFINITE, the offset swings from 0 up to the cap and back until
        // cancel() is called.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Resetting on every frame keeps the transforms from piling up. Scaling before
                // translating keeps the shift in screen pixels. The matrix takes effect only if
                // the view's scale type is MATRIX.
                matrix.reset();
                matrix.postScale(finalScale * scaleX, finalScale * scaleX);
                matrix.postTranslate(-value, -value);
                imageView.setImageMatrix(matrix);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible only when panning begins, so it is not seen before its
                // first matrix is applied.
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }


    public void cancel() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
