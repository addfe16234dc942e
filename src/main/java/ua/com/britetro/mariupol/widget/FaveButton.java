/*
 * Image button that toggles a favorite state on click and swaps between the selected and
 * unselected favorite icons. A click flips the state, tells the listener at once, then animates: a
 * zoom-out, the icon swap in update, and a zoom-in. setSelected sets the state and swaps the icon
 * with no animation. A color filter set on the button is remembered so that update can reapply it
 * after each icon swap.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.utils.ui.SimpleAnimationListener;

public class FaveButton extends AppCompatImageButton implements android.view.View.OnClickListener {
    private OnFaveClickListener mListener;
    private boolean isSelected;
    /**
     * Last filter passed to setColorFilter, which update reapplies after the drawable changes;
     * null means none was set.
     */
    private ColorFilter mInnerColorFilter;

    public FaveButton(Context context) {
        super(context);
        init();
    }

    public FaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        update();
    }

    private void update() {
        setImageDrawable(getResources().getDrawable(isSelected ? R.drawable.ic_favorite_selected_white : R.drawable.ic_favorite_unselected_white));
        if (mInnerColorFilter != null) {
            setColorFilter(mInnerColorFilter);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        mInnerColorFilter = cf;
    }

    /**
     * Keeps the favorite state in this class's own field and refreshes the icon without animation.
     * Unlike a click, it does not notify the listener.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        update();
    }

    /**
     * The icon swap runs in the zoom-out's end callback, so the old icon shrinks out and the new
     * one grows in, over about 700 ms in all.
     */
    private void animateChanges() {

        YoYo.with(Techniques.ZoomOut)
                .duration(400)
                .withListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        update();
                        YoYo.with(Techniques.ZoomIn)
                                .duration(300)
                                .playOn(FaveButton.this);
                    }
                })
                .playOn(FaveButton.this);
    }

    @Override
    public void onClick(View v) {
        // The state flips before the animation starts and before the listener is called. The
        // listener therefore gets the new value even though the icon changes only after the 400 ms
        // zoom-out.
        isSelected = !isSelected;
        animateChanges();
        if (mListener != null) {
            mListener.onClick(v, isSelected);
        }
    }

    public void setOnFaveClickListener(OnFaveClickListener listener) {
        mListener = listener;
    }

    public interface OnFaveClickListener {
        void onClick(View v, boolean isFaved);
    }
}
