/*
 * Wires nine WhatsNewActivity view fields to views found by id inside a source view, and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws with the field name
 * in its message when the id is missing or the view has another type. unbind works once; a second
 * call throws, because target is already null.
 */
package ua.com.britetro.mariupol.whats_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import ua.com.britetro.mariupol.R;

public class WhatsNewActivity_ViewBinding implements Unbinder {
  private WhatsNewActivity target;

  @UiThread
  public WhatsNewActivity_ViewBinding(WhatsNewActivity target) {
    // The decor view spans the whole window, so ids in the content layout are found. This needs
    // setContentView to have run first, as onCreate ensures before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhatsNewActivity_ViewBinding(WhatsNewActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", LinearLayout.class);
    target.pagerBtn1 = Utils.findRequiredViewAsType(source, R.id.pager_btn1, "field 'pagerBtn1'", TextView.class);
    target.pagerBtn2 = Utils.findRequiredViewAsType(source, R.id.pager_btn2, "field 'pagerBtn2'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewActivity target = this.target;
    // Clearing target before the fields makes every later unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.recyclerView = null;
    target.appbar = null;
    target.toolbar = null;
    target.viewPager = null;
    target.pagerContainer = null;
    target.pagerBtn1 = null;
    target.pagerBtn2 = null;
    target.circleIndicator = null;
  }
}
