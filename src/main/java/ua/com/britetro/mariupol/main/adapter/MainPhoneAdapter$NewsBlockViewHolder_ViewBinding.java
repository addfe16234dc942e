/*
 * Connects a NewsBlockViewHolder to its row. Its LinearLayout container goes into mContainer, and
 * taps on the more button call onMoreBtnClick. unbind nulls mContainer, removes that listener and
 * throws if it has already run.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$NewsBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.NewsBlockViewHolder target;

  /**
   * Stores the more button only so unbind can remove its listener.
   */
  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$NewsBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.NewsBlockViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup fails at bind time if container is absent or is not a LinearLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreBtnClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.NewsBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;

    // Removing the listener releases the target captured by the anonymous class.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
