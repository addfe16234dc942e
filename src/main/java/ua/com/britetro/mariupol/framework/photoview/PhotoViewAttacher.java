/*
 * Shows an image in an ImageView that can be zoomed, panned and swiped vertically. The image is
 * drawn with mBaseMatrix followed by mSuppMatrix: the base matrix fits the drawable into the
 * padded view and is rebuilt on layout changes and update(), while pinch, double tap and drag
 * change only mSuppMatrix. Every change to mSuppMatrix goes through checkAndApplyMatrix, which
 * shifts the image back into place and pushes the combined matrix to the view. onTouch sees each
 * event first, to steer the parent's interception and to end a swipe, and then hands it to both
 * gesture detectors.
 */
package ua.com.britetro.mariupol.framework.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and swipe handling of an ImageView. The image is fitted into the view (base matrix); pinch
 * and double tap scale it between MIN_SCALE and MAX_SCALE and a drag pans it (user matrix). At
 * the fitted scale a vertical drag moves the whole view, and releasing it farther than a quarter
 * of the view's height calls OnSwipeToDismissListener.onDismiss.
 * While the image is zoomed its parent (a ViewPager) gets the drag only once the image has reached
 * its left or right edge.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * The scales are those of mSuppMatrix, so they are relative to the fitted size: 1 is the
     * fitted image and 3 is three times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    public interface OnSwipeToDismissListener {
        void onDismiss();
    }

    private final ImageView mImageView;
    /**
     * Fits the drawable's intrinsic size into the padded content area, keeping its aspect ratio
     * and centring it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan, which are applied after the base matrix; updateBaseMatrix
     * resets it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused on each call: getDisplayRect returns this same instance, so a caller must read it
     * before calling again.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private OnSwipeToDismissListener mSwipeToDismissListener;
    /**
     * Set for the rest of a gesture once a fitted image is being dragged vertically; ACTION_DOWN
     * clears it.
     */
    private boolean mSwiping;
    private float mSwipeOffset;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // setImageMatrix only takes effect with the MATRIX scale type.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // keep the result within MIN_SCALE..MAX_SCALE
                if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
                // Example for the upper limit: at scale 2.5 a factor of 1.5 would give 3.75, so
                // the factor becomes 1.2 and the result is 3. For the lower limit, scale 1.2 with
                // factor 0.5 becomes factor 1/1.2, which ends at exactly 1.
                if (scale * factor < MIN_SCALE) factor = MIN_SCALE / scale;
                // The focus point stays where it is on screen; checkAndApplyMatrix may then move
                // the image to close gaps at the edges.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApplyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first double tap zooms to 2 around the tap. From 2 or more, for example 3
                // after a pinch, it goes back to the fitted scale.
                if (getScale() < MID_SCALE) {
                    setScale(MID_SCALE, e.getX(), e.getY());
                } else {
                    setScale(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Two-finger moves must not pan the image. The swipe is measured from e1, so a
                // scroll without one is ignored.
                if (mScaleDetector.isInProgress() || e1 == null) return false;
                if (getScale() > MIN_SCALE) {
                    onDrag(distanceX, distanceY);
                } else {
                    // Raw screen coordinates are used because the swipe moves the view itself with
                    // translationY, which would shift view-relative coordinates under the finger.
                    onSwipe(e2.getRawX() - e1.getRawX(), e2.getRawY() - e1.getRawY());
                }
                return true;
            }
        });
    }

    public void setOnSwipeToDismissListener(OnSwipeToDismissListener listener) {
        mSwipeToDismissListener = listener;
    }

    /**
     * Fits a new image into the view and drops the zoom.
     */
    public void update() {
        updateBaseMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rebuilding resets the zoom, so it is done only when the bounds really change.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getDisplayRect needs a drawable, so without one the touch is not consumed.
        if (mImageView.getDrawable() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mSwipeOffset = 0;
                // a zoomed image keeps the drag; a fitted one lets the pager page
                requestParentDisallowIntercept(getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch, so the pager must not take the gesture even at
                // the fitted scale.
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // Only a release can dismiss; a cancelled swipe always springs back.
                    finishSwipe(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                break;
        }
        // Both detectors get every event, including the UP and CANCEL handled above. Returning
        // true keeps the rest of the gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void onDrag(float distanceX, float distanceY) {
        // distanceX and distanceY are the previous minus the current position, so they are negated
        // to move the image with the finger.
        mSuppMatrix.postTranslate(-distanceX, -distanceY);
        checkAndApplyMatrix();
        RectF rect = getDisplayRect();
        int viewWidth = getImageViewWidth();
        // at an edge, a drag farther out belongs to the pager
        boolean atLeftEdge = rect.left >= 0 && distanceX < 0;
        boolean atRightEdge = rect.right <= viewWidth && distanceX > 0;
        if (atLeftEdge || atRightEdge) {
            // This only releases the drag for the current gesture; the next ACTION_DOWN locks it
            // again while the image is zoomed.
            requestParentDisallowIntercept(false);
        }
    }

    private void onSwipe(float totalDx, float totalDy) {
        if (mSwipeToDismissListener == null) return;
        // The direction is checked on each scroll until vertical movement first wins, for example
        // total dx 10 and dy 30. From then on the gesture stays a swipe.
        if (!mSwiping && Math.abs(totalDy) > Math.abs(totalDx)) {
            mSwiping = true;
            requestParentDisallowIntercept(true);
        }
        if (mSwiping) {
            mSwipeOffset = totalDy;
            mImageView.setTranslationY(mSwipeOffset);
        }
    }

    private void finishSwipe(boolean released) {
        mSwiping = false;
        // Example: in an 800 px tall view the limit is 200 px, so a release at 250 px up or down
        // dismisses. On dismiss the view is not moved back.
        if (released && Math.abs(mSwipeOffset) > mImageView.getHeight() / 4f) {
            mSwipeToDismissListener.onDismiss();
        } else {
            mImageView.animate().translationY(0).setDuration(200).start();
        }
        mSwipeOffset = 0;
    }

    private void setScale(float scale, float focusX, float focusY) {
        // The factor is relative to the current scale: going from 3 to 1 posts a scale of 1/3.
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApplyMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Scaling is always uniform, so the X scale is the zoom. Because it comes from mSuppMatrix
        // alone, the fitting scale is left out.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private int getImageViewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private void updateBaseMatrix() {
        Drawable drawable = mImageView.getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        int viewWidth = getImageViewWidth();
        int viewHeight = getImageViewHeight();
        // Before layout the size is 0, and drawables without an intrinsic size report a
        // non-positive one. In those cases the base matrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Example: a 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and moved
            // down 125 px.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        // The rect is in the padded content coordinates that the image matrix draws in, which are
        // the same ones the view width and height are compared with.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view, and with
     * no gap at the edges where it is larger.
     */
    private void checkAndApplyMatrix() {
        if (mImageView.getDrawable() == null) return;
        RectF rect = getDisplayRect();
        int viewWidth = getImageViewWidth();
        int viewHeight = getImageViewHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // Example: a 300 px wide image at left 50 in a 500 px view gets dx = 100 - 50 = 50, so
            // its left edge moves to 100.
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction goes into mSuppMatrix as a translation, so it does not change getScale.
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Post-concatenation applies the base matrix first. The focus points and translations in
        // mSuppMatrix are therefore in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void applyMatrix() {
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        // A detached view has no parent, and then there is nothing to tell.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
