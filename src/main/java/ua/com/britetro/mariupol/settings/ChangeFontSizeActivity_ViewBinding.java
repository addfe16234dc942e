/*
 * Binds the font size screen's four view fields. The constructor finds each view by id under the
 * given root, the decor view by default, and assigns it to the activity; unbind clears them all.
 * findRequiredViewAsType fails at bind time if a view is missing or of another type, and its
 * message names the quoted field.
 */
package ua.com.britetro.mariupol.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.DottedSeekBar;

public class ChangeFontSizeActivity_ViewBinding implements Unbinder {
  private ChangeFontSizeActivity target;

  @UiThread
  public ChangeFontSizeActivity_ViewBinding(ChangeFontSizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeFontSizeActivity_ViewBinding(ChangeFontSizeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", DottedSeekBar.class);
    target.mFontInfo = Utils.findRequiredViewAsType(source, R.id.font_text_info, "field 'mFontInfo'", TextView.class);
    target.mTextPreview = Utils.findRequiredViewAsType(source, R.id.text_preview, "field 'mTextPreview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeFontSizeActivity target = this.target;
    // A second unbind is rejected, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mSeekBar = null;
    target.mFontInfo = null;
    target.mTextPreview = null;
  }
}
