/*
 * Fills the LinearLayout field of a BannerViewHolder from the row layout. unbind clears it and may
 * be called only once.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the container that receives the banner view of a NewsDetailsAdapter row.
 */
public class NewsDetailsAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.BannerViewHolder target;

  @UiThread
  public NewsDetailsAdapter$BannerViewHolder_ViewBinding(NewsDetailsAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no container view or it is not a LinearLayout. The quoted field name
    // appears in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.BannerViewHolder target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
