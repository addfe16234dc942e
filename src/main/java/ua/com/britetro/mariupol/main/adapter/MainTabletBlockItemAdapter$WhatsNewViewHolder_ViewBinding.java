/*
 * Fills the single LinearLayout field of a WhatsNewViewHolder from its layout. unbind clears that
 * field, and only one unbind is allowed.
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
 * Binds the container that receives the what's-new card at the head of the news row.
 */
public class MainTabletBlockItemAdapter$WhatsNewViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its null state is what the guard in unbind checks.
   */
  private MainTabletBlockItemAdapter.WhatsNewViewHolder target;

  @UiThread
  public MainTabletBlockItemAdapter$WhatsNewViewHolder_ViewBinding(MainTabletBlockItemAdapter.WhatsNewViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no container view or it is not a LinearLayout. The quoted text
    // names the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabletBlockItemAdapter.WhatsNewViewHolder target = this.target;
    // A second call throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
