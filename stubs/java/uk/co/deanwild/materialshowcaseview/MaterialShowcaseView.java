// Small replacement for the unserved MaterialShowcaseView library: a one-time hint laid over the
// activity's decor view after a delay. It dims the screen except round the target, shows the
// text with a dismiss button above or below the target, and goes away on the button (or, when
// set, on any touch). With singleUse(id) it shows once: the id is marked in SharedPreferences
// when it is shown.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * The Builder's setters write straight into one view, which build() returns; show() adds it
 * invisible and makes it visible after the delay; onLayout places the text box; dispatchDraw cuts
 * the target's shape out of the mask on each frame. The hint appears and disappears at once, with
 * no fade, whereas the library fades it in and out by default.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String PREFS_FIRED_PREFIX = "status_";

    private final float mDensity;
    private final LinearLayout mContentBox;
    private final TextView mContentTextView;
    // BaseActivity finds this field by name (reflection) to disable the button.
    private final TextView mDismissButton;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final Rect mTargetBounds = new Rect();

    private View mTarget;
    private Shape mShape = new CircleShape();
    private int mMaskColour = Color.parseColor("#dd335075");
    private long mDelayInMillis;
    private boolean mDismissOnTouch;
    private boolean mTargetTouchable;
    private String mSingleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        int padding = dp(16);

        mContentBox = new LinearLayout(context);
        mContentBox.setOrientation(LinearLayout.VERTICAL);
        mContentBox.setPadding(padding, padding, padding, padding);

        mContentTextView = new TextView(context);
        mContentTextView.setTextColor(Color.WHITE);
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentBox.addView(mContentTextView);

        mDismissButton = new TextView(context);
        mDismissButton.setTextColor(Color.WHITE);
        mDismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mDismissButton.setTypeface(Typeface.DEFAULT_BOLD);
        mDismissButton.setPadding(0, padding, 0, 0);
        mDismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        mContentBox.addView(mDismissButton, buttonParams);

        addView(mContentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the hint to the activity's window, unless it is single-use and was shown before.
     *
     * @return whether it is shown
     */
    public boolean show(Activity activity) {
        if (mSingleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.getBoolean(PREFS_FIRED_PREFIX + mSingleUseId, false)) {
                return false;
            }
            prefs.edit().putBoolean(PREFS_FIRED_PREFIX + mSingleUseId, true).apply();
        }
        setVisibility(INVISIBLE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, mDelayInMillis);
        return true;
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    /**
     * The target's bounds in this view's coordinates.
     */
    private void updateTargetBounds() {
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        mTarget.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        int left = targetLocation[0] - ownLocation[0];
        int top = targetLocation[1] - ownLocation[1];
        mTargetBounds.set(left, top, left + mTarget.getWidth(), top + mTarget.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTargetBounds();
        // The text goes below the lit area when the target is in the upper half of the screen,
        // above it when in the lower, and always stays on the screen.
        RectF lit = new RectF(mTargetBounds);
        mMaskPath.reset();
        mShape.addTo(mMaskPath, mTargetBounds, dp(10));
        if (!mMaskPath.isEmpty()) {
            mMaskPath.computeBounds(lit, true);
        }
        int gap = dp(16);
        float boxTop = mTargetBounds.centerY() < getHeight() / 2
                ? lit.bottom + gap
                : lit.top - gap - mContentBox.getHeight();
        boxTop = Math.max(0, Math.min(boxTop, getHeight() - mContentBox.getHeight()));
        mContentBox.setTranslationY(boxTop - mContentBox.getTop());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateTargetBounds();
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mShape.addTo(mMaskPath, mTargetBounds, dp(10));
        mMaskPaint.setColor(mMaskColour);
        canvas.drawPath(mMaskPath, mMaskPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDismissOnTouch) {
            hide();
        }
        // A touch on a touchable target passes through to it.
        return !(mTargetTouchable && mTargetBounds.contains((int) event.getX(), (int) event.getY()));
    }

    public static class Builder {

        private final MaterialShowcaseView mShowcaseView;

        public Builder(Activity activity) {
            mShowcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mShowcaseView.mTarget = target;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            mShowcaseView.mDismissButton.setText(dismissText);
            mShowcaseView.mDismissButton.setVisibility(TextUtils.isEmpty(dismissText) ? GONE : VISIBLE);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            mShowcaseView.mContentTextView.setText(contentText);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            mShowcaseView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            mShowcaseView.mTargetTouchable = targetTouchable;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            mShowcaseView.mMaskColour = maskColour;
            return this;
        }

        public Builder setDelay(int delayInMillis) {
            mShowcaseView.mDelayInMillis = delayInMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            mShowcaseView.mSingleUseId = showcaseId;
            return this;
        }

        public Builder setShape(Shape shape) {
            mShowcaseView.mShape = shape;
            return this;
        }

        public MaterialShowcaseView build() {
            return mShowcaseView;
        }
    }
}
