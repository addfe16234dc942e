/*
 * Fills the hashtag container of a HashTagsViewHolder with a FlexboxLayout found in the row.
 * unbind clears it and may be called only once.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import ua.com.britetro.mariupol.R;

/**
 * Binds the wrapping container of a NewsDetailsAdapter hashtag row.
 */
public class NewsDetailsAdapter$HashTagsViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.HashTagsViewHolder target;

  @UiThread
  public NewsDetailsAdapter$HashTagsViewHolder_ViewBinding(NewsDetailsAdapter.HashTagsViewHolder target,
      View source) {
    this.target = target;

    // Throws if the hash_tags_container id is missing or the view is not a FlexboxLayout. The
    // quoted text names the field in the error.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.hash_tags_container, "field 'mRootContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.HashTagsViewHolder target = this.target;
    // The first unbind nulls the target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootContainer = null;
  }
}
