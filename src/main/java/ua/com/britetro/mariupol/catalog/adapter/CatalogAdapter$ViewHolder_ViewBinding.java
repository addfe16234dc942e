/*
 * ButterKnife binding for a catalog row: the constructor fills each holder field from the inflated
 * row, and unbind nulls the same fields so the holder drops its view references. unbind may run
 * only once; a second call throws.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CatalogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CatalogAdapter.ViewHolder target;

  @UiThread
  public CatalogAdapter$ViewHolder_ViewBinding(CatalogAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class, so every field listed here must exist in both row layouts the adapter
    // inflates.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitle'", TextView.class);
    target.mPhoneSubTitle = Utils.findRequiredViewAsType(source, R.id.phone_title_text_view, "field 'mPhoneSubTitle'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'mDistance'", TextView.class);
    target.mViewsCount = Utils.findRequiredViewAsType(source, R.id.views_count_text_view, "field 'mViewsCount'", TextView.class);
    target.mCallButton = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'mCallButton'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mPacketBackground = Utils.findRequiredViewAsType(source, R.id.packet_background, "field 'mPacketBackground'", FrameLayout.class);
    // The triangle field is a plain View, so it is looked up without a type check.
    target.mTriangleShapeView = Utils.findRequiredView(source, R.id.packet_triangle, "field 'mTriangleShapeView'");
    target.mPacketIcon = Utils.findRequiredViewAsType(source, R.id.packet_icon, "field 'mPacketIcon'", ImageView.class);
    target.mCommentsCount = Utils.findRequiredViewAsType(source, R.id.views_comments_text_view, "field 'mCommentsCount'", TextView.class);
    target.mCommentsIcon = Utils.findRequiredViewAsType(source, R.id.ic_comments, "field 'mCommentsIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, which is what makes a repeated unbind
    // fail.
    this.target = null;

    // Clears the same thirteen fields the constructor set.
    target.mTitle = null;
    target.mSubTitle = null;
    target.mPhoneSubTitle = null;
    target.mDistance = null;
    target.mViewsCount = null;
    target.mCallButton = null;
    target.mIcon = null;
    target.mContainer = null;
    target.mPacketBackground = null;
    target.mTriangleShapeView = null;
    target.mPacketIcon = null;
    target.mCommentsCount = null;
    target.mCommentsIcon = null;
  }
}
