/*
 * Connects an image-row holder to its views: the constructor looks up the preview and
 * remove-button ImageViews by id in the given root view and stores them in the holder's fields.
 * Both views are required, so the lookup fails if either is missing. unbind clears the fields
 * again and may run only once.
 */
package ua.com.britetro.mariupol.offer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class OfferPhotoAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private OfferPhotoAdapter.ImageViewHolder target;

  @UiThread
  public OfferPhotoAdapter$ImageViewHolder_ViewBinding(OfferPhotoAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.add_board_image_preview, "field 'mPhotoView'", ImageView.class);
    target.mRemoveBtn = Utils.findRequiredViewAsType(source, R.id.remove_image, "field 'mRemoveBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferPhotoAdapter.ImageViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mRemoveBtn = null;
  }
}
