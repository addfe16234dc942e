/*
 * Wires one comments list row to its ViewHolder. The constructor looks up each required child view
 * of the row and stores it in the holder's fields. It also attaches debounced click listeners to
 * the reply button and to the parent comment inner container, and these forward to the holder's
 * handlers. unbind undoes all of this, and it may run only once per binding.
 */
package ua.com.britetro.mariupol.comments.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private CommentsAdapter.ViewHolder target;

  private View replyButtonView;
  /**
   * The inner container has no field on the holder, so this reference is the only way unbind can
   * detach its click listener.
   */
  private View parentCommentInnerContainerView;

  @UiThread
  public CommentsAdapter$ViewHolder_ViewBinding(final CommentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the inflated row, so a layout without
    // one of these ids fails when the holder is created rather than later when it is bound.
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.comments_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comments_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comments_user_date, "field 'mDate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'mText'", TextView.class);
    target.mParentCommentContainer = Utils.findRequiredView(source, R.id.parent_comment_container, "field 'mParentCommentContainer'");
    target.mParentCommentUserPic = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_pic, "field 'mParentCommentUserPic'", ImageView.class);
    target.mParentCommentUserName = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_name, "field 'mParentCommentUserName'", TextView.class);
    target.mParentCommentDate = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_date, "field 'mParentCommentDate'", TextView.class);
    target.mParentCommentText = Utils.findRequiredViewAsType(source, R.id.comments_parent_text, "field 'mParentCommentText'", TextView.class);
    // One lookup serves both the mReplyButton field and the onReplyClick handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.reply_btn, "field 'mReplyButton' and method 'onReplyClick'");
    target.mReplyButton = Utils.castView(view, R.id.reply_btn, "field 'mReplyButton'", TextView.class);
    replyButtonView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks, so a double tap opens
    // the reply dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_comment_inner_container, "method 'onParentCommentClick'");
    parentCommentInnerContainerView = view;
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
    // The target is copied to a local and the field cleared before anything else, so any later
    // call hits the null check and throws.
    CommentsAdapter.ViewHolder target = this.target;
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

    // The listeners are detached because they capture the holder, and they would otherwise keep
    // calling into it after unbind.
    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
    parentCommentInnerContainerView.setOnClickListener(null);
    parentCommentInnerContainerView = null;
  }
}
