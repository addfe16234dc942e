/*
 * Builds fixed-size ShapeDrawables to use as placeholders: rectangles in white, transparent or a
 * given color, and circles. Setting the intrinsic size makes wrap_content views and anything that
 * measures the drawable use that size. For example, round(48, color) reports 48 by 48, and its
 * oval fills that square as a circle. Each call returns a new drawable.
 */
package ua.com.britetro.mariupol.framework.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class PlaceHolders {

  public static Drawable whiteRect(int width, int height) {
    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
    mDrawable.setIntrinsicHeight(height);
    mDrawable.setIntrinsicWidth(width);
    mDrawable.getPaint().setColor(Color.WHITE);
    return mDrawable;
  }

  public static Drawable rect(int width, int height, int color) {
    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
    mDrawable.setIntrinsicHeight(height);
    mDrawable.setIntrinsicWidth(width);
    mDrawable.getPaint().setColor(color);
    return mDrawable;
  }

  public static Drawable round(int d, int color) {
    ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
    mDrawable.setIntrinsicHeight(d);
    mDrawable.setIntrinsicWidth(d);
    mDrawable.getPaint().setColor(color);
    return mDrawable;
  }

  public static Drawable transparentRect(int width, int height) {
    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
    mDrawable.setIntrinsicHeight(height);
    mDrawable.setIntrinsicWidth(width);
    // Fully transparent, so it draws nothing but still reports its size.
    mDrawable.getPaint().setColor(Color.TRANSPARENT);
    return mDrawable;
  }
}
