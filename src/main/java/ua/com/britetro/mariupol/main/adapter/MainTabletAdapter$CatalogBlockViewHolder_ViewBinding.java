/*
 * Binds a tablet catalog row holder: the RecyclerView list and the TextView category go into
 * holder fields, and the view with id more gets a debounced listener that calls onMoreClick. The
 * more view is stored only in this binding so unbind can detach its listener after nulling both
 * holder fields. A second unbind throws.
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

/**
 * Binds the companies-in-category row's list, its category label and its more button.
 */
public class MainTabletAdapter$CatalogBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.CatalogBlockViewHolder target;

    /**
     * Only reference to the more view, needed by unbind to clear its listener.
     */
    private View view2131296803;

    @UiThread
    public MainTabletAdapter$CatalogBlockViewHolder_ViewBinding(final MainTabletAdapter.CatalogBlockViewHolder target, View source) {
        this.target = target;

        View view;
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        // Looked up in the same item view as list; either lookup throws if its id is missing or
        // the type does not match.
        target.mCategoryLabel = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryLabel'", TextView.class);
        // Clicks here call onMoreClick, while the adverts, events and news rows call
        // onMoreBtnClick.
        view = Utils.findRequiredView(source, R.id.more, "method 'onMoreClick'");
        view2131296803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.CatalogBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mCategoryLabel = null;

        // The listener captured target, so it is removed to let the holder go with the view.
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
    }
}
