/*
 * Binds PhotoDetailsFragment's view fields to views in a layout, in the ButterKnife style. The
 * constructor looks up each required view by id in source and assigns it, cast to the expected
 * class, to the target's field; ButterKnife's findRequiredViewAsType throws when a view is missing
 * or of the wrong type. unbind clears every field and the target, so it can run only once per
 * binding.
 */
package ua.com.britetro.mariupol.photoreports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public class PhotoDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null marks the binding as already unbound.
   */
  private PhotoDetailsFragment target;

  @UiThread
  public PhotoDetailsFragment_ViewBinding(PhotoDetailsFragment target, View source) {
    this.target = target;

    // The description string names the field in ButterKnife's error message when the id is missing
    // or the type does not match.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", WowRecyclerView.class);
    target.mToolbarCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mToolbarCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_view_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.details_info_text_view, "field 'mInfoTextView'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailsFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call takes the guard above.
    this.target = null;

    // Nulling each field leaves the fragment with no references to the old view hierarchy.
    target.mToolbar = null;
    target.mList = null;
    target.mToolbarCollapsingLayout = null;
    target.mHeaderLayout = null;
    target.mHeaderImage = null;
    target.mTitleTextView = null;
    target.mInfoTextView = null;
    target.mAppBarLayout = null;
  }
}
