/*
 * Binds the fragment's view fields to views in its layout and wires the image action button to
 * onShowImageAction. The constructor fills the fields from the source view through Utils, which
 * fails when a required view is missing or has the wrong type. unbind clears the fields and
 * removes the listener, and it may run only once per binding.
 */
package ua.com.britetro.mariupol.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class AddLivePostFragment_ViewBinding implements Unbinder {
  private AddLivePostFragment target;

  private View mainImageActionView;

  @UiThread
  public AddLivePostFragment_ViewBinding(final AddLivePostFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mMainImage'", ImageView.class);
    View view;
    // One lookup serves both the field and the click method. The view is also kept so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.main_image_action, "field 'mMainImageAction' and method 'onShowImageAction'");
    target.mMainImageAction = Utils.castView(view, R.id.main_image_action, "field 'mMainImageAction'", ImageButton.class);
    mainImageActionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the popup only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowImageAction();
      }
    });
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorImage = Utils.findRequiredView(source, R.id.error_image, "field 'mErrorImage'");
    target.mTextInput = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLivePostFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMainImage = null;
    target.mMainImageAction = null;
    target.mProgress = null;
    target.mErrorImage = null;
    target.mTextInput = null;

    mainImageActionView.setOnClickListener(null);
    mainImageActionView = null;
  }
}
