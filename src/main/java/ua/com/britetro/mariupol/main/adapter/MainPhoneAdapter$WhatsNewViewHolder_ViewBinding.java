/*
 * Stores the LinearLayout with id container from the item view in the what's-new holder's
 * mContainer and nulls it on unbind. No listeners are set, so unbind only clears that field, and
 * it throws if it has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the container that receives the what's-new card.
 */
public class MainPhoneAdapter$WhatsNewViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.WhatsNewViewHolder target;

  @UiThread
  public MainPhoneAdapter$WhatsNewViewHolder_ViewBinding(MainPhoneAdapter.WhatsNewViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if container is missing or is not a LinearLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.WhatsNewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
