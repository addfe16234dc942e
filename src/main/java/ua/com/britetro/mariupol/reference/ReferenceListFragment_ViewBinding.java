/*
 * Sets ReferenceListFragment's toolbar field from the inflated view on construction and nulls it
 * on unbind. target is cleared first, so a second unbind throws.
 */
package ua.com.britetro.mariupol.reference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class ReferenceListFragment_ViewBinding implements Unbinder {
  private ReferenceListFragment target;

  @UiThread
  public ReferenceListFragment_ViewBinding(ReferenceListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar view or it is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferenceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
