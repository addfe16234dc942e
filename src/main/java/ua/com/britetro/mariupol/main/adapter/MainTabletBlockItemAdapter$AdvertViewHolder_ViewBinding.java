/*
 * Attaches the advert holder's view fields to the views with matching ids under a given root, and
 * detaches them again. The constructor fills each field once and keeps the holder; unbind clears
 * the holder reference and then every field.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class MainTabletBlockItemAdapter$AdvertViewHolder_ViewBinding implements Unbinder {
  private MainTabletBlockItemAdapter.AdvertViewHolder target;

  @UiThread
  public MainTabletBlockItemAdapter$AdvertViewHolder_ViewBinding(MainTabletBlockItemAdapter.AdvertViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks that id, and the typed variants also check the
    // view's class, so a layout change shows up when the holder is created.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitleLabel'", TextView.class);
    target.mImageLabel = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageLabel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabletBlockItemAdapter.AdvertViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mCardView = null;
    target.mTitleLabel = null;
    target.mSubTitleLabel = null;
    target.mImageLabel = null;
  }
}
