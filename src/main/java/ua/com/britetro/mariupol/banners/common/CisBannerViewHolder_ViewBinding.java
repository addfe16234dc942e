/*
 * ButterKnife binding that fills the holder's container field from the inflated item view and
 * clears it on unbind. findRequiredViewAsType fails when the layout has no banner_container view.
 */
package ua.com.britetro.mariupol.banners.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CisBannerViewHolder_ViewBinding implements Unbinder {
  private CisBannerViewHolder target;

  @UiThread
  public CisBannerViewHolder_ViewBinding(CisBannerViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CisBannerViewHolder target = this.target;
    // A second unbind call throws here because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
