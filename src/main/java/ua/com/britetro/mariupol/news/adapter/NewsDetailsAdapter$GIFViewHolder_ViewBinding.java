/*
 * Binds a GIFViewHolder: the image, the row root, the progress view and the error text. No click
 * listener is set, so unbind only clears these four fields. A second unbind throws.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

/**
 * Binds the animated image row of NewsDetailsAdapter.
 */
public class NewsDetailsAdapter$GIFViewHolder_ViewBinding implements Unbinder {
  private NewsDetailsAdapter.GIFViewHolder target;

  @UiThread
  public NewsDetailsAdapter$GIFViewHolder_ViewBinding(NewsDetailsAdapter.GIFViewHolder target,
      View source) {
    this.target = target;

    // Throws if the image id is missing or the view is not an ImageView. The quoted text names the
    // field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    // The root and the progress view are stored as plain Views. Only their presence is checked,
    // not their type.
    target.mRootContainer = Utils.findRequiredView(source, R.id.root, "field 'mRootContainer'");
    target.mProgress = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgress'");
    // Uses the app's TextView widget, so a platform TextView under this id would fail the type
    // check.
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.GIFViewHolder target = this.target;
    // Rejects a repeated unbind, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRootContainer = null;
    target.mProgress = null;
    target.mError = null;
  }
}
