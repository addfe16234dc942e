package ua.com.britetro.mariupol.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels, in its current orientation, and its density.
 */
public final class ScreenParams {

    private ScreenParams() {
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * The logical density: 1.0 on a 160 dpi screen, 2.0 on a 320 dpi one.
     */
    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
