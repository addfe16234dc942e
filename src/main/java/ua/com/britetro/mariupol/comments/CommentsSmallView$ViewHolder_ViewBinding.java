/*
 * Wires the views of one comment row into a CommentsSmallView.ViewHolder and later releases them.
 * The constructor finds each required view in the inflated row by id, casts it to the type of the
 * holder's field and stores it there. It then attaches click listeners that forward taps on the
 * reply button and on the parent comment's inner container to the holder's onReplyClick and
 * onParentCommentClick. unbind reverses all of this and may run only once: it clears the holder's
 * fields and detaches both listeners.
 */
package ua.com.britetro.mariupol.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.common.TextView;

public class CommentsSmallView$ViewHolder_ViewBinding implements Unbinder {
  private CommentsSmallView.ViewHolder target;

  /**
   * Kept so unbind can remove the reply button's click listener; view2131296865 does the same for
   * the parent comment's inner container.
   */
  private View view2131296945;

  private View view2131296865;

  @UiThread
  public CommentsSmallView$ViewHolder_ViewBinding(final CommentsSmallView.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.comments_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comments_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comments_user_date, "field 'mDate'", android.widget.TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'mText'", TextView.class);
    target.mParentCommentContainer = Utils.findRequiredView(source, R.id.parent_comment_container, "field 'mParentCommentContainer'");
    target.mParentCommentUserPic = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_pic, "field 'mParentCommentUserPic'", ImageView.class);
    target.mParentCommentUserName = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_name, "field 'mParentCommentUserName'", TextView.class);
    target.mParentCommentDate = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_date, "field 'mParentCommentDate'", TextView.class);
    target.mParentCommentText = Utils.findRequiredViewAsType(source, R.id.comments_parent_text, "field 'mParentCommentText'", TextView.class);
    // The reply button is both a field and a click target, so it is looked up once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.reply_btn, "field 'mReplyButton' and method 'onReplyClick'");
    target.mReplyButton = Utils.castView(view, R.id.reply_btn, "field 'mReplyButton'", TextView.class);
    view2131296945 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap does not open the reply dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick();
      }
    });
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
    CommentsSmallView.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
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

    // Detaching the listeners drops their references to the holder, whose fields are already null
    // at this point.
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
  }
}
