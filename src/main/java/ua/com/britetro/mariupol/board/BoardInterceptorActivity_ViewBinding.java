/*
 * Butter Knife binding for BoardInterceptorActivity. It assigns the toolbar and FourStateLayout
 * fields by id from a root view, which defaults to the window's decor view. unbind() nulls those
 * fields and refuses to run twice.
 */
package ua.com.britetro.mariupol.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;

public class BoardInterceptorActivity_ViewBinding implements Unbinder {
  private BoardInterceptorActivity target;

  @UiThread
  public BoardInterceptorActivity_ViewBinding(BoardInterceptorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoardInterceptorActivity_ViewBinding(BoardInterceptorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFourState = Utils.findRequiredViewAsType(source, R.id.four_state, "field 'mFourState'", FourStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardInterceptorActivity target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mFourState = null;
  }
}
