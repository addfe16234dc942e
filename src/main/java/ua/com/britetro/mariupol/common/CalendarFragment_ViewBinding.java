/*
 * ButterKnife binding for CalendarFragment. It finds the picker view and the holder frame by id,
 * failing if either is missing or of the wrong type, and clears both on unbind.
 */
package ua.com.britetro.mariupol.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.calendar.DayPickerView;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.mPickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'mPickerView'", DayPickerView.class);
    target.mHolder = Utils.findRequiredViewAsType(source, R.id.toolbar_place_holder, "field 'mHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the bound views be released while the fragment instance lives on.
    target.mPickerView = null;
    target.mHolder = null;
  }
}
