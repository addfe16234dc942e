/*
 * Connects a CommentViewHolder to the views inside its item layout and wires the reply button and
 * the parent comment area to the holder's click handlers. The constructor assigns each annotated
 * field from the source view and fails with an exception when a view is missing or has the wrong
 * type. unbind reverses this: it nulls every field, removes both click listeners and may run only
 * once.
 */
package ua.com.britetro.mariupol.feedback.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  /**
   * Keeps the two clickable views so unbind can remove their listeners later.
   */
  private View view2131296945;

  private View view2131296865;

  @UiThread
  public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {
    this.target = target;

    View view;
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.comments_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comments_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comments_user_date, "field 'mDate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'mText'", TextView.class);
    target.mParentCommentContainer = Utils.findRequiredView(source, R.id.parent_comment_container, "field 'mParentCommentContainer'");
    target.mParentCommentUserPic = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_pic, "field 'mParentCommentUserPic'", ImageView.class);
    target.mParentCommentUserName = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_name, "field 'mParentCommentUserName'", TextView.class);
    target.mParentCommentDate = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_date, "field 'mParentCommentDate'", TextView.class);
    target.mParentCommentText = Utils.findRequiredViewAsType(source, R.id.comments_parent_text, "field 'mParentCommentText'", TextView.class);
    // The reply button is looked up once and serves both as the mReplyButton field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.reply_btn, "field 'mReplyButton' and method 'onReplyClick'");
    target.mReplyButton = Utils.castView(view, R.id.reply_btn, "field 'mReplyButton'", TextView.class);
    view2131296945 = view;
    // ButterKnife's DebouncingOnClickListener wraps the call, so a burst of taps does not run the
    // handler over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick();
      }
    });
    // This container has no field in the holder; only its click is bound.
    view = Utils.findRequiredView(source, R.id.parent_comment_inner_container, "method 'onParentCommentClick'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewHolder target = this.target;
    // A second call finds target already cleared and throws rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPic = null;
    target.mUserName = null;
    target.mDate = null;
    target.mText = null;
    target.mParentCommentContainer = null;
    target.mParentCommentUserPic = null;
    target.mParentCommentUserName = null;
    target.mParentCommentDate = null;
    target.mParentCommentText = null;
    target.mReplyButton = null;

    // Clearing the listeners drops their references to the holder, so views kept elsewhere do not
    // keep it alive.
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
  }
}
