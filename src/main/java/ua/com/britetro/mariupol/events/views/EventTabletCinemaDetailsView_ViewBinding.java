/*
 * Connects an EventTabletCinemaDetailsView to its tablet layout. The constructor finds each view
 * by id and stores it in the target's fields. It also routes clicks on the write-comment button
 * and the all-comments view to the target's handlers, which read the event id from the clicked
 * view's tag. unbind clears the fields and both listeners; it may run only once, and a second call
 * throws IllegalStateException.
 */
package ua.com.britetro.mariupol.events.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;

public class EventTabletCinemaDetailsView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; while it is null, any further unbind throws.
   */
  private EventTabletCinemaDetailsView target;

  /**
   * Keeps the write-comment button so unbind can remove its listener.
   */
  private View view2131296483;

  /**
   * Keeps the all-comments view so unbind can remove its listener.
   */
  private View view2131296322;

  @UiThread
  public EventTabletCinemaDetailsView_ViewBinding(final EventTabletCinemaDetailsView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field named in the message when the id is missing or the view
    // has a different type, so the tablet layout must provide all eleven ids.
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_view_layout, "field 'mHeaderLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.details_title_text_view, "field 'mTitle'", TextView.class);
    target.mSubTitleContainer = Utils.findRequiredViewAsType(source, R.id.sub_title_container, "field 'mSubTitleContainer'", LinearLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_layout, "field 'mPhotoLayout'", TwoWayView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescription'", TextView.class);
    target.mSessionsContainer = Utils.findRequiredViewAsType(source, R.id.cinema_sessions_container, "field 'mSessionsContainer'", FrameLayout.class);
    target.mCommentsLayout = Utils.findRequiredView(source, R.id.comments_layout, "field 'mCommentsLayout'");
    view = Utils.findRequiredView(source, R.id.comment_write, "field 'mWriteCommentButton' and method 'onWriteComment'");
    target.mWriteCommentButton = Utils.castView(view, R.id.comment_write, "field 'mWriteCommentButton'", FloatingActionButton.class);
    view2131296483 = view;
    // The debouncing listener drops a repeat click that comes right after an accepted one, then
    // calls onWriteComment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_comments, "field 'mOpenAllComments' and method 'onOpenAllComments'");
    target.mOpenAllComments = view;
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAllComments(p0);
      }
    });
    // No listener is attached here; buildDescription sets the ticket click handler only when a
    // tickets URL exists.
    target.mBuyTickets = Utils.findRequiredViewAsType(source, R.id.buy_tickets, "field 'mBuyTickets'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventTabletCinemaDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImage = null;
    target.mHeaderLayout = null;
    target.mTitle = null;
    target.mSubTitleContainer = null;
    target.mPhotoLayout = null;
    target.mDescription = null;
    target.mSessionsContainer = null;
    target.mCommentsLayout = null;
    target.mWriteCommentButton = null;
    target.mOpenAllComments = null;
    target.mBuyTickets = null;

    // Each listener is detached before its reference is dropped, so the views stop calling back
    // into the cleared target.
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
