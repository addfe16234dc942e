/*
 * Connects a BoardPhotoAdapter.ImageViewHolder to the preview image and remove button of one photo
 * tile. It finds each view by id in the given root and casts it, then clears both fields on
 * unbind.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BoardPhotoAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private BoardPhotoAdapter.ImageViewHolder target;

  @UiThread
  public BoardPhotoAdapter$ImageViewHolder_ViewBinding(BoardPhotoAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.add_board_image_preview, "field 'mPhotoView'", ImageView.class);
    target.mRemoveBtn = Utils.findRequiredViewAsType(source, R.id.remove_image, "field 'mRemoveBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardPhotoAdapter.ImageViewHolder target = this.target;
    // Calling unbind twice throws, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mRemoveBtn = null;
  }
}
