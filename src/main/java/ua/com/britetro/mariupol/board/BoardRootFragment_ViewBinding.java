/*
 * Butter Knife binding for BoardRootFragment. It assigns the pager, tabs, toolbar, container and
 * app bar fields by id from the fragment's view. unbind() nulls them all and throws if it is
 * called a second time.
 */
package ua.com.britetro.mariupol.board;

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

public class BoardRootFragment_ViewBinding implements Unbinder {
  private BoardRootFragment target;

  @UiThread
  public BoardRootFragment_ViewBinding(BoardRootFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view is not of the
    // expected type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardRootFragment target = this.target;
    // Once target has been cleared, any further unbind() is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mToolbar = null;
    target.mContainer = null;
    target.mAppBarLayout = null;
  }
}
