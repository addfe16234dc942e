/*
 * Binds a tablet news row holder: the RecyclerView with id list becomes mList, and the more view
 * gets a debounced listener that calls onMoreBtnClick. The more view is kept only in this binding
 * so unbind can remove its listener after clearing mList. A second unbind throws
 * IllegalStateException.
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

/**
 * Binds the news row's list and its more button.
 */
public class MainTabletAdapter$NewsBlockViewHolder_ViewBinding implements Unbinder {
    private MainTabletAdapter.NewsBlockViewHolder target;

    /**
     * The only reference to the more view, used by unbind.
     */
    private View view2131296803;

    @UiThread
    public MainTabletAdapter$NewsBlockViewHolder_ViewBinding(final MainTabletAdapter.NewsBlockViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws if list is absent or is not a RecyclerView.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.more, "method 'onMoreBtnClick'");
        view2131296803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabletAdapter.NewsBlockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;

        // Removing the listener drops the listener's captured reference to the holder.
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
    }
}
