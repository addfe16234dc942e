/*
 * Binds a VideoViewHolder: the preview image and row root become fields. The button under the
 * open_url_in_browser_fab id gets a listener that calls onVideoClick. unbind clears the fields and
 * removes that listener, and only one unbind is allowed.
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
 * Binds the video preview row of NewsDetailsAdapter and its play click.
 */
public class NewsDetailsAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.VideoViewHolder target;

  /**
   * The clickable button. No holder field holds it, so unbind detaches the listener through this
   * reference.
   */
  private View viewSource;

  @UiThread
  public NewsDetailsAdapter$VideoViewHolder_ViewBinding(final NewsDetailsAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    // Bound only for its click and not kept in the holder. A layout without this id still fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.open_url_in_browser_fab, "method 'onVideoClick'");
    viewSource = view;
    // Taps that arrive before the first click is dispatched are ignored, so onVideoClick runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.VideoViewHolder target = this.target;
    // Rejects a second unbind, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRootContainer = null;

    // Removing the listener drops its captured reference to the holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
