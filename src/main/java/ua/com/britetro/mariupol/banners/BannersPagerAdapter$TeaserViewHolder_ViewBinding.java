/*
 * Binds the three teaser views of a BannersPagerAdapter.TeaserViewHolder. The constructor looks up
 * the title and subtitle labels and the image in the inflated item view and assigns them to the
 * holder's fields, and unbind nulls all three again.
 */
package ua.com.britetro.mariupol.banners;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BannersPagerAdapter$TeaserViewHolder_ViewBinding implements Unbinder {
  private BannersPagerAdapter.TeaserViewHolder target;

  @UiThread
  public BannersPagerAdapter$TeaserViewHolder_ViewBinding(BannersPagerAdapter.TeaserViewHolder target,
      View source) {
    this.target = target;

    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitleLabel'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannersPagerAdapter.TeaserViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of touching
    // a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mSubTitleLabel = null;
    target.mImage = null;
  }
}
