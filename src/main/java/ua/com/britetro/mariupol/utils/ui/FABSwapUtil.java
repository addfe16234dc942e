/*
 * Swaps a floating action button's look with an animation. It zooms out for 400 ms, then changes
 * the icon, background tint and ripple color in the end callback, and zooms back in for 300 ms.
 */
package ua.com.britetro.mariupol.utils.ui;

import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

public class FABSwapUtil {

    public static void swap(final FloatingActionButton target, final ColorStateList colorStateList,
                            final int rippleColor, final int icon) {
        YoYo.with(Techniques.ZoomOut).duration(400).withListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Doing this at the end of the zoom-out means the new look only appears while the
                // button is fully shrunk.
                target.setImageResource(icon);
                target.setBackgroundTintList(colorStateList);
                target.setRippleColor(rippleColor);
                YoYo.with(Techniques.ZoomIn).duration(300).playOn(target);
            }
        }).playOn(target);
    }

}
