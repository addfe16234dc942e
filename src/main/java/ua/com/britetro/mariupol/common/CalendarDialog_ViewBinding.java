/*
 * ButterKnife binding for CalendarDialog. The constructor looks up the picker view and the close
 * button in the inflated view, failing if either is absent or of the wrong type, and routes close
 * clicks to onCloseBtnClick. unbind reverses this once.
 */
package ua.com.britetro.mariupol.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.calendar.DayPickerView;

public class CalendarDialog_ViewBinding implements Unbinder {
  private CalendarDialog target;

  private View closeBtn;

  @UiThread
  public CalendarDialog_ViewBinding(final CalendarDialog target, View source) {
    this.target = target;

    View view;
    target.mPickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'mPickerView'", DayPickerView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClick'");
    closeBtn = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the close handler is not run several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickerView = null;

    // Removing the click listener drops its reference to the dialog.
    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
