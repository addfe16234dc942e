/*
 * Binds the views of a WriteCommentDialogActivity's layout to the activity's fields and sends taps
 * on the close, send and cancel views to onClose, onPostComment and onCancel. The constructor
 * looks up each view under source, and Utils fails if a view is missing or has the wrong type. It
 * keeps the three clickable views so that unbind can later detach their listeners. unbind may run
 * once, and after it the activity's view fields are null.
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

public class WriteCommentDialogActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to reject a second call.
   */
  private WriteCommentDialogActivity target;

  /**
   * The close view, kept so unbind can remove its click listener.
   */
  private View view2131296464;

  /**
   * The send view, kept so unbind can remove its click listener.
   */
  private View view2131296998;

  /**
   * The cancel view, kept so unbind can remove its click listener.
   */
  private View view2131296434;

  /**
   * Binds against the window's decor view, so the lookups search the whole window hierarchy.
   */
  @UiThread
  public WriteCommentDialogActivity_ViewBinding(WriteCommentDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCommentDialogActivity_ViewBinding(final WriteCommentDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameField = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameField'", MaterialEditText.class);
    target.mTextField = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextField'", MaterialEditText.class);
    target.parentCommentContainer = Utils.findRequiredViewAsType(source, R.id.parent_comment_container, "field 'parentCommentContainer'", RelativeLayout.class);
    target.mReplyTo = Utils.findRequiredViewAsType(source, R.id.reply_to, "field 'mReplyTo'", TextView.class);
    target.mReplyText = Utils.findRequiredViewAsType(source, R.id.text_of_reply, "field 'mReplyText'", TextView.class);
    // The close view is both assigned to a field and given a click handler, so it is found once
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131296464 = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the next
    // main-thread frame, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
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
    WriteCommentDialogActivity target = this.target;
    // A second unbind fails here with a clear message instead of dereferencing the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameField = null;
    target.mTextField = null;
    target.parentCommentContainer = null;
    target.mReplyTo = null;
    target.mReplyText = null;
    target.close = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296998.setOnClickListener(null);
    view2131296998 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
