/*
 * Connects `AutoDetailsFragment` fields to views from its inflated layout. The constructor looks
 * up each required view by id, assigns it to the matching field, and gives the phone button a
 * click listener that calls `onPhoneButtonClick`. `unbind` reverses this by nulling every field
 * and removing that listener. It can run only once per binding, because the fragment reference is
 * cleared the first time.
 */
package ua.com.britetro.mariupol.auto;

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

public class AutoDetailsFragment_ViewBinding implements Unbinder {
  private AutoDetailsFragment target;

  /**
   * Keeps the phone button view so that `unbind` can remove its click listener after the
   * fragment's fields are cleared.
   */
  private View view2131296881;

  @UiThread
  public AutoDetailsFragment_ViewBinding(final AutoDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderImageLayout = Utils.findRequiredViewAsType(source, R.id.header_view_layout, "field 'mHeaderImageLayout'", RelativeLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mToolbarCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mToolbarCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.details_price_text_view, "field 'mPriceTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.details_date_text_view, "field 'mDateTextView'", TextView.class);
    target.mContactsContainer = Utils.findRequiredViewAsType(source, R.id.auto_contacts_container, "field 'mContactsContainer'", LinearLayout.class);
    target.mCharactersContainer = Utils.findRequiredViewAsType(source, R.id.auto_characters_container, "field 'mCharactersContainer'", LinearLayout.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.auto_description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", TextView.class);
    // The phone button is looked up once and then cast, because the same view needs both a field
    // and a click handler.
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    view2131296881 = view;
    // `DebouncingOnClickListener` ignores rapid repeat taps, so a double tap calls
    // `onPhoneButtonClick` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoDetailsFragment target = this.target;
    // A second `unbind` throws, because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.mToolbar = null;
    target.mHeaderImageLayout = null;
    target.mHeaderImage = null;
    target.mToolbarCollapsingLayout = null;
    target.mPhotoLayout = null;
    target.mTitleTextView = null;
    target.mPriceTextView = null;
    target.mDateTextView = null;
    target.mContactsContainer = null;
    target.mCharactersContainer = null;
    target.mDescriptionContainer = null;
    target.mDescriptionTextView = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;
    target.appBarLayout = null;
    target.mBannerContainer = null;

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous click handler.
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
