/*
 * Connects an EventsViewHolder to its item layout. The constructor finds the title, subtitle and
 * image views by id and stores them in the holder's fields. It also sends clicks on the container
 * to the holder's onItemClick. unbind clears the fields and removes the listener, and it may run
 * only once per binding.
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

/**
 * Binds an event card of a tablet row; the container opens the event.
 */
public class MainTabletBlockItemAdapter$EventsViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means unbind has already run.
   */
  private MainTabletBlockItemAdapter.EventsViewHolder target;

  /**
   * The clicked container, kept so that unbind can detach the listener from the same view.
   */
  private View view2131296507;

  @UiThread
  public MainTabletBlockItemAdapter$EventsViewHolder_ViewBinding(final MainTabletBlockItemAdapter.EventsViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type. The quoted text
    // names the field in that error.
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleLabel'", TextView.class);
    target.mSubTitleLabel = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleLabel'", TextView.class);
    target.mImageLabel = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageLabel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    // The debouncing listener ignores further clicks until the first has been dispatched, so a
    // quick double tap calls onItemClick once.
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
    MainTabletBlockItemAdapter.EventsViewHolder target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mSubTitleLabel = null;
    target.mImageLabel = null;

    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
