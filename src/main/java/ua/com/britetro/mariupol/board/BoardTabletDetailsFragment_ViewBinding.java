/*
 * Connects BoardTabletDetailsFragment to its layout views. The constructor looks up each required
 * view in source by id, casts it, and assigns it to the fragment's field. It also hooks the phone
 * button to onPhoneButtonClick. unbind reverses all of this. A binding allows exactly one unbind,
 * and a second call throws.
 */
package ua.com.britetro.mariupol.board;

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

public class BoardTabletDetailsFragment_ViewBinding implements Unbinder {
  private BoardTabletDetailsFragment target;

  private View phoneButtonView;

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view has the
   * wrong type, so the layout and the fields must agree.
   */
  @UiThread
  public BoardTabletDetailsFragment_ViewBinding(final BoardTabletDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleLabel'", TextView.class);
    target.mDateLabel = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'mDateLabel'", TextView.class);
    target.mFullPhotoLayout = Utils.findRequiredView(source, R.id.full_photo_layout, "field 'mFullPhotoLayout'");
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mAllPhotosButton = Utils.findRequiredViewAsType(source, R.id.btn_all_photos, "field 'mAllPhotosButton'", Button.class);
    target.mVerticalContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container, "field 'mVerticalContainer'", LinearLayout.class);
    target.mHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.horizontal_container, "field 'mHorizontalContainer'", LinearLayout.class);
    target.mFirstPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_1, "field 'mFirstPartContainer'", LinearLayout.class);
    target.mSecondPartContainer = Utils.findRequiredViewAsType(source, R.id.vertical_container_2, "field 'mSecondPartContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTextView'", TextView.class);
    // A single lookup serves both the field and the click method, which is why the description
    // names both for error messages.
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    phoneButtonView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so a quick
    // double tap does not call onPhoneButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
  }

  /**
   * Clearing target first makes a second unbind fail at the null check. The fields are set to null
   * so the fragment no longer holds the views. The phone button's listener is removed through
   * phoneButtonView, because mPhoneButton has already been set to null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    final BoardTabletDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleLabel = null;
    target.mDateLabel = null;
    target.mFullPhotoLayout = null;
    target.mPhotoLayout = null;
    target.mAllPhotosButton = null;
    target.mVerticalContainer = null;
    target.mHorizontalContainer = null;
    target.mFirstPartContainer = null;
    target.mSecondPartContainer = null;
    target.mDescriptionTextView = null;
    target.mPhoneButton = null;
    target.mMainLayout = null;

    phoneButtonView.setOnClickListener(null);
    phoneButtonView = null;
  }
}
