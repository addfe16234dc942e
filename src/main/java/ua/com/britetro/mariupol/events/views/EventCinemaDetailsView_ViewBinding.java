/*
 * Connects an EventCinemaDetailsView to the views of its inflated layout. The constructor looks up
 * each required view in the given source by id, stores it in the target's field, and wires three
 * click handlers to the target's methods. unbind reverses all of this. The binding keeps the
 * target and the three clickable views in its own fields, so unbind has to run after the
 * constructor and only once; a second call throws IllegalStateException.
 */
package ua.com.britetro.mariupol.events.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class EventCinemaDetailsView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here means the bindings were already
   * cleared.
   */
  private EventCinemaDetailsView target;

  /**
   * Keeps the YouTube play button so unbind can still remove its listener after the target's field
   * has been nulled.
   */
  private View view2131297204;

  /**
   * Keeps the write-comment button so unbind can remove its listener.
   */
  private View view2131296483;

  /**
   * Keeps the all-comments view so unbind can remove its listener.
   */
  private View view2131296322;

  @UiThread
  public EventCinemaDetailsView_ViewBinding(final EventCinemaDetailsView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field named in the message when the layout lacks the id or the
    // view has a different type, so any layout change must keep these ids and types.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", ImageView.class);
    target.mPosterImageView = Utils.findRequiredViewAsType(source, R.id.poster_image_view, "field 'mPosterImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleTextView'", TextView.class);
    // Clickable views are looked up once, cast for the field and kept, so the listener is set on
    // the same instance that unbind later clears.
    view = Utils.findRequiredView(source, R.id.youtube_play_button, "field 'mYoutubePlayButton' and method 'onYouTubePlayButtonClick'");
    target.mYoutubePlayButton = Utils.castView(view, R.id.youtube_play_button, "field 'mYoutubePlayButton'", ImageView.class);
    view2131297204 = view;
    // The debouncing listener drops a repeat click that comes right after an accepted one, then
    // forwards the click to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYouTubePlayButtonClick(p0);
      }
    });
    target.mAlphaLayer = Utils.findRequiredViewAsType(source, R.id.alpha_black_layer, "field 'mAlphaLayer'", ImageView.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.information_container, "field 'mInformationContainer'", LinearLayout.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", TextView.class);
    target.mHeaderViewLayout = Utils.findRequiredViewAsType(source, R.id.header_view_layout, "field 'mHeaderViewLayout'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollable_view, "field 'mScrollView'", NestedScrollView.class);
    target.mCommentsLayout = Utils.findRequiredView(source, R.id.comments_layout, "field 'mCommentsLayout'");
    view = Utils.findRequiredView(source, R.id.comment_write, "field 'mWriteCommentButton' and method 'onWriteComment'");
    target.mWriteCommentButton = Utils.castView(view, R.id.comment_write, "field 'mWriteCommentButton'", FloatingActionButton.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_comments, "field 'mOpenAllComments' and method 'onOpenAllComments'");
    // The field is a plain View, so no cast is needed.
    target.mOpenAllComments = view;
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAllComments(p0);
      }
    });
    target.mBuyTickets = Utils.findRequiredViewAsType(source, R.id.buy_tickets, "field 'mBuyTickets'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCinemaDetailsView target = this.target;
    // Guards against a second unbind, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the target release the views of a destroyed layout.
    target.mHeaderView = null;
    target.mPosterImageView = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mYoutubePlayButton = null;
    target.mAlphaLayer = null;
    target.mInformationContainer = null;
    target.mDescriptionContainer = null;
    target.mDescriptionTextView = null;
    target.mHeaderViewLayout = null;
    target.mScrollView = null;
    target.mCommentsLayout = null;
    target.mWriteCommentButton = null;
    target.mOpenAllComments = null;
    target.mBuyTickets = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // back into the cleared target.
    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
