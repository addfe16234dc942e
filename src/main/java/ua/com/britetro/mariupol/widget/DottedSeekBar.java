/*
 * Extends the platform seek bar with round markers drawn over its track: one at each end, and one
 * for each entry in an optional array of positions given in the same units as the bar's max.
 * Positions and dot color come from XML attributes or from setDots, and each draw maps the
 * positions onto the padded track width.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import eu.livotov.labs.android.robotools.hardware.RTDevice;

import ua.com.britetro.mariupol.R;

public class DottedSeekBar extends SeekBar {
    private int mDotsPositions[] = null;
    private Paint mPaint;
    private int mDotColor;
    private int dotsRadius;
    private Context mContext;

    public DottedSeekBar(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public DottedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    /**
     * Index 1 holds an optional integer-array resource of dot positions and index 0 holds the dot
     * color, black by default. A resource id of 0 leaves the positions null.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DottedSeekBar, 0, 0);
        try {
            int id = a.getResourceId(1, 0);
            mDotColor = a.getColor(0, Color.BLACK);
            if (id != 0) {
                mDotsPositions = getResources().getIntArray(id);
            }
        } finally {
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDotColor);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        // The radius is RTDevice.px2dp applied to 3 and cut to an int. setDotsRadius overrides it,
        // and the new value takes effect on the next draw.
        dotsRadius = (int) RTDevice.px2dp(getContext(), 3);
    }

    public void setDots(int dots[]) {
        mDotsPositions = dots;
        invalidate();
    }

    public void setDotsRadius(int dotsRadius) {
        this.dotsRadius = dotsRadius;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar draws first, so the dots land on top of it.
        super.onDraw(canvas);

        // Pixels per unit of progress across the padded track. With width 500, paddings of 25 and
        // max 100 this is 4.5, so a dot at 50 sits at 50 * 4.5 + 25 = 250.
        float mWidth = ((float) getWidth() - getPaddingRight() - getPaddingLeft()) / getMax();
        float mHeight = getHeight()/2;

        // The two end dots are drawn even when no positions are set.
        canvas.drawCircle(getPaddingLeft(), mHeight, dotsRadius, mPaint);
        canvas.drawCircle(getWidth() - getPaddingRight(), mHeight, dotsRadius, mPaint);
        if (mDotsPositions == null || mDotsPositions.length == 0) {
            return;
        }
        for (int position : mDotsPositions) {
            canvas.drawCircle(position * mWidth + getPaddingLeft(), mHeight, dotsRadius, mPaint);
        }
    }
}
