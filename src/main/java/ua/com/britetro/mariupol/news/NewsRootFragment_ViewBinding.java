/*
 * Connects NewsRootFragment's @BindView fields to views found by id under the given root view, and
 * clears them again on unbind. The constructor looks up all five views with
 * findRequiredViewAsType, which fails if a view is absent or has the wrong type and names the
 * field in its message.
 */
package ua.com.britetro.mariupol.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class NewsRootFragment_ViewBinding implements Unbinder {
  private NewsRootFragment target;

  @UiThread
  public NewsRootFragment_ViewBinding(NewsRootFragment target, View source) {
    this.target = target;

    target.mNewsPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mNewsPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsRootFragment target = this.target;
    // Only the first unbind succeeds. target is nulled before the fields, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsPager = null;
    target.mTabs = null;
    target.toolbar = null;
    target.mToolbarLayout = null;
    target.mAppBarLayout = null;
  }
}
