/*
 * Connects a CatalogBlockViewHolder to its row. The list and the category label are looked up into
 * holder fields, and taps on the more button go to onMoreClick. unbind nulls both fields, detaches
 * that listener and throws if it runs twice.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneAdapter$CatalogBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.CatalogBlockViewHolder target;

  /**
   * Holds the more button only so unbind can remove its listener.
   */
  private View view2131296804;

  @UiThread
  public MainPhoneAdapter$CatalogBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.CatalogBlockViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException at bind time if the list id is absent or is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mCategoryLabel = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.CatalogBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCategoryLabel = null;

    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
