/*
 * Connects OtherEventTabletDetailsView's fields to views looked up by id in a source view. It
 * attaches debounced click listeners that forward the comment_write and all_comments clicks to the
 * target's handler methods. unbind reverses this: it nulls every field and detaches both
 * listeners.
 */
package ua.com.britetro.mariupol.events.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class OtherEventTabletDetailsView_ViewBinding implements Unbinder {
  private OtherEventTabletDetailsView target;

  /**
   * Holds the comment_write view so unbind can remove its click listener.
   */
  private View view7f0900e3;

  /**
   * Holds the all_comments view so unbind can remove its click listener.
   */
  private View view7f090042;

  /**
   * Every lookup is required, so a layout missing any of these ids, or holding a view of the wrong
   * type, throws during construction rather than leaving a null field.
   */
  @UiThread
  public OtherEventTabletDetailsView_ViewBinding(final OtherEventTabletDetailsView target,
      View source) {
    this.target = target;

    View view;
    target.mPosterImageView = Utils.findRequiredViewAsType(source, R.id.poster_image_view, "field 'mPosterImageView'", ImageView.class);
    target.mPlaceLabel = Utils.findRequiredViewAsType(source, R.id.place_text_view, "field 'mPlaceLabel'", TextView.class);
    target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'mPriceLabel'", TextView.class);
    target.mDateLabel = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'mDateLabel'", TextView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleLabel'", TextView.class);
    target.mDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionLabel'", TextView.class);
    target.mPlaceButton = Utils.findRequiredViewAsType(source, R.id.btn_place, "field 'mPlaceButton'", Button.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
    target.mCommentsLayout = Utils.findRequiredView(source, R.id.comments_layout, "field 'mCommentsLayout'");
    // One lookup serves both the field and the click handler, and the description string names
    // both for the failure message.
    view = Utils.findRequiredView(source, R.id.comment_write, "field 'mWriteCommentButton' and method 'onWriteComment'");
    target.mWriteCommentButton = Utils.castView(view, R.id.comment_write, "field 'mWriteCommentButton'", FloatingActionButton.class);
    view7f0900e3 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling onWriteComment
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_comments, "field 'mOpenAllComments' and method 'onOpenAllComments'");
    target.mOpenAllComments = view;
    view7f090042 = view;
    // Forwards all_comments clicks to onOpenAllComments, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAllComments(p0);
      }
    });
    target.mBuyTickets = Utils.findRequiredViewAsType(source, R.id.buy_tickets, "field 'mBuyTickets'", Button.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws IllegalStateException.
   * Afterwards the target's view fields are null, which its null-checked comment methods tolerate.
   */
  @Override
  @CallSuper
  public void unbind() {
    OtherEventTabletDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterImageView = null;
    target.mPlaceLabel = null;
    target.mPriceLabel = null;
    target.mDateLabel = null;
    target.mTitleLabel = null;
    target.mDescriptionLabel = null;
    target.mPlaceButton = null;
    target.mInfoContainer = null;
    target.mCommentsLayout = null;
    target.mWriteCommentButton = null;
    target.mOpenAllComments = null;
    target.mBuyTickets = null;

    // Removing the listeners drops their references to the target, so the views no longer keep it
    // reachable.
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f090042.setOnClickListener(null);
    view7f090042 = null;
  }
}
