/*
 * CoordinatorLayout behavior that hides a floating action button when content scrolls down and
 * shows it again when content scrolls up. It joins a nested scroll when the axes are exactly
 * vertical, or when the base behavior accepts it. It reacts to both consumed and unconsumed
 * vertical deltas.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * CoordinatorLayout needs this two-argument constructor to create the behavior when a layout
     * attribute names it.
     */
    public ScrollAwareFABBehavior (Context c, AttributeSet attrs) {}

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View
            directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (child.isEnabled()) {
            // A positive dy means scrolling toward the end of the content. Unconsumed distance
            // also counts, so pushing on at the end of the content still hides or shows the
            // button. A disabled button is left as it is.
            if ((dyConsumed > 0 && child.getVisibility() == View.VISIBLE) || (dyUnconsumed > 0 && child.getVisibility() == View.VISIBLE)) {
                child.hide();
            } else if ((dyConsumed < 0 && child.getVisibility() != View.VISIBLE) || (dyUnconsumed < 0 && child.getVisibility() != View.VISIBLE)) {
                child.show();
            }
        }
    }
}
