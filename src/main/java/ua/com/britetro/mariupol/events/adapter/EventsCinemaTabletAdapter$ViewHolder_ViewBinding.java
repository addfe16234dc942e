/*
 * Looks up the session grid, place name, price and bottom divider of a tablet cinema session row
 * by id and assigns them to an EventsCinemaTabletAdapter.ViewHolder. unbind nulls the same fields.
 */
package ua.com.britetro.mariupol.events.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class EventsCinemaTabletAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsCinemaTabletAdapter.ViewHolder target;

  @UiThread
  public EventsCinemaTabletAdapter$ViewHolder_ViewBinding(EventsCinemaTabletAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the stated class;
    // bottomDivider is fetched as a plain View.
    target.gridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridContainer'", GridLayout.class);
    target.cinemaPlaceName = Utils.findRequiredViewAsType(source, R.id.cinema_place_name, "field 'cinemaPlaceName'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'", TextView.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsCinemaTabletAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridContainer = null;
    target.cinemaPlaceName = null;
    target.priceTextView = null;
    target.bottomDivider = null;
  }
}
