// Small replacement for the unserved SimpleCropView library: an ImageView that shows the image
// fitted to the view with a square crop frame over it. Dragging inside the frame moves it,
// dragging a corner resizes it (kept square, never below the minimum size or out of the image);
// rotateImage turns the image, and getCroppedBitmap returns the framed part of it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the bitmap fitted and centred in the padded view, with a square frame stored in bitmap
 * pixels. Touch points are turned into bitmap pixels, so a drag can move the frame or pull one
 * corner while the opposite corner stays fixed. getCroppedBitmap cuts out the framed area.
 */
public class CropImageView extends ImageView {

    /**
     * Only the square mode exists here, and the frame is always square. The library also has a
     * free mode and other ratios.
     */
    public enum CropMode {
        RATIO_1_1
    }

    /**
     * The library also offers SHOW_ON_TOUCH.
     */
    public enum ShowMode {
        SHOW_ALWAYS, NOT_SHOW
    }

    /**
     * Only a quarter turn exists here; the library also turns by 180 and 270 degrees.
     */
    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int mValue;

        RotateDegrees(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_CORNER = 2;

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    // The frame, in the bitmap's pixels.
    private final RectF mFrame = new RectF();
    private CropMode mCropMode = CropMode.RATIO_1_1;
    private ShowMode mGuideShowMode = ShowMode.SHOW_ALWAYS;
    private int mFrameColor = Color.WHITE;
    private int mHandleColor = Color.WHITE;
    private int mGuideColor = Color.WHITE;
    private float mHandleSizeDp = 14;
    private float mMinFrameSizeDp = 50;
    private float mInitialFrameScale = 0.75f;

    private int mTouchMode = TOUCH_NONE;
    // While resizing, the frame corner opposite the one dragged (bitmap pixels).
    private float mAnchorX;
    private float mAnchorY;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    public void setGuideShowMode(ShowMode mode) {
        mGuideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        mFrameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        mHandleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        mGuideColor = color;
        invalidate();
    }

    public void setHandleSizeInDp(int handleSizeDp) {
        mHandleSizeDp = handleSizeDp;
        invalidate();
    }

    public void setMinFrameSizeInDp(int minFrameSizeDp) {
        mMinFrameSizeDp = minFrameSizeDp;
    }

    /**
     * The frame's side on a new image, as a share of the image's shorter side.
     */
    public void setInitialFrameScale(float scale) {
        mInitialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        resetFrame();
    }

    /**
     * Unlike the library, this stub never passes the bitmap on to ImageView, so getDrawable does
     * not return it. Only onDraw here paints the image.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetFrame();
    }

    /**
     * The library animates the turn on screen. Here the stored bitmap is replaced at once by a
     * rotated copy, so getCroppedBitmap cuts from the rotated image, and the frame goes back to
     * its starting square.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        resetFrame();
    }

    /**
     * The part of the image inside the frame, or null without an image.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(mFrame.left));
        int top = Math.max(0, Math.round(mFrame.top));
        int width = Math.max(1, Math.min(Math.round(mFrame.width()), mBitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(mFrame.height()), mBitmap.getHeight() - top));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    private void resetFrame() {
        if (mBitmap != null) {
            float side = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) * mInitialFrameScale;
            float left = (mBitmap.getWidth() - side) / 2;
            float top = (mBitmap.getHeight() - side) / 2;
            mFrame.set(left, top, left + side, top + side);
        }
        invalidate();
    }

    /**
     * View pixels per bitmap pixel, with the image fitted inside the padded view.
     */
    private float getScale() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(width / mBitmap.getWidth(), height / mBitmap.getHeight());
    }

    private float getImageLeft() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - mBitmap.getWidth() * getScale()) / 2;
    }

    private float getImageTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mBitmap.getHeight() * getScale()) / 2;
    }

    /**
     * The smallest frame side in bitmap pixels, never more than the image's shorter side.
     */
    private float getMinFrameSide() {
        float side = mMinFrameSizeDp * mDensity / getScale();
        return Math.min(side, Math.min(mBitmap.getWidth(), mBitmap.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        float imageLeft = getImageLeft();
        float imageTop = getImageTop();
        RectF image = new RectF(imageLeft, imageTop, imageLeft + mBitmap.getWidth() * scale, imageTop + mBitmap.getHeight() * scale);
        RectF frame = new RectF(imageLeft + mFrame.left * scale, imageTop + mFrame.top * scale,
                imageLeft + mFrame.right * scale, imageTop + mFrame.bottom * scale);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(mBitmap, null, image, mPaint);

        // Dims the image outside the frame.
        mPaint.setColor(Color.argb(0xBB, 0, 0, 0));
        canvas.drawRect(image.left, image.top, image.right, frame.top, mPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        if (mGuideShowMode == ShowMode.SHOW_ALWAYS) {
            mPaint.setColor(mGuideColor);
            mPaint.setStrokeWidth(mDensity);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, mPaint);
                canvas.drawLine(frame.left, y, frame.right, y, mPaint);
            }
        }
        mPaint.setColor(mFrameColor);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawRect(frame, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mHandleColor);
        float handleRadius = mHandleSizeDp * mDensity;
        canvas.drawCircle(frame.left, frame.top, handleRadius, mPaint);
        canvas.drawCircle(frame.right, frame.top, handleRadius, mPaint);
        canvas.drawCircle(frame.left, frame.bottom, handleRadius, mPaint);
        canvas.drawCircle(frame.right, frame.bottom, handleRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        float scale = getScale();
        // The touch in bitmap pixels.
        float x = (event.getX() - getImageLeft()) / scale;
        float y = (event.getY() - getImageTop()) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(x, y, scale);
                if (mTouchMode != TOUCH_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mTouchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mTouchMode == TOUCH_CORNER) {
                    resizeFrame(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                mTouchMode = TOUCH_NONE;
                return true;
        }
    }

    private void startTouch(float x, float y, float scale) {
        mLastX = x;
        mLastY = y;
        float reach = Math.max(mHandleSizeDp * mDensity, 24 * mDensity) / scale;
        float[][] corners = {
                {mFrame.left, mFrame.top, mFrame.right, mFrame.bottom},
                {mFrame.right, mFrame.top, mFrame.left, mFrame.bottom},
                {mFrame.left, mFrame.bottom, mFrame.right, mFrame.top},
                {mFrame.right, mFrame.bottom, mFrame.left, mFrame.top}};
        for (float[] corner : corners) {
            if (Math.abs(corner[0] - x) <= reach && Math.abs(corner[1] - y) <= reach) {
                mTouchMode = TOUCH_CORNER;
                mAnchorX = corner[2];
                mAnchorY = corner[3];
                return;
            }
        }
        mTouchMode = mFrame.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-mFrame.left, Math.min(mBitmap.getWidth() - mFrame.right, dx));
        dy = Math.max(-mFrame.top, Math.min(mBitmap.getHeight() - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    /**
     * The dragged corner follows the touch; the side is the larger of the two distances to the
     * anchor, limited by the minimum and by the image on the dragged side.
     */
    private void resizeFrame(float x, float y) {
        float directionX = x >= mAnchorX ? 1 : -1;
        float directionY = y >= mAnchorY ? 1 : -1;
        float room = Math.min(directionX > 0 ? mBitmap.getWidth() - mAnchorX : mAnchorX,
                directionY > 0 ? mBitmap.getHeight() - mAnchorY : mAnchorY);
        float side = Math.max(Math.abs(x - mAnchorX), Math.abs(y - mAnchorY));
        side = Math.min(room, Math.max(getMinFrameSide(), side));
        float cornerX = mAnchorX + directionX * side;
        float cornerY = mAnchorY + directionY * side;
        mFrame.set(Math.min(mAnchorX, cornerX), Math.min(mAnchorY, cornerY),
                Math.max(mAnchorX, cornerX), Math.max(mAnchorY, cornerY));
    }
}
