/*
 * Binds and unbinds the views of a RatingDialog.RatingViewHolder. The constructor looks up the
 * subtitle TextView and the CISRatingBar in the given source view and assigns them to the holder's
 * fields. unbind clears them again, and it may run only once.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.CISRatingBar;

public class RatingDialog$RatingViewHolder_ViewBinding implements Unbinder {
  private RatingDialog.RatingViewHolder target;

  @UiThread
  public RatingDialog$RatingViewHolder_ViewBinding(RatingDialog.RatingViewHolder target,
      View source) {
    this.target = target;

    // The required lookups throw if an id is missing or its view has the wrong type; the field
    // name appears in that message.
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitle'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", CISRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialog.RatingViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitle = null;
    target.mRatingBar = null;
  }
}
