// Small replacement for the unserved library "robotools" (eu.livotov.labs.android.robotools),
// written from the app's calls: makes plain colour drawables used as image placeholders.
package eu.livotov.labs.android.robotools.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class RTDrawables {

    /**
     * A rectangle filled with the colour whose intrinsic size is width x height pixels, so a view
     * showing it as a placeholder takes that size.
     */
    public static Drawable makeRect(int width, int height, int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
