/*
 * Connects a BoardAdapter.ViewHolder to the views of one inflated board row, and later detaches
 * them. The constructor finds each required view by id inside the given root and casts it to the
 * field's type. It fails at once if any view is absent. unbind then clears every field it set.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class BoardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoardAdapter.ViewHolder target;

  @UiThread
  public BoardAdapter$ViewHolder_ViewBinding(BoardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.board_image_view, "field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.board_title_text_view, "field 'titleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.board_date_text_view, "field 'dateTextView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.titleTextView = null;
    target.dateTextView = null;
    target.container = null;
  }
}
