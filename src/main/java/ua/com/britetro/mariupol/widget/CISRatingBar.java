/*
 * Draws a row of max circles for a rating and lets the user set that rating by touch. Constructors
 * go through one of two initialize methods, which take colors, count, starting rating and
 * indicator mode either from defaults or from XML attributes, and register the view as its own
 * touch listener unless it is an indicator. onDraw sizes and places the circles from the canvas
 * size and stores the radius that the three draw helpers share, so those helpers depend on onDraw
 * having set it first. Both setRating and touch redraw and notify the listener, flagged by whether
 * the user caused the change.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ua.com.britetro.mariupol.R;

public class CISRatingBar extends View implements View.OnTouchListener {
    private static final int DEFAULT_FILL_COLOR = Color.rgb(0, 200, 0);
    private static final int DEFAULT_EMPTY_COLOR = Color.rgb(200, 200, 200);
    private static final int DEFAULT_MAX = 6;
    private static final float DEFAULT_RATING = 3f;
    private Paint paint;
    private int fillColor;
    private int emptyColor;
    private int max;
    private float rating;
    private boolean isIndicator;
    /**
     * Recomputed on every onDraw from the canvas width and read by the draw helpers; zero until
     * the first draw.
     */
    private float radius;
    private OnRatingBarChangeListener ratingBarChangeListener;

    public CISRatingBar(Context context) {
        super(context);
        initialize();
    }

    public CISRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public CISRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    public CISRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        fillColor = DEFAULT_FILL_COLOR;
        emptyColor = DEFAULT_EMPTY_COLOR;
        max = DEFAULT_MAX;
        rating = DEFAULT_RATING;
        isIndicator = false;
        setOnTouchListener(this);
    }

    /**
     * Falls back to the defaults when no attributes are given. The styleable is read by position:
     * 0 empty color, 1 fill color, 2 indicator flag, 3 max, 4 starting rating. The array is
     * recycled in finally, so it is released even if a read throws.
     */
    private void initialize(AttributeSet attrs) {
        if (attrs == null) {
            initialize();
            return;
        }
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CISRatingBar, 0, 0);
        try {
            fillColor = a.getColor(1, DEFAULT_FILL_COLOR);
            emptyColor = a.getColor(0, DEFAULT_EMPTY_COLOR);
            rating = a.getFloat(4, DEFAULT_RATING);
            max = a.getInt(3, DEFAULT_MAX);
            isIndicator = a.getBoolean(2, false);
        } finally {
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // An indicator never gets the touch listener, so it stays display-only until setIndicator
        // changes it.
        if (!isIndicator) {
            setOnTouchListener(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each circle gets a cell twice this width. Both operands are ints, so the quotient is
        // truncated before it becomes a float: a 610px canvas with max 6 gives 610 / 12 = 50. max
        // must be above zero here.
        float width = canvas.getWidth() / (max * 2);
        // A radius of 0.6 of the half-cell makes each circle span 60% of its cell, which leaves a
        // gap to its neighbour.
        radius = width * 0.6f;
        float height = canvas.getHeight() / 2;
        for (int i = 0; i < max; i++) {
            // Centers sit in the middle of each 2 * width cell, so with width 50 they land at 50,
            // 150, 250 and so on.
            float cX = i * 2 * width + width;
            // Circle i is full when its 1-based index is within the rating and half when that
            // index equals the rating rounded to nearest; otherwise it is empty. With rating 2.5
            // the first two are full and the third is half, since Math.round(2.5) is 3. With 2.4
            // the third is empty, since 2.4 rounds to 2.
            if (i + 1 <= rating) {
                drawFillCircle(cX, height, canvas);

            } else if (i + 1 == Math.round(rating)) {
                drawHalfCircle(cX, height, canvas);
            } else {
                drawEmptyCircle(cX, height, canvas);
            }
        }
    }

    private void drawFillCircle(float cX, float cY, Canvas canvas) {
        paint.setColor(fillColor);
        canvas.drawCircle(cX, cY, radius, paint);
    }

    private void drawEmptyCircle(float cX, float cY, Canvas canvas) {
        paint.setColor(emptyColor);
        canvas.drawCircle(cX, cY, radius, paint);
    }

    /**
     * Android arc angles start at three o'clock and run clockwise. A 90-degree start with a 180
     * sweep therefore fills the left half, and the 270 start paints the right half in the empty
     * color.
     */
    private void drawHalfCircle(float cX, float cY, Canvas canvas) {
        RectF rect = new RectF(cX - radius, cY - radius, cX + radius, cY + radius);
        paint.setColor(fillColor);
        canvas.drawArc(rect, 90, 180, true, paint);
        paint.setColor(emptyColor);
        canvas.drawArc(rect, 270, 180, true, paint);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public int getEmptyColor() {
        return emptyColor;
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    /**
     * Redraws and reports the change with fromUser false, so listeners can tell it apart from
     * touch input.
     */
    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
        if (ratingBarChangeListener != null) {
            ratingBarChangeListener.onRatingChanged(this, rating, false);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener ratingBarChangeListener) {
        this.ratingBarChangeListener = ratingBarChangeListener;
    }

    /**
     * The x position is scaled against 90% of the measured width and then into half steps. With
     * width 600, max 6 and x 270: 270 / 540 = 0.5, times 12 is 6, rounded and halved gives 3.0.
     * The rating changes and redraws on every event, but the listener hears only on ACTION_UP,
     * with fromUser true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Rating follows the touch position, rounded to half steps
        rating = (float) Math.round((event.getX() / (getMeasuredWidth() * 0.9f)) * (max * 2)) / 2;
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && ratingBarChangeListener != null) {
            ratingBarChangeListener.onRatingChanged(this, rating, true);
        }
        // Returning true for down and move keeps the gesture's later events coming to this
        // listener; up returns false.
        return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    /**
     * Setting the listener to null is what stops touch from changing the rating; clearing the flag
     * puts this view back as the listener.
     */
    public void setIndicator(boolean indicator) {
        isIndicator = indicator;
        setOnTouchListener(isIndicator ? null : this);
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(CISRatingBar ratingBar, float rating, boolean fromUser);
    }
}
