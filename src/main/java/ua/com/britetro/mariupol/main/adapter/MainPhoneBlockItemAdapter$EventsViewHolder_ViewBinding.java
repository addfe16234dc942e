/*
 * Binds the title, subtitle and image views of an event row to EventsViewHolder. It routes taps on
 * the row container to onItemClick through a debouncing listener. unbind reverses this once by
 * nulling the fields and detaching the listener, and a repeated call throws IllegalStateException.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

public class MainPhoneBlockItemAdapter$EventsViewHolder_ViewBinding implements Unbinder {
  private MainPhoneBlockItemAdapter.EventsViewHolder target;

  /**
   * Kept only so that unbind can detach the container's click listener.
   */
  private View view2131296507;

  @UiThread
  public MainPhoneBlockItemAdapter$EventsViewHolder_ViewBinding(MainPhoneBlockItemAdapter.EventsViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleLabel'", TextView.class);
    target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleLabel'", TextView.class);
    target.mImageLabel = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageLabel'", ImageView.class);
    // The string names the target method and is used in the error raised when the container id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneBlockItemAdapter.EventsViewHolder target = this.target;
    // Checks for a cleared binding before anything else is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mSubTitleLabel = null;
    target.mImageLabel = null;

    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
