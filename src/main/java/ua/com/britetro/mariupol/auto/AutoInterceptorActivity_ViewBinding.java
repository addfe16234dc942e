/*
 * Binds the toolbar and FourStateLayout fields of AutoInterceptorActivity by view id. When no
 * source view is given, it searches from the window's decor view. Both views are required, so a
 * missing id or a wrong type fails during construction with a message naming the field. unbind
 * clears both fields and may run only once.
 */
package ua.com.britetro.mariupol.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;

public class AutoInterceptorActivity_ViewBinding implements Unbinder {
  private AutoInterceptorActivity target;

  @UiThread
  public AutoInterceptorActivity_ViewBinding(AutoInterceptorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoInterceptorActivity_ViewBinding(AutoInterceptorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFourState = Utils.findRequiredViewAsType(source, R.id.four_state, "field 'mFourState'", FourStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoInterceptorActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mFourState = null;
  }
}
