/*
 * Linear version of the list base fragment. It takes the WowRecyclerView from the
 * fragment_base_list content inside the four-state frame and configures it in initList. It acts as
 * the list's pager, answering shouldLoad from mShouldLoad. It also wires the swipe-refresh layout
 * to this fragment's onRefresh, alternating two green shades. Load-more is switched only through
 * setLoadMoreEnable; swipe-refresh spinning is switched through onRefreshStart and
 * onRefreshComplete.
 */
package ua.com.britetro.mariupol.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.framework.widgets.swiperefreshlayout.SwipeRefreshLayout;

@InjectContent(R.layout.fragment_base_list)
public abstract class BaseListFragment extends BaseFourStatesFragment implements WowRecyclerView.Pager, SwipeRefreshLayout.OnRefreshListener {
    protected WowRecyclerView mList;
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout mRefreshLayout;
    protected boolean mShouldLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            mList = (WowRecyclerView) view.findViewById(R.id.list);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark),
                getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark));
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * An overridable setup step that runs in onViewCreated before the refresh layout is looked up.
     * It uses a vertical LinearLayoutManager and registers this fragment as the pager.
     */
    protected void initList() {
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mList.setPager(this);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
    }

    /**
     * Stable ids are set before the adapter is attached, as RecyclerView requires; the adapter
     * must return stable ids from getItemId.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mAdapter.setHasStableIds(true);
        mList.setAdapter(mAdapter);
    }

    protected WowRecyclerView getList() {
        return mList;
    }

    /**
     * Disabling also hides the load-more indicator, but enabling does not show it.
     */
    protected void setLoadMoreEnable(boolean enable) {
        mShouldLoad = enable;
        if (!enable) {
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
     * Stops the swipe-refresh spinner only; the list's load-more indicator is handled by
     * hideLoadMore.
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
}
