/*
 * Draws an indeterminate spinner. A repeating ValueAnimator sets mProgress from 0 to 1 every
 * TURN_DURATION ms and invalidates the view. onDraw turns that fraction into the start angle and
 * length of a single arc. Attaching and becoming shown start the animator; detaching and being
 * hidden stop it. startAnimation does nothing while one is running, so the several callbacks never
 * stack animators.
 */
package ua.com.britetro.mariupol.framework.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import ua.com.britetro.mariupol.R;

/**
 * Indeterminate spinner: an arc that turns and grows and shrinks. It spins while it is shown on a
 * window; startAnimation and stopAnimation start and stop it explicitly.
 */
public class CircularProgress extends View {

    /**
     * Milliseconds per turn.
     */
    private static final long TURN_DURATION = 1200;
    /**
     * The arc's shortest and longest lengths, in degrees.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 280f;

    /**
     * Not final: the View constructor may call onVisibilityChanged before init has created it.
     */
    private Paint mPaint;
    private final RectF mBounds = new RectF();
    /**
     * Null while stopped.
     */
    private ValueAnimator mAnimator;
    /**
     * Fraction of one turn, 0 to 1.
     */
    private float mProgress;

    public CircularProgress(Context context) {
        super(context);
        init();
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp wide, converted to pixels for this screen.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        mPaint.setColor(getResources().getColor(R.color.material_green_main));
    }

    public void startAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(TURN_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        // The arc looks the same at progress 0 and 1: the angle differs by a full turn and the
        // cosine is equal. Restarting the loop therefore shows no jump. The linear interpolator
        // keeps the speed of the turn constant.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Dropping the animator lets startAnimation build a fresh one. mProgress keeps its
            // last value, so the arc stays drawn where it stopped.
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown is false unless this view and all its ancestors are visible and attached.
        if (isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the animator from invalidating a view that is no longer on a window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // mPaint is null while the View constructor runs
        if (mPaint == null) return;
        // the change may be this view's or an ancestor's
        if (isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 48 dp. resolveSize uses it for wrap_content, caps it at an at-most limit,
        // and gives way to an exact size.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke so the stroke is not clipped at the edges.
        float inset = mPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the largest square that fits inside the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // the arc turns once per cycle while its length swings between MIN_SWEEP and MAX_SWEEP
        float startAngle = mProgress * 360f - 90f;
        // The sweep follows a cosine: progress 0 gives 20 degrees from the top (-90), 0.25 gives
        // 150 degrees from 0, and 0.5 gives 280 degrees from 90.
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (float) (1 - Math.cos(mProgress * 2 * Math.PI)) / 2f;
        canvas.drawArc(mBounds, startAngle, sweep, false, mPaint);
    }
}
