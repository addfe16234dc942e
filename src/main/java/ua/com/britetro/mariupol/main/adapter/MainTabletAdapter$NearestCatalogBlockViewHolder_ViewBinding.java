/*
 * Binds a nearest-company card. Five views go into holder fields, and three views get debounced
 * listeners: map_image_view calls onMapClick, more calls onMoreClick and container calls
 * onItemClick. Each clickable view is also kept in this binding's own field, which unbind uses to
 * detach listeners after nulling the holder fields. Only map_image_view is both a holder field and
 * a click target. Unbind may run only once.
 */
package ua.com.britetro.mariupol.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.com.britetro.mariupol.R;

/**
 * Binds the nearest-company card. The map image is both a field and a click target; the
 * container opens the company and more opens the catalog.
 */
public class MainTabletAdapter$NearestCatalogBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.NearestCatalogBlockViewHolder target;

    /**
     * The more view; it has no holder field, so this is the only reference unbind can use.
     */
    private View view2131296803;

    /**
     * The container view, kept only so its onItemClick listener can be removed.
     */
    private View view2131296507;

    /**
     * The map image, kept here as well as in mMapImage because the holder field is nulled before
     * listeners are detached.
     */
    private View view2131296777;

    @UiThread
    public MainTabletAdapter$NearestCatalogBlockViewHolder_ViewBinding(final MainTabletAdapter.NearestCatalogBlockViewHolder target, View source) {
        this.target = target;

        View view;
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mCategoryLabel = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryLabel'", TextView.class);
        // Looked up once as a plain View so the same instance becomes the click target and, after
        // castView checks it is an ImageView, mMapImage.
        view = Utils.findRequiredView(source, R.id.map_image_view, "field 'mMapImage' and method 'onMapClick'");
        target.mMapImage = Utils.castView(view, R.id.map_image_view, "field 'mMapImage'", ImageView.class);
        view2131296777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapClick();
            }
        });
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleLabel'", TextView.class);
        // The local view is reused; the previous map view is already saved in its field, so
        // overwriting the local loses nothing.
        view = Utils.findRequiredView(source, R.id.more, "method 'onMoreClick'");
        view2131296803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
        // container has no holder field; clicks on it only call onItemClick.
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
        MainTabletAdapter.NearestCatalogBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.mSubTitle = null;
        target.mCategoryLabel = null;
        target.mMapImage = null;
        target.mTitleLabel = null;

        // Each stored view loses its listener, and with it the captured holder, before the field
        // is nulled so this binding holds no views.
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
        view2131296507.setOnClickListener(null);
        view2131296507 = null;
        view2131296777.setOnClickListener(null);
        view2131296777 = null;
    }
}
