/*
 * Works out banner pixel size from the screen width. Tablets split the width into columns and use
 * a tall ratio, phones use the full width and a short ratio.
 */
package ua.com.britetro.mariupol.banners.model;

import android.content.Context;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;

public class BannersConfig {

    private int width;
    private int height;

    private BannersConfig() {   /* intentionally blank*/ }

    public static BannersConfig initDefault(Context context) {
        BannersConfig config = new BannersConfig();
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // For example, a 1200 px width with 3 columns gives 400 px wide and (int)(0.9 × 400) =
            // 360 px high.
            config.width = ScreenParams.getScreenWidth(context) / context.getResources().getInteger(R.integer.news_columns);
            config.height = (int) (0.9 * config.width);
        } else {
            config.width = ScreenParams.getScreenWidth(context);
            // For example, 1080 px wide gives (int)302.4 = 302 px high; the cast truncates.
            config.height = (int) (0.28 * config.width);
        }
        return config;
    }

    public static BannersConfig initCustom(Context context, int columnsCount, double widthHeightRelation) {
        BannersConfig config = new BannersConfig();
        // Integer division: a columnsCount of zero throws ArithmeticException, and any remainder
        // pixels are dropped.
        config.width = ScreenParams.getScreenWidth(context) / columnsCount;
        config.height = (int) (widthHeightRelation * config.width);
        return config;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
