/*
 * Binds an ImageViewHolder: the image and row root become fields. The button under the
 * open_url_in_browser_fab id gets a listener that calls onPhotoClick. unbind clears both fields
 * and removes that listener, and may be called only once.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the photo row of NewsDetailsAdapter and its gallery click.
 */
public class NewsDetailsAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.ImageViewHolder target;

  /**
   * The clickable button. No holder field refers to it, so this is the only reference unbind can
   * use to detach its listener.
   */
  private View viewSource;

  @UiThread
  public NewsDetailsAdapter$ImageViewHolder_ViewBinding(final NewsDetailsAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    // The button is bound only for its click and not stored in the holder. Its absence still
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.open_url_in_browser_fab, "method 'onPhotoClick'");
    viewSource = view;
    // Repeated taps before the first is dispatched are dropped, so onPhotoClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.ImageViewHolder target = this.target;
    // Guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRootContainer = null;

    // Removes the listener so the view stops referencing the holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
