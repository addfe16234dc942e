/*
 * Wires a ReferenceRootFragment's five view fields to views found under a given root view, and
 * clears them again. The constructor resolves each id through ButterKnife's
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another class. The
 * quoted field name is what that error message reports. unbind() then nulls the same fields.
 */
package ua.com.britetro.mariupol.reference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class ReferenceRootFragment_ViewBinding implements Unbinder {

  private ReferenceRootFragment target;

  @UiThread
  public ReferenceRootFragment_ViewBinding(ReferenceRootFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'",
        ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'",
        TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
        Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'",
        LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'",
        AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before the fields are cleared, so
    // a second unbind() throws IllegalStateException instead of clearing twice.
    ReferenceRootFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mToolbar = null;
    target.mContainer = null;
    target.mAppBarLayout = null;
  }
}
