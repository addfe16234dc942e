/*
 * Binds the views of a catalog row to the fields of CatalogViewHolder and routes clicks on two
 * areas to its handlers. A tap on the whole row goes to onItemClick and a tap on the map area goes
 * to onMapClick. The constructor sets up every field and listener when the holder is created.
 * unbind later nulls those fields and detaches both listeners, and it may run only once.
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

public class MainPhoneBlockItemAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
  private MainPhoneBlockItemAdapter.CatalogViewHolder target;

  /**
   * Keeps the container view so that unbind can detach its click listener.
   */
  private View view2131296507;

  /**
   * Keeps the map container view so that unbind can detach its click listener.
   */
  private View view2131296775;

  @UiThread
  public MainPhoneBlockItemAdapter$CatalogViewHolder_ViewBinding(MainPhoneBlockItemAdapter.CatalogViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup fail here while binding, not later when
    // the field is used.
    target.mMapImage = Utils.findRequiredViewAsType(source, R.id.map_image_view, "field 'mMapImage'", ImageView.class);
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImage'", ImageView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mViewsCount = Utils.findRequiredViewAsType(source, R.id.views_count_text_view, "field 'mViewsCount'", TextView.class);
    target.mTriangleShapeView = Utils.findRequiredView(source, R.id.packet_triangle, "field 'mTriangleShapeView'");
    target.mPacketIcon = Utils.findRequiredViewAsType(source, R.id.packet_icon, "field 'mPacketIcon'", ImageView.class);
    target.mViewsCountContainer = Utils.findRequiredView(source, R.id.views_count_container, "field 'mViewsCountContainer'");
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    // A debouncing listener ignores a repeat tap that comes before the first one has been handled,
    // so a double tap calls onItemClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_container, "method 'onMapClick'");
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPhoneBlockItemAdapter.CatalogViewHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapImage = null;
    target.mLogoImage = null;
    target.mTitleLabel = null;
    target.mViewsCount = null;
    target.mTriangleShapeView = null;
    target.mPacketIcon = null;
    target.mViewsCountContainer = null;

    // Removing the listeners drops the anonymous classes that hold target, so the holder can be
    // released.
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
  }
}
