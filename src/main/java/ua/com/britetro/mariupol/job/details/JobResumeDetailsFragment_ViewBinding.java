/*
 * Connects a JobResumeDetailsFragment to its inflated views: the constructor looks up each
 * required id, casts it to the field's type and assigns it, and unbind later clears those fields.
 * The phone button alone also gets a click listener that calls the fragment's onPhoneButtonClick.
 * The binding keeps its own reference to that button so the listener can be removed in unbind,
 * which may run only once per binding.
 */
package ua.com.britetro.mariupol.job.details;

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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class JobResumeDetailsFragment_ViewBinding implements Unbinder {
  private JobResumeDetailsFragment target;

  private View mPhoneButtonView;

  @UiThread
  public JobResumeDetailsFragment_ViewBinding(final JobResumeDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when an id is absent or the
    // view has another type, so every listed id must exist in the layout.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mBigImage = Utils.findRequiredViewAsType(source, R.id.imageBig, "field 'mBigImage'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_info_text_view, "field 'mSubTitleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContactsContainer = Utils.findRequiredViewAsType(source, R.id.contacts_container, "field 'mContactsContainer'", LinearLayout.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.information_container, "field 'mInformationContainer'", LinearLayout.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", TextView.class);
    // The phone button is looked up as a plain View first so the same reference can be cast into
    // the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneButtonClick'");
    target.mPhoneButton = Utils.castView(view, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    mPhoneButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // yields one onPhoneButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneButtonClick();
      }
    });
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobResumeDetailsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mMainLayout = null;
    target.mBigImage = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mToolbar = null;
    target.mContactsContainer = null;
    target.mInformationContainer = null;
    target.mDescriptionContainer = null;
    target.mDescriptionTextView = null;
    target.mPhoneButton = null;
    target.mCollapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.mBannerContainer = null;

    // The saved view reference is still available here even if the fragment removed the button
    // from its layout, so its listener can be cleared after the fields are nulled.
    mPhoneButtonView.setOnClickListener(null);
    mPhoneButtonView = null;
  }
}
