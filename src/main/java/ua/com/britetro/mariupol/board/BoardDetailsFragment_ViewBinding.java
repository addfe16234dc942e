/*
 * Binds the BoardDetailsFragment view fields to views in a given layout and wires the phone
 * button's click to onPhoneButtonClick. The constructor looks up each id in the source view,
 * checks and casts it to the field's type, and assigns it to the fragment. unbind reverses this by
 * nulling each field and detaching the click listener.
 */
package ua.com.britetro.mariupol.board;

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

public class BoardDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private BoardDetailsFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View phoneButtonView;

  @UiThread
  public BoardDetailsFragment_ViewBinding(final BoardDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or the view has another type.
    // The description string is used in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mToolbarCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.board_details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.board_details_info_text_view, "field 'mInfoTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.board_content_text_view, "field 'mContentTextView'", TextView.class);
    target.mContactsContainer = Utils.findRequiredViewAsType(source, R.id.board_contacts_container, "field 'mContactsContainer'", LinearLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.board_content_layout, "field 'mContentContainer'", LinearLayout.class);
    // Looked up once, because the same view serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.board_phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.board_phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    phoneButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one press calls onPhoneButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.board_coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.board_photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.board_header_view, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderImageLayout = Utils.findRequiredViewAsType(source, R.id.board_header_view_layout, "field 'mHeaderImageLayout'", RelativeLayout.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardDetailsFragment target = this.target;
    // A second unbind call throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarCollapsingLayout = null;
    target.mAppBarLayout = null;
    target.mTitleTextView = null;
    target.mInfoTextView = null;
    target.mContentTextView = null;
    target.mContactsContainer = null;
    target.mContentContainer = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;
    target.mPhotoLayout = null;
    target.mHeaderImage = null;
    target.mHeaderImageLayout = null;
    target.mBannerContainer = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
  }
}
