/*
 * Static helpers for view visibility, enabled state, alpha, inflation and toolbar tinting. The
 * single-view and varargs helpers skip null views and null arrays, so callers can pass optional
 * views unchecked; getStringTag, isVisible and inflateView do not check for null.
 * colorizeToolbarActions tints the menu icons, image buttons, action-menu FaveButtons and overflow
 * icon of a toolbar with one color resource.
 */
package ua.com.britetro.mariupol.framework.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import ua.com.britetro.mariupol.widget.FaveButton;

public class UIController {

  public static void invisible(@Nullable View v) {
    if (v == null) return;
    v.setVisibility(View.INVISIBLE);
  }

  public static void hideView(@Nullable View v) {
    if (v == null) return;
    v.setVisibility(View.GONE);
  }

  public static void showView(@Nullable View v) {
    if (v == null) return;
    v.setVisibility(View.VISIBLE);
  }

  public static void switchViewState(@Nullable View v, boolean visible) {
    if (v == null) return;

    // GONE frees the view's layout space, while the variant below uses INVISIBLE, which keeps that
    // space.
    v.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static void switchViewStateInvisible(@Nullable View v, boolean visible) {
    if (v == null) return;

    v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public static void switchViewsState(boolean visible, @Nullable View... views) {
    if (views == null) return;
    for (View v: views) {
      if (v == null) continue;
      v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public static void hideViews(@Nullable View... views) {
    if (views == null) return;
    for (View v: views) {
      if (v == null) continue;
      v.setVisibility(View.GONE);
    }
  }

  public static void showViews(@Nullable View... views) {
    if (views == null) return;
    for (View v: views) {
      if (v == null) continue;
      v.setVisibility(View.VISIBLE);
    }
  }

  public static void enableView(boolean enable, @Nullable View v) {
    if (v == null) return;
    v.setEnabled(enable);
  }

  public static void enableViews(boolean enable, @Nullable View... views) {
    if (views == null) return;
    for (View v: views) {
      if (v == null) continue;
      v.setEnabled(enable);
    }
  }

  /**
   * Sets alpha on the group and on its direct children only. A child's alpha multiplies with its
   * parent's, so 0.5 draws the children at 0.25, and deeper descendants are reached only through
   * their parent's alpha.
   */
  public static void alphaViewGroup(float alpha, ViewGroup vg) {
    if (vg == null) return;
    vg.setAlpha(alpha);
    for (int i = 0; i < vg.getChildCount(); i++) {
      vg.getChildAt(i).setAlpha(alpha);
    }
  }

  public static String getStringTag(View view) {
    // Returns null for a null tag, and throws ClassCastException if the tag is not a String.
    return (String) view.getTag();
  }

  public static View inflateView(Context context, int layout) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates with no parent, so the layout_* attributes on the layout's root are not applied.
    return inflater.inflate(layout, null);
  }

  public static boolean isVisible(View view) {
    return view.getVisibility() == View.VISIBLE;
  }

  public static void colorizeToolbarActions(Toolbar tb, @ColorRes int colorId) {
    if (tb == null) return;

    if (tb.getMenu() != null) {
      for (int i = 0; i < tb.getMenu().size(); i++) {
        MenuItem mi = tb.getMenu().getItem(i);
        if (mi == null) continue;
        Drawable d = mi.getIcon();
        if (d == null) continue;
        // Wrapping lets the tint work on older platform versions; the wrapped drawable is then set
        // back as the icon.
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTint(d, tb.getContext()
            .getResources()
            .getColor(colorId));
        mi.setIcon(d);
      }
    }

    boolean isImageButton = false;
    // One MULTIPLY filter is shared by the image buttons and the overflow icon. It multiplies each
    // pixel by the color, so white areas take the color exactly and darker pixels stay darker.
    PorterDuffColorFilter porterDuffColorFilter =
        new PorterDuffColorFilter(tb.getContext()
            .getResources()
            .getColor(colorId), PorterDuff.Mode.MULTIPLY);

    for (int i = 0; i < tb.getChildCount(); i++) {
      View v = tb.getChildAt(i);
      isImageButton = v instanceof ImageButton;
      if (isImageButton) {
        ImageButton imageButton = (ImageButton) v;
        imageButton.getDrawable()
            .setColorFilter(porterDuffColorFilter);
      }
      if (v instanceof ActionMenuView) {
        for (int j = 0; j < ((ActionMenuView) v).getChildCount(); j++) {
          final View innerView = ((ActionMenuView) v).getChildAt(j);
          // FaveButton children get the color with SRC_ATOP instead of the shared MULTIPLY filter.
          if (innerView instanceof FaveButton) {
            ((FaveButton) innerView)
                .setColorFilter(tb.getContext()
                    .getResources()
                    .getColor(colorId), PorterDuff.Mode.SRC_ATOP);
          }
        }
      }
    }
    if (tb.getOverflowIcon() != null) {
      tb.getOverflowIcon()
          .setColorFilter(porterDuffColorFilter);
    }
    // Redraws the toolbar so the new filters show at once.
    tb.invalidate();
  }
}
