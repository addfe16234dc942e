/*
 * Binds four views of MainActivity's layout into its fields and clears them again, as a
 * ButterKnife Unbinder. The constructor fills the fields, and unbind nulls them and may be called
 * only once.
 */
package ua.com.britetro.mariupol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContentLayout'", FrameLayout.class);
    target.mSubContainer = Utils.findRequiredViewAsType(source, R.id.sub_container, "field 'mSubContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mContentLayout = null;
    target.mSubContainer = null;
  }
}
