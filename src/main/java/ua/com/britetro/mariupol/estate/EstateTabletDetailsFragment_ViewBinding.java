/*
 * Connects an EstateTabletDetailsFragment's view fields to views found in a given layout, and
 * sends clicks on the phone button to the fragment; unbind undoes both. The constructor runs on
 * the UI thread once the layout exists. If any id is missing, or holds a view of the wrong type,
 * Butter Knife's Utils throws, so a layout that drops one of these ids fails here rather than
 * later. unbind may be called only once per binding.
 */
package ua.com.britetro.mariupol.estate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.TitleValueView;

public class EstateTabletDetailsFragment_ViewBinding implements Unbinder {
  private EstateTabletDetailsFragment target;

  /**
   * Keeps the phone button view after the constructor so unbind can detach its click listener,
   * because the fragment's own field is cleared before that step.
   */
  private View view2131296881;

  @UiThread
  public EstateTabletDetailsFragment_ViewBinding(final EstateTabletDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Bound as a plain View with no type check, so any view type at this id is accepted.
    target.mFullPhotoLayout = Utils.findRequiredView(source, R.id.full_photo_layout, "field 'mFullPhotoLayout'");
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mAllPhotosButton = Utils.findRequiredViewAsType(source, R.id.btn_all_photos, "field 'mAllPhotosButton'", Button.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.auto_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.auto_price_text_view, "field 'mPriceTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.auto_date_text_view, "field 'mDateTextView'", TextView.class);
    target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
    target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
    target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
    target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
    target.mOptionsTextView = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptionsTextView'", TitleValueView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both; the description only feeds error messages.
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    view2131296881 = view;
    // The debouncing listener drops clicks that arrive right after one it has already accepted, so
    // a fast double tap reaches onPhoneButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPhoneButtonClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EstateTabletDetailsFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFullPhotoLayout = null;
    target.mPhotoLayout = null;
    target.mAllPhotosButton = null;
    target.mTitleTextView = null;
    target.mPriceTextView = null;
    target.mDateTextView = null;
    target.mVerticalContainer = null;
    target.mHorizontalContainer = null;
    target.mFirstPartContainer = null;
    target.mSecondPartContainer = null;
    target.mOptionsTextView = null;
    target.mDescriptionTextView = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
