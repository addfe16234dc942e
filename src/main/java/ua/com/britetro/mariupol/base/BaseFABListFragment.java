/*
 * Abstract list screen built on BaseFourStatesFragment that combines a paging WowRecyclerView, a
 * swipe-to-refresh layout and a floating action button inside a coordinator layout. The views are
 * looked up in onCreateView and onViewCreated, so the list, refresh layout and button are null
 * before those callbacks run. Subclasses attach an adapter with setAdapter, answer pulls through
 * onRefresh, toggle paging with setLoadMoreEnable and handle the button in onActionClick.
 */
package ua.com.britetro.mariupol.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.framework.widgets.swiperefreshlayout.SwipeRefreshLayout;

@InjectContent(R.layout.fragment_base_fab_list)
public abstract class BaseFABListFragment extends BaseFourStatesFragment
        implements WowRecyclerView.Pager, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    protected WowRecyclerView mList;
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout mRefreshLayout;
    protected FloatingActionButton mActionButton;
    protected boolean mShouldLoad;
    protected CoordinatorLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass inflates the layout and may return null, so the lookups are guarded.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mList = (WowRecyclerView) view.findViewById(R.id.list);
            mContainer = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on mList, which onCreateView assigned.
        initList();
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark),
                getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark)
        );
        mRefreshLayout.setOnRefreshListener(this);
        mActionButton = (FloatingActionButton) view.findViewById(R.id.add_button);
        // Clicks go to the final onClick, which forwards them to onActionClick.
        mActionButton.setOnClickListener(this);
    }

    protected void initList() {
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list uses this fragment as its pager, so shouldLoad decides whether more pages are
        // requested.
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Stable ids are set before the adapter is attached, because RecyclerView rejects this
        // change once the adapter has observers.
        mAdapter.setHasStableIds(true);
        mList.setAdapter(mAdapter);
    }

    protected WowRecyclerView getList() {
        return mList;
    }

    protected void setLoadMoreEnable(boolean load) {
        // false also hides the load-more footer; true only allows paging again.
        mShouldLoad = load;
        if (!load) {
            hideLoadMore();
        }
    }

    protected void hideLoadMore() {
        mList.setRefreshing(false);
    }

    protected void showLoadMore() {
        mList.setRefreshing(true);
    }

    /**
     * These two drive the swipe spinner, while hideLoadMore and showLoadMore drive the list's
     * footer.
     */
    protected void onRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    protected void onRefreshStart() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public boolean shouldLoad() {
        return mShouldLoad;
    }

    @Override
    public final void onClick(View v) {
        onActionClick(v);
    }

    protected abstract void onActionClick(View view);

    protected void setButtonIcon(Drawable drawable) {
        mActionButton.setImageDrawable(drawable);
    }

    protected void setEnableActionButton(boolean enable) {
        // Only removal happens: passing true does not put back a button that was already removed.
        if (!enable) {
            mContainer.removeView(mActionButton);
        }
    }
}
