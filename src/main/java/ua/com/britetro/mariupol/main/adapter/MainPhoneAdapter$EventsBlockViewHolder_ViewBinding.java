/*
 * Connects an EventsBlockViewHolder to its row. Its RecyclerView goes into mList, and taps on the
 * more button call onMoreBtnClick through a debouncing listener. unbind clears mList, removes that
 * listener and rejects a second call.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$EventsBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.EventsBlockViewHolder target;

  /**
   * Kept for unbind, because the more button is not stored in any holder field.
   */
  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$EventsBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.EventsBlockViewHolder target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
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
    MainPhoneAdapter.EventsBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // Clearing the listener drops the button's reference to the captured target.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
