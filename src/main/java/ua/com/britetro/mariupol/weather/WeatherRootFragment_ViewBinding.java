/*
 * Looks up the toolbar, view pager and tabs in the fragment's view and stores them on the
 * fragment's fields; unbind clears them again and can run only once per binding.
 */
package ua.com.britetro.mariupol.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class WeatherRootFragment_ViewBinding implements Unbinder {
  private WeatherRootFragment target;

  @UiThread
  public WeatherRootFragment_ViewBinding(WeatherRootFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherRootFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabs = null;
  }
}
