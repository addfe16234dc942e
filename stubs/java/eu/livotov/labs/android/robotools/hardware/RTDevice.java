// Small replacement for the unserved library "robotools" (eu.livotov.labs.android.robotools),
// written from the app's calls: conversions between density-independent units and pixels by the
// display's DisplayMetrics.
package eu.livotov.labs.android.robotools.hardware;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class RTDevice {

    /**
     * Turns a size given in dp into pixels for this display. The app passes dp sizes here (paddings,
     * image sizes, font steps) and uses the result as pixels.
     */
    public static float px2dp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * The reverse of px2dp: turns a pixel size into dp. The app passes the screen width in pixels
     * here to get an ad size in dp.
     */
    public static float dp2px(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }
}
