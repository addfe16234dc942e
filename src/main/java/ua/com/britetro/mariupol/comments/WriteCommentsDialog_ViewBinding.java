/*
 * Binds WriteCommentsDialog's fields to views in the layout it inflates and sends taps on send and
 * cancel to onPostComment and onCancel. Unlike the activity binding, it has no close view, and the
 * caller must pass the source view. unbind clears the fields and listeners and may be called only
 * once.
 */
package ua.com.britetro.mariupol.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.com.britetro.mariupol.R;

public class WriteCommentsDialog_ViewBinding implements Unbinder {
  private WriteCommentsDialog target;

  /**
   * The send view, kept so unbind can remove its listener.
   */
  private View view2131296998;

  /**
   * The cancel view, kept so unbind can remove its listener.
   */
  private View view2131296434;

  /**
   * source is the root view inflated by the dialog. Each lookup throws if a required id is missing
   * or the view has the wrong type.
   */
  @UiThread
  public WriteCommentsDialog_ViewBinding(final WriteCommentsDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameField = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameField'", MaterialEditText.class);
    target.mTextField = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextField'", MaterialEditText.class);
    target.parentCommentContainer = Utils.findRequiredViewAsType(source, R.id.parent_comment_container, "field 'parentCommentContainer'", RelativeLayout.class);
    target.mReplyTo = Utils.findRequiredViewAsType(source, R.id.reply_to, "field 'mReplyTo'", TextView.class);
    target.mReplyText = Utils.findRequiredViewAsType(source, R.id.text_of_reply, "field 'mReplyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onPostComment'");
    view2131296998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteCommentsDialog target = this.target;
    // Calling unbind twice throws here instead of dereferencing the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameField = null;
    target.mTextField = null;
    target.parentCommentContainer = null;
    target.mReplyTo = null;
    target.mReplyText = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // handlers.
    view2131296998.setOnClickListener(null);
    view2131296998 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
