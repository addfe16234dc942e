package ua.com.britetro.mariupol.photoreports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Fills PhotoPlacesFragment's toolbar field from the inflated layout and nulls it again on unbind.
 */
public class PhotoPlacesFragment_ViewBinding implements Unbinder {
  private PhotoPlacesFragment target;

  @UiThread
  public PhotoPlacesFragment_ViewBinding(PhotoPlacesFragment target, View source) {
    this.target = target;

    // Throws if the toolbar is missing or has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPlacesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
