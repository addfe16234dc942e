/*
 * Binds the image, title, price and date views of an AutoAdapter row holder by id from the row
 * view, and each must exist with the expected type. The optional lower price view is not bound
 * here; the holder looks it up on its own. unbind nulls these four fields, and calling it again
 * throws IllegalStateException because target has already been cleared.
 */
package ua.com.britetro.mariupol.auto.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class AutoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoAdapter.ViewHolder target;

  @UiThread
  public AutoAdapter$ViewHolder_ViewBinding(AutoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.auto_image_view, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.auto_title_text_view, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.auto_price_text_view, "field 'priceTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.auto_date_text_view, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.dateTextView = null;
  }
}
