/*
 * Hides a floating action button on downward scroll and shows it on upward scroll, but reacts only
 * to consumed vertical scroll. Dragging against the top or bottom edge of the content, which
 * yields only unconsumed distance, therefore does not toggle the button.
 */
package ua.com.britetro.mariupol.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehaviorTablet extends FloatingActionButton.Behavior {
    /**
     * Needed so that CoordinatorLayout can create the behavior from a layout attribute.
     */
    public ScrollAwareFABBehaviorTablet(Context c, AttributeSet attrs) {}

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
            // Acts only while the button is enabled and only when its visibility would actually
            // change, so repeated scroll events in one direction do not hide or show it again.
            if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
                child.hide();
            } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }
}
