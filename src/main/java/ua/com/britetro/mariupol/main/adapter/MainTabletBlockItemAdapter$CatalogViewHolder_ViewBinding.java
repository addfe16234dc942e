/*
 * Binds a company card in a tablet row. Seven views go into holder fields, and two views without
 * holder fields get debounced listeners: container calls onItemClick and map_view_container calls
 * onMapClick. Both clickable views are kept in this binding so unbind can detach their listeners
 * after nulling the seven holder fields. Unbind works once only.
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
 * Binds a company card of a tablet row; the container opens the company and the map area its map.
 */
public class MainTabletBlockItemAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
  private MainTabletBlockItemAdapter.CatalogViewHolder target;

  /**
   * The container view, kept only so unbind can remove its listener.
   */
  private View view2131296507;

  /**
   * The map_view_container view; the map click is taken here, not on map_image_view, which is only
   * stored as mMapImage.
   */
  private View view2131296778;

  @UiThread
  public MainTabletBlockItemAdapter$CatalogViewHolder_ViewBinding(final MainTabletBlockItemAdapter.CatalogViewHolder target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws on a missing id or wrong class, so a layout missing any of these
    // views fails at bind time.
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImage'", ImageView.class);
    target.mMapImage = Utils.findRequiredViewAsType(source, R.id.map_image_view, "field 'mMapImage'", ImageView.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
    target.mViewsCountContainer = Utils.findRequiredView(source, R.id.views_count_container, "field 'mViewsCountContainer'");
    target.mViewsCount = Utils.findRequiredViewAsType(source, R.id.views_count_text_view, "field 'mViewsCount'", TextView.class);
    // packet_triangle and views_count_container are accepted as any View, with no type check.
    target.mTriangleShapeView = Utils.findRequiredView(source, R.id.packet_triangle, "field 'mTriangleShapeView'");
    target.mPacketIcon = Utils.findRequiredViewAsType(source, R.id.packet_icon, "field 'mPacketIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // The local view is reused for the second clickable view; the first is already saved in its
    // own field.
    view = Utils.findRequiredView(source, R.id.map_view_container, "method 'onMapClick'");
    view2131296778 = view;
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
    MainTabletBlockItemAdapter.CatalogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;
    target.mMapImage = null;
    target.mTitleLabel = null;
    target.mViewsCountContainer = null;
    target.mViewsCount = null;
    target.mTriangleShapeView = null;
    target.mPacketIcon = null;

    // Listeners are removed through the stored views because the holder has no fields for these
    // two views.
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
  }
}
