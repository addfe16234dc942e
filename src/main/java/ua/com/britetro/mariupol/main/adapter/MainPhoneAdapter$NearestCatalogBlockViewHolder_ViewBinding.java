/*
 * Connects a NearestCatalogBlockViewHolder to its row. The title, subtitle and category labels and
 * the map image go into holder fields. Three views get debounced click listeners that call
 * onMapClick, onMoreClick and onItemClick. Each clickable view is kept in its own field so unbind
 * can remove every listener after nulling the holder fields. A second unbind throws.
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

public class MainPhoneAdapter$NearestCatalogBlockViewHolder_ViewBinding implements Unbinder {
  private MainPhoneAdapter.NearestCatalogBlockViewHolder target;

  /**
   * Map image view, kept here as well as in mMapImage because unbind nulls that holder field
   * before it clears the listener.
   */
  private View view2131296777;

  private View view2131296804;

  private View view2131296507;

  @UiThread
  public MainPhoneAdapter$NearestCatalogBlockViewHolder_ViewBinding(
      final MainPhoneAdapter.NearestCatalogBlockViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mCategoryLabel = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryLabel'", TextView.class);
    // The map view is both a field and a click target, so it is found once and then cast to
    // ImageView. The text names both uses, so the error for a missing id mentions both.
    view = Utils.findRequiredView(source, R.id.map_image_view, "field 'mMapImage' and method 'onMapClick'");
    target.mMapImage = Utils.castView(view, R.id.map_image_view, "field 'mMapImage'", ImageView.class);
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapClick();
      }
    });
    // The debounce guard belongs to the DebouncingOnClickListener class rather than to each
    // listener. A tap on one of these three views soon after a tap on another is also dropped.
    view = Utils.findRequiredView(source, R.id.more_button, "method 'onMoreClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    // The container itself is clickable and calls onItemClick, separately from the map and more
    // handlers.
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneAdapter.NearestCatalogBlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mSubTitle = null;
    target.mCategoryLabel = null;
    target.mMapImage = null;

    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
