/*
 * Applies a custom typeface from the app's "fonts" asset folder, and an optional all-caps display,
 * to a TextView, reading both from the view's XML attributes when the helper is built. Loaded
 * typefaces sit in a static cache keyed by file name. Every helper and every TypefaceSpan share
 * that cache, so a font file is loaded from assets once while it stays cached. The all-caps flag
 * lives in the helper and is read by the TransformationMethod installed in the constructor, so
 * changing it needs the text to be set again.
 */
package ua.com.britetro.mariupol.framework.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ua.com.britetro.mariupol.R;

public class FontViewHelper {

  private static final String FONTS_FOLDER = "fonts";
  public static final boolean USE_CUSTOM_TYPE_FACE = true;

  /**
   * Holds at most 8 typefaces, evicting the least recently used one, keyed by the file name
   * relative to the fonts folder.
   */
  private static LruCache<String, Typeface> sFontsCache = new LruCache<String, Typeface>(8);

  /**
   * Read on every call of the installed transformation, so a change shows only after the text is
   * set again.
   */
  private boolean mTextAllCaps = false;
  private final TextView mTextView;

  public FontViewHelper(TextView view, AttributeSet attrs, int defStyle) {
    mTextView = view;
    if (attrs != null) {
      Context context = mTextView.getContext();
      TypedArray styleableAttributes =
          context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);

      // index 0: allCaps, index 1: typeface
      mTextAllCaps = styleableAttributes.getBoolean(0, mTextAllCaps);
      // A missing or empty attribute value leaves the view's current typeface, because setTypeface
      // ignores empty names.
      setTypeface(styleableAttributes.getString(1));
      styleableAttributes.recycle();
    }

    // Installed even when attrs is null, so setTextAllCaps also works on views built in code; it
    // replaces any transformation the view already had.
    mTextView.setTransformationMethod(new TransformationMethod() {

      @Override public CharSequence getTransformation(CharSequence source, View view) {
        // Only the displayed text is uppercased; getText still returns the source unchanged, and
        // null or empty text passes through as is.
        return (mTextAllCaps && !TextUtils.isEmpty(source)) ? source.toString().toUpperCase()
            : source;
      }

      @Override
      public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
          Rect previouslyFocusedRect) {
        // nothing
      }
    });
  }

  /**
   * Does nothing for an empty name or while the view renders in the layout editor, and a null load
   * result leaves the current typeface in place.
   */
  public void setTypeface(String fontName) {
    if (USE_CUSTOM_TYPE_FACE
        && !TextUtils.isEmpty(fontName)
        && USE_CUSTOM_TYPE_FACE
        && !mTextView.isInEditMode()) {
      Typeface typeface = getTypeface(mTextView.getContext(), fontName);
      if (typeface == null) return;
      mTextView.setTypeface(typeface);
    }
  }

  /**
   * Checks the cache first; on a miss it loads "fonts/" plus the name from assets, so "bold.ttf"
   * reads fonts/bold.ttf. A null result is logged and not cached, so a later call tries again.
   */
  public static Typeface getTypeface(Context context, String fileName) {
    Typeface typeface = sFontsCache.get(fileName);
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getResources().getAssets(),
          FONTS_FOLDER + "/" + fileName);
      if (typeface == null) {
        Log.e("FontViewHelper", "Cant init typeface: " + fileName);
        return null;
      }
      sFontsCache.put(fileName, typeface);
    }
    return typeface;
  }

  public void setTextAllCaps(boolean allCaps) {
    mTextAllCaps = allCaps;
    // Setting the same text again makes the TextView run the transformation with the new flag.
    mTextView.setText(mTextView.getText());
  }

  /**
   * Span that switches the font for a range of text; measure and draw states get the same changes,
   * so measured widths match what is drawn.
   */
  public static class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
      // Resolved once through the shared cache; if it is null, the span only adds the subpixel
      // flag.
      mTypeface = getTypeface(context, typefaceName);
    }

    @Override public void updateMeasureState(TextPaint p) {
      if (mTypeface != null) p.setTypeface(mTypeface);
      p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override public void updateDrawState(TextPaint p) {
      if (mTypeface != null) p.setTypeface(mTypeface);
      p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
  }
}
