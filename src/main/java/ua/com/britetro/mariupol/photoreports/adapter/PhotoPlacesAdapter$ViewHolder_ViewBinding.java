/*
 * Wires a PhotoPlacesAdapter.ViewHolder to the views of its row and later releases them. The
 * constructor looks up the image, title and subtitle views in the row and stores them in the
 * holder's fields. unbind clears those fields and forgets the holder.
 */
package ua.com.britetro.mariupol.photoreports.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class PhotoPlacesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotoPlacesAdapter.ViewHolder target;

  @UiThread
  public PhotoPlacesAdapter$ViewHolder_ViewBinding(PhotoPlacesAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail, and the quoted field name
    // appears in that failure's message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'subTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPlacesAdapter.ViewHolder target = this.target;
    // A second call is rejected, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
  }
}
