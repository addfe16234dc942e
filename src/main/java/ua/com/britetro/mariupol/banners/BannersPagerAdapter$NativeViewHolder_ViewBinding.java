/*
 * Binds the banner image of a BannersPagerAdapter.NativeViewHolder. The constructor finds
 * R.id.banner_view in the inflated item view and stores it on the holder as an ImageView, and
 * unbind clears that reference.
 */
package ua.com.britetro.mariupol.banners;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BannersPagerAdapter$NativeViewHolder_ViewBinding implements Unbinder {
  private BannersPagerAdapter.NativeViewHolder target;

  @UiThread
  public BannersPagerAdapter$NativeViewHolder_ViewBinding(BannersPagerAdapter.NativeViewHolder target,
      View source) {
    this.target = target;

    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannersPagerAdapter.NativeViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerImage = null;
  }
}
