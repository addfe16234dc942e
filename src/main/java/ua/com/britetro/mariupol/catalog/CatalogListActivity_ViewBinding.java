/*
 * Binds the activity's pager, tab and toolbar fields to their views by id, and clears them again
 * on unbind.
 */
package ua.com.britetro.mariupol.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CatalogListActivity_ViewBinding implements Unbinder {
  private CatalogListActivity target;

  @UiThread
  public CatalogListActivity_ViewBinding(CatalogListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogListActivity_ViewBinding(CatalogListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error if the view is missing or of another type.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogListActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabs = null;
    target.toolbar = null;
  }
}
