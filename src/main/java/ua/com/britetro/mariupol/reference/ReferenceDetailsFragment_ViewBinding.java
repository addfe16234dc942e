/*
 * Binds the eight view fields of ReferenceDetailsFragment from an inflated view and later clears
 * them. The constructor looks up each id as a required view of the expected type, and unbind nulls
 * the same fields once.
 */
package ua.com.britetro.mariupol.reference;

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
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class ReferenceDetailsFragment_ViewBinding implements Unbinder {
  private ReferenceDetailsFragment target;

  @UiThread
  public ReferenceDetailsFragment_ViewBinding(ReferenceDetailsFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.information_container, "field 'mInformationContainer'", LinearLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mMainLayout'", CoordinatorLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mPhoneButton = Utils.findRequiredViewAsType(source, R.id.phone_button, "field 'mPhoneButton'", FloatingActionButton.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferenceDetailsFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again;
    // subclasses that override unbind must call this one, as @CallSuper marks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mInformationContainer = null;
    target.mMainLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mPhoneButton = null;
    target.mHeaderImage = null;
  }
}
