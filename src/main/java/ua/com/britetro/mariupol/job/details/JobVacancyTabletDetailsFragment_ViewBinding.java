/*
 * Connects the views of the tablet vacancy layout to the fields of JobVacancyTabletDetailsFragment
 * and sends phone button taps to its onPhoneButtonClick. Each lookup searches the given source
 * view by id, and ButterKnife's Utils throws when a required view is absent or has another type,
 * with the quoted field name in the message. unbind sets the same eleven fields back to null and
 * detaches the click listener. It can run only once, because a second call throws.
 */
package ua.com.britetro.mariupol.job.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class JobVacancyTabletDetailsFragment_ViewBinding implements Unbinder {
  private JobVacancyTabletDetailsFragment target;

  /**
   * Held separately because unbind sets mPhoneButton to null before it removes the listener.
   */
  private View phoneButtonView;

  /**
   * Must be built on the main thread, since it walks the view tree and installs a listener.
   */
  @UiThread
  public JobVacancyTabletDetailsFragment_ViewBinding(final JobVacancyTabletDetailsFragment target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.auto_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.auto_price_text_view, "field 'mPriceTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.auto_date_text_view, "field 'mDateTextView'", TextView.class);
    target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
    target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
    target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
    target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
    // The same view fills mPhoneButton and carries the click listener, so one message names both
    // bindings.
    View view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    phoneButtonView = view;
    // The debouncing wrapper ignores a click that arrives while another debounced click is still
    // being handled, which keeps double taps from reaching onPhoneButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a repeated unbind fail fast with "Bindings
    // already cleared."
    JobVacancyTabletDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mPriceTextView = null;
    target.mDateTextView = null;
    target.mVerticalContainer = null;
    target.mHorizontalContainer = null;
    target.mFirstPartContainer = null;
    target.mSecondPartContainer = null;
    target.mDescriptionTextView = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;

    // Removing the listener drops the captured fragment reference, so the button no longer keeps
    // it alive.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
  }
}
