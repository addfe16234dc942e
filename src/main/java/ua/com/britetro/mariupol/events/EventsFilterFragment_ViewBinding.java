/*
 * Connects the fragment's view fields to views in the inflated layout and routes clicks on the
 * search button to onSearchButtonClick through a debouncing listener; unbind reverses both. Each
 * lookup requires the view to exist with the stated type, and the description string names the
 * field or method in any resulting error.
 */
package ua.com.britetro.mariupol.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class EventsFilterFragment_ViewBinding implements Unbinder {
  private EventsFilterFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View view2131296417;

  @UiThread
  public EventsFilterFragment_ViewBinding(final EventsFilterFragment target, View source) {
    this.target = target;

    target.mCategorySelector = Utils.findRequiredViewAsType(source, R.id.category_selector, "field 'mCategorySelector'", TextView.class);
    target.mDateSelector = Utils.findRequiredViewAsType(source, R.id.date_selector, "field 'mDateSelector'", TextView.class);
    target.mDateSelectorContainer = Utils.findRequiredViewAsType(source, R.id.date_selector_container, "field 'mDateSelectorContainer'", RelativeLayout.class);
    view2131296417 = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchButtonClick'");
    view2131296417.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFilterFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategorySelector = null;
    target.mDateSelector = null;
    target.mDateSelectorContainer = null;

    // Removing the listener stops the button from calling into the fragment after unbinding.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
  }
}
