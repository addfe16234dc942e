/*
 * Binds the toolbar, view pager and tab layout fields of a BaseCategoriesFragment to views in the
 * layout root it is given, and clears them again on unbind. Each instance can be unbound once.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BaseCategoriesFragment_ViewBinding implements Unbinder {
  private BaseCategoriesFragment target;

  @UiThread
  public BaseCategoriesFragment_ViewBinding(BaseCategoriesFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type. The quoted field name appears in
    // that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCategoriesFragment target = this.target;
    // A second unbind fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to a destroyed view hierarchy while the
    // fragment itself lives on.
    target.toolbar = null;
    target.mPager = null;
    target.mTabs = null;
  }
}
