/*
 * Binds the crop screen's cropper and toolbar fields and routes clicks on the rotate and done
 * buttons to onCropRotateClick and onCrop. The one-argument constructor searches the activity's
 * decor view, so the layout must already be set. unbind clears the fields and both listeners, and
 * throws if it is called twice.
 */
package ua.com.britetro.mariupol.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;

import ua.com.britetro.mariupol.R;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View cropRotateView;

  private View cropDoneView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // The decor view is the root of the whole window, so the lookup also finds views placed by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The rotate and done buttons are bound only for clicks, not as fields. They are kept here so
    // that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.crop_rotate, "method 'onCropRotateClick'");
    cropRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropRotateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_done, "method 'onCrop'");
    cropDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
    target.mToolbar = null;

    cropRotateView.setOnClickListener(null);
    cropRotateView = null;
    cropDoneView.setOnClickListener(null);
    cropDoneView = null;
  }
}
