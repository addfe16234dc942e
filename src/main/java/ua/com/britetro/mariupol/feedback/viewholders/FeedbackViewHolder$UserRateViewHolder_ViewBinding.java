/*
 * Binds the two views of a single user-rate row to the fields of its view holder and releases them
 * later; unbind may be called only once per binding.
 */
package ua.com.britetro.mariupol.feedback.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.CISRatingBar;

public class FeedbackViewHolder$UserRateViewHolder_ViewBinding implements Unbinder {
  private FeedbackViewHolder.UserRateViewHolder target;

  @UiThread
  public FeedbackViewHolder$UserRateViewHolder_ViewBinding(FeedbackViewHolder.UserRateViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given type; the quoted field
    // name labels the failure if the view is missing.
    target.mRateName = Utils.findRequiredViewAsType(source, R.id.rate_name, "field 'mRateName'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CISRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackViewHolder.UserRateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateName = null;
    target.mRatingBar = null;
  }
}
