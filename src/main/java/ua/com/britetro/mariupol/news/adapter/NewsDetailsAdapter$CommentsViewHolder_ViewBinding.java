/*
 * Binds a CommentsViewHolder. The constructor stores the comments layout, the small comment frame
 * and the all-comments view. The all-comments view also gets a click listener that calls
 * onOpenAllComments. unbind clears the three fields and removes that listener, and only one unbind
 * is allowed.
 */
package ua.com.britetro.mariupol.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the comments preview row of NewsDetailsAdapter and its "all comments" click.
 */
public class NewsDetailsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so a null value means the binding is already released.
   */
  private NewsDetailsAdapter.CommentsViewHolder target;

  /**
   * The all-comments view, kept apart from the holder's field so unbind can still reach it after
   * that field is nulled.
   */
  private View viewSource;

  @UiThread
  public NewsDetailsAdapter$CommentsViewHolder_ViewBinding(final NewsDetailsAdapter.CommentsViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so no type check applies. Only a missing id throws.
    target.mCommentsLayout = Utils.findRequiredView(source, R.id.comments_layout, "field 'mCommentsLayout'");
    target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.small_comments_container, "field 'mCommentContainer'", FrameLayout.class);
    // One lookup supplies both the field and the click target, as the combined description in the
    // error text shows.
    view = Utils.findRequiredView(source, R.id.news_details_all_comments, "field 'mOpenAllComments' and method 'onOpenAllComments'");
    target.mOpenAllComments = view;
    viewSource = view;
    // Repeat taps before the first is dispatched are ignored, so the all-comments screen is
    // requested once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAllComments();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsAdapter.CommentsViewHolder target = this.target;
    // Guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentsLayout = null;
    target.mOpenAllComments = null;
    target.mCommentContainer = null;

    // Detaching the listener drops its captured reference to the holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
