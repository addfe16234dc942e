/*
 * Connects EstateDetailsFragment to its inflated layout. The constructor looks up each bound view
 * by id and casts it to the field's type, and it fails with the field name in the message when a
 * view is missing or has another type. The phone button also gets a debouncing click listener that
 * calls onPhoneButtonClick. unbind reverses all of this and may run only once.
 */
package ua.com.britetro.mariupol.estate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;

public class EstateDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private EstateDetailsFragment target;

  /**
   * Held so unbind can detach the click listener after the field itself is set to null.
   */
  private View phoneButtonView;

  @UiThread
  public EstateDetailsFragment_ViewBinding(final EstateDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderImageLayout = Utils.findRequiredViewAsType(source, R.id.header_view_layout, "field 'mHeaderImageLayout'", RelativeLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mToolbarCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mToolbarCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.details_date_text_view, "field 'mDateTextView'", TextView.class);
    // Looked up as a plain View first because it serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    phoneButtonView = view;
    // The debouncing listener drops further taps that arrive right after one is handled, so one
    // press reaches the phone handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPhoneButtonClick();
      }
    });
    target.mContactsContainer = Utils.findRequiredViewAsType(source, R.id.estate_contacts_container, "field 'mContactsContainer'", LinearLayout.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.estate_information_container, "field 'mInformationContainer'", LinearLayout.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.estate_description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EstateDetailsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, HeaderTarget's null checks keep a late Picasso callback from touching released
    // views.
    target.mMainLayout = null;
    target.mToolbar = null;
    target.mHeaderImageLayout = null;
    target.mHeaderImage = null;
    target.mToolbarCollapsingLayout = null;
    target.mPhotoLayout = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mPhoneButton = null;
    target.mContactsContainer = null;
    target.mInformationContainer = null;
    target.mDescriptionContainer = null;
    target.mDescriptionTextView = null;
    target.appBarLayout = null;
    target.mBannerContainer = null;

    // Removing the listener stops a late tap from calling into a fragment whose views are gone.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
  }
}
