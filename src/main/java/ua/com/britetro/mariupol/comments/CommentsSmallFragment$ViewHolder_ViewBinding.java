/*
 * Binds the views of one comment row into a CommentsSmallFragment.ViewHolder and wires the reply
 * button and the parent comment area to the holder's click methods. The constructor does every
 * lookup at once. unbind reverses it by nulling each field and removing both listeners, and it may
 * be called only once.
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

public class CommentsSmallFragment$ViewHolder_ViewBinding implements Unbinder {
  private CommentsSmallFragment.ViewHolder target;

  /**
   * Kept so unbind can remove the reply button's click listener.
   */
  private View view2131296945;

  /**
   * Kept so unbind can remove the parent comment area's click listener.
   */
  private View view2131296865;

  @UiThread
  public CommentsSmallFragment$ViewHolder_ViewBinding(CommentsSmallFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // has another type.
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.comments_user_pic, "field 'mUserPic'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comments_user_name, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comments_user_date, "field 'mDate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'mText'", TextView.class);
    target.mParentCommentContainer = Utils.findRequiredView(source, R.id.parent_comment_container, "field 'mParentCommentContainer'");
    target.mParentCommentUserPic = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_pic, "field 'mParentCommentUserPic'", ImageView.class);
    target.mParentCommentUserName = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_name, "field 'mParentCommentUserName'", TextView.class);
    target.mParentCommentDate = Utils.findRequiredViewAsType(source, R.id.comments_parent_user_date, "field 'mParentCommentDate'", TextView.class);
    target.mParentCommentText = Utils.findRequiredViewAsType(source, R.id.comments_parent_text, "field 'mParentCommentText'", TextView.class);
    // The reply button is looked up once and used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.reply_btn, "field 'mReplyButton' and method 'onReplyClick'");
    target.mReplyButton = Utils.castView(view, R.id.reply_btn, "field 'mReplyButton'", TextView.class);
    view2131296945 = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyClick();
      }
    });
    // This area has no field in the holder; it is only a click target.
    view = Utils.findRequiredView(source, R.id.parent_comment_inner_container, "method 'onParentCommentClick'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsSmallFragment.ViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching fields that were
    // already cleared.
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

    // Listeners are removed so the views no longer call back into the holder.
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
  }
}
