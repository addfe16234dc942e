/*
 * ButterKnife binding for the hashtag holder: the constructor looks up the required container view
 * and assigns it, and unbind clears it.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CatalogAdapter$HashTagsViewHolder_ViewBinding implements Unbinder {
  private CatalogAdapter.HashTagsViewHolder target;

  @UiThread
  public CatalogAdapter$HashTagsViewHolder_ViewBinding(CatalogAdapter.HashTagsViewHolder target,
      View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogAdapter.HashTagsViewHolder target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
