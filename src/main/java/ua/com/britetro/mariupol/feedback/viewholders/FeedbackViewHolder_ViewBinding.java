/*
 * Extends the comment binding by wiring the rates container and photo strip of a feedback item.
 * The parent constructor binds the inherited views first, and unbind clears these two fields
 * before delegating to the parent.
 */
package ua.com.britetro.mariupol.feedback.viewholders;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import org.lucasr.twowayview.TwoWayView;

import ua.com.britetro.mariupol.R;

public class FeedbackViewHolder_ViewBinding extends CommentViewHolder_ViewBinding {
  private FeedbackViewHolder target;

  @UiThread
  public FeedbackViewHolder_ViewBinding(FeedbackViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.mUserRatesContainer = Utils.findRequiredViewAsType(source, R.id.user_rates_container, "field 'mUserRatesContainer'", FlexboxLayout.class);
    target.mPhotoLayout = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'mPhotoLayout'", TwoWayView.class);
  }

  @Override
  public void unbind() {
    FeedbackViewHolder target = this.target;
    // Clearing target before the field resets makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserRatesContainer = null;
    target.mPhotoLayout = null;

    super.unbind();
  }
}
