/*
 * Fills the five view fields of an EstateAdapter.ViewHolder from an inflated row and clears them
 * in unbind; the holder's ButterKnife.bind call creates it. The lower price view used on tablet
 * rows is not bound here, and the holder looks it up itself.
 */
package ua.com.britetro.mariupol.estate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class EstateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EstateAdapter.ViewHolder target;

  @UiThread
  public EstateAdapter$ViewHolder_ViewBinding(EstateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view type there, so every
    // row layout used with this holder needs all five ids.
    target.fishkaTextView = Utils.findRequiredViewAsType(source, R.id.estate_fishka, "field 'fishkaTextView'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.estate_image, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.estate_title_text_view, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.estate_price_text_view, "field 'priceTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.estate_date_text_view, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EstateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fishkaTextView = null;
    target.image = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.dateTextView = null;
  }
}
