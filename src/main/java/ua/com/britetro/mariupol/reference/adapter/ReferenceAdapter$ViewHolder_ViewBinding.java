/*
 * Binds the ten view fields of a ReferenceAdapter.ViewHolder to the views inside one
 * item_reference row, and clears them on unbind. The constructor resolves each id through
 * ButterKnife's Utils.findRequiredViewAsType, which throws when a view is missing or has a
 * different class, naming the quoted field in the message. unbind() drops its target reference
 * before nulling the fields, so a repeated call throws IllegalStateException.
 */
package ua.com.britetro.mariupol.reference.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.widget.FaveButton;

public class ReferenceAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ReferenceAdapter.ViewHolder target;

  @UiThread
  public ReferenceAdapter$ViewHolder_ViewBinding(ReferenceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each assignment mirrors one @BindView field of ReferenceAdapter.ViewHolder, with the same id
    // and class. Adding or renaming a bound view there needs the matching line here and in
    // unbind().
    target.mCallContainer = Utils.findRequiredViewAsType(source, R.id.call_container, "field 'mCallContainer'", LinearLayout.class);
    target.mFaveContainer = Utils.findRequiredViewAsType(source, R.id.fave_container, "field 'mFaveContainer'", LinearLayout.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", LinearLayout.class);
    target.mShowMap = Utils.findRequiredViewAsType(source, R.id.show_map, "field 'mShowMap'", ImageView.class);
    target.mFaveButton = Utils.findRequiredViewAsType(source, R.id.add_to_fave, "field 'mFaveButton'", FaveButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitle'", TextView.class);
    target.mCallButton = Utils.findRequiredViewAsType(source, R.id.call_button, "field 'mCallButton'", ImageView.class);
    target.mCallLayout = Utils.findRequiredViewAsType(source, R.id.layout_call_button, "field 'mCallLayout'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferenceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's views.
    target.mCallContainer = null;
    target.mFaveContainer = null;
    target.mMapContainer = null;
    target.mShowMap = null;
    target.mFaveButton = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mCallButton = null;
    target.mCallLayout = null;
    target.mContainer = null;
  }
}
