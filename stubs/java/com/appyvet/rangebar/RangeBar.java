// Small replacement for the unserved RangeBar library: a bar of ticks from tickStart to tickEnd
// every tickInterval (layout attributes; 0, 5 and 1 by default) with two pins on tick indices.
// A touch moves the nearer pin to the nearest tick. With the attribute rangeBar="false" the
// left pin stays on its index and only the right one moves.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {

        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final int BAR_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int PIN_COLOR = Color.rgb(0x00, 0x99, 0xCC);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mTickStart = 0;
    private float mTickEnd = 5;
    private float mTickInterval = 1;
    private boolean mIsRangeBar = true;
    private int mLeftIndex;
    private int mRightIndex;
    private boolean mDraggingLeft;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    /**
     * Values are parsed as literal text, so a resource reference would throw NumberFormatException
     * here, whereas the library resolves attributes through styled attributes.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("tickStart".equals(name)) {
                    mTickStart = Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("tickEnd".equals(name)) {
                    mTickEnd = Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("tickInterval".equals(name)) {
                    mTickInterval = Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("rangeBar".equals(name)) {
                    mIsRangeBar = Boolean.parseBoolean(attrs.getAttributeValue(i));
                }
            }
        }
        mRightIndex = getTickCount() - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    /**
     * Puts the pins on the given tick indices and tells the listener; an index off the bar
     * throws IllegalArgumentException, as in the library.
     */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        int tickCount = getTickCount();
        if (leftPinIndex < 0 || leftPinIndex >= tickCount || rightPinIndex < 0 || rightPinIndex >= tickCount) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + ", or right " + rightPinIndex
                    + " is out of bounds. Check that it is greater than the minimum (0) and less than the maximum value ("
                    + tickCount + ")");
        }
        mLeftIndex = leftPinIndex;
        mRightIndex = rightPinIndex;
        onPinsChanged();
    }

    private int getTickCount() {
        return (int) ((mTickEnd - mTickStart) / mTickInterval) + 1;
    }

    private String getPinValue(int index) {
        float value = mTickStart + index * mTickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private void onPinsChanged() {
        invalidate();
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, getPinValue(mLeftIndex), getPinValue(mRightIndex));
        }
    }

    private float getPinRadius() {
        return 10 * mDensity;
    }

    private float getTickX(int index) {
        float left = getPaddingLeft() + getPinRadius();
        float right = getWidth() - getPaddingRight() - getPinRadius();
        int tickCount = getTickCount();
        return tickCount < 2 ? left : left + index * (right - left) / (tickCount - 1);
    }

    private int getNearestIndex(float x) {
        int nearest = 0;
        for (int i = 1; i < getTickCount(); i++) {
            if (Math.abs(getTickX(i) - x) < Math.abs(getTickX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(Math.round(200 * mDensity), widthMeasureSpec),
                resolveSize(Math.round(48 * mDensity), heightMeasureSpec));
    }

    /**
     * Pins are drawn as plain circles with no value label, unlike the library, whose pins show the
     * tick value.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(BAR_COLOR);
        canvas.drawLine(getTickX(0), y, getTickX(getTickCount() - 1), y, mPaint);
        for (int i = 0; i < getTickCount(); i++) {
            canvas.drawCircle(getTickX(i), y, 2 * mDensity, mPaint);
        }
        mPaint.setColor(PIN_COLOR);
        mPaint.setStrokeWidth(4 * mDensity);
        canvas.drawLine(getTickX(mLeftIndex), y, getTickX(mRightIndex), y, mPaint);
        if (mIsRangeBar) {
            canvas.drawCircle(getTickX(mLeftIndex), y, getPinRadius(), mPaint);
        }
        canvas.drawCircle(getTickX(mRightIndex), y, getPinRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = mIsRangeBar && (Math.abs(getTickX(mLeftIndex) - x) < Math.abs(getTickX(mRightIndex) - x)
                        || (mLeftIndex == mRightIndex && x < getTickX(mLeftIndex)));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                movePinTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                movePinTo(x);
                return true;
            default:
                return true;
        }
    }

    private void movePinTo(float x) {
        int index = getNearestIndex(x);
        if (mDraggingLeft) {
            index = Math.min(index, mRightIndex);
            if (index != mLeftIndex) {
                mLeftIndex = index;
                onPinsChanged();
            }
        } else {
            index = Math.max(index, mLeftIndex);
            if (index != mRightIndex) {
                mRightIndex = index;
                onPinsChanged();
            }
        }
    }
}
