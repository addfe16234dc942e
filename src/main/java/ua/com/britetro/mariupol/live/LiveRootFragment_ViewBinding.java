/*
 * Connects LiveRootFragment's annotated view fields to the views in its inflated layout and routes
 * clicks on the add button to OnActionClick. The constructor looks up each view by id, failing if
 * one is absent or of the wrong type, and keeps the button view so its listener can be removed
 * later. unbind clears every field and the listener and can succeed only once.
 */
package ua.com.britetro.mariupol.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class LiveRootFragment_ViewBinding implements Unbinder {
  private LiveRootFragment target;

  private View addButtonView;

  @UiThread
  public LiveRootFragment_ViewBinding(final LiveRootFragment target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    View view;
    // The button needs both its field and a click handler, so the raw view is fetched first and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mActionButton' and method 'OnActionClick'");
    target.mActionButton = Utils.castView(view, R.id.add_button, "field 'mActionButton'", FloatingActionButton.class);
    addButtonView = view;
    // The debouncing listener drops a repeat click that follows in quick succession, so a rapid
    // double tap does not post the event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRootFragment target = this.target;
    // A second call finds target null and throws, so bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabs = null;
    target.toolbar = null;
    target.mToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mActionButton = null;

    // Removing the listener drops the click callback, which holds the fragment.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
