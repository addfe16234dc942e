/*
 * Binds the three views of a catalog album row to the holder's fields by id, and releases them on
 * unbind. The constructor looks up each required view in the source view and assigns it to the
 * matching holder field. unbind clears the stored holder before nulling its fields, so a second
 * call throws instead of running again.
 */
package ua.com.britetro.mariupol.catalog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class CatalogAlbumsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CatalogAlbumsAdapter.ViewHolder target;

  @UiThread
  public CatalogAlbumsAdapter$ViewHolder_ViewBinding(CatalogAlbumsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks this id or the view has
    // another type, so every id here must exist in the row layout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mContainer'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogAlbumsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.image = null;
    target.titleTextView = null;
  }
}
