/*
 * Looks up the four tag and background views of a full board row by id in the row's layout and
 * stores them in the holder's fields, after the parent binding has filled its own fields. unbind
 * clears these fields first and then lets the parent clear its fields.
 */
package ua.com.britetro.mariupol.board.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class FullBoardAdapter$FullViewHolder_ViewBinding extends BoardAdapter$ViewHolder_ViewBinding {
  private FullBoardAdapter.FullViewHolder target;

  @UiThread
  public FullBoardAdapter$FullViewHolder_ViewBinding(FullBoardAdapter.FullViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails with an error naming the quoted field when the layout has no view
    // with that id, so every id here must exist in the full row layout.
    target.mTagUrgent = Utils.findRequiredView(source, R.id.tag_express, "field 'mTagUrgent'");
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
    target.mTagIcon = Utils.findRequiredViewAsType(source, R.id.tag_icon, "field 'mTagIcon'", ImageView.class);
    target.mTagPaid = Utils.findRequiredView(source, R.id.tag_paid, "field 'mTagPaid'");
  }

  @Override
  public void unbind() {
    FullBoardAdapter.FullViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagUrgent = null;
    target.mBackground = null;
    target.mTagIcon = null;
    target.mTagPaid = null;

    super.unbind();
  }
}
