/*
 * ButterKnife binding for CommentDetailsDialog: the constructor finds the four views in the
 * inflated layout, stores them in the dialog's fields and wires the close button to onCloseClick;
 * unbind reverses all of this.
 */
package ua.com.britetro.mariupol.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CommentDetailsDialog_ViewBinding implements Unbinder {
  private CommentDetailsDialog target;

  private View closeBtnView;

  @UiThread
  public CommentDetailsDialog_ViewBinding(final CommentDetailsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or of another type, naming the field in the
    // message.
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.comments_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comments_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comments_user_date, "field 'mDate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'mText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    closeBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks fired in quick succession, so rapid taps
    // reach onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPic = null;
    target.mUserName = null;
    target.mDate = null;
    target.mText = null;

    // Removing the listener stops a later tap from calling onCloseClick on a dialog whose bindings
    // are gone.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
