/*
 * Binds the text label, toolbar and content container of a CopyTextActivity to its fields, looking
 * each up by id under a given root view. The lookup fails if any view is missing or has the wrong
 * type. unbind() later sets all three fields back to null.
 */
package ua.com.britetro.mariupol.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CopyTextActivity_ViewBinding implements Unbinder {
  private CopyTextActivity target;

  @UiThread
  public CopyTextActivity_ViewBinding(CopyTextActivity target) {
    // With no root given, the window's decor view is used, so the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopyTextActivity_ViewBinding(CopyTextActivity target, View source) {
    this.target = target;

    target.mTextLabel = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextLabel'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyTextActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLabel = null;
    target.mToolbar = null;
    target.mContentContainer = null;
  }
}
