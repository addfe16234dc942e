/*
 * Paged news search screen. Each query, retry, refresh or next-page request runs as an async task
 * built from one shared NewsRequestForm. The results go into mData, which backs a
 * NewsSimpleAdapter. The task callbacks run in order: onPreExecute sets the page, runTaskBody
 * requests it, and then onTaskFinish or onTaskFinishWithError updates mData, the page limit and
 * the load-more state. On tablets the list is a grid whose column count comes from resources and
 * is reapplied when the configuration changes. Results are saved to and restored from CisCache.
 */
package ua.com.britetro.mariupol.news;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseSearchFragment;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsMultiAdapter;
import ua.com.britetro.mariupol.news.adapter.NewsSimpleAdapter;
import ua.com.britetro.mariupol.news.api.NewsRequest;
import ua.com.britetro.mariupol.news.api.NewsResponse;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.news.event.OnExpandAppBarEvent;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsLastEntity;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

/**
 * Paged search results. mCurrentAction is ACTION_LOAD_NEW for a new search or retry,
 * ACTION_LOAD_MORE for the next page and ACTION_LOAD_REFRESH for pull-to-refresh. Each async step
 * branches on it.
 */
public class NewsSearchFragment extends BaseSearchFragment implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson type token that restoreCache uses to convert the cached data back into a list.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<NewsLastEntity>>(){}.getType();

    /**
     * Reset in onCreate to the class's simple name, so every instance saves to and reads from the
     * same cache slot.
     */
    @State("cache_key")
    protected String cacheKey;

    /**
     * Page limit from the last new or refresh response. Load more does not change it.
     */
    @State("max_pages")
    protected int mMaxPages;
    /**
     * Last requested page, counted from 1. onPreExecute sets it, and a failed load more rolls it
     * back.
     */
    @State("page")
    protected int mPage;
    @State("request_form")
    protected NewsRequestForm requestForm;
    @State("current_action")
    protected int mCurrentAction;

    protected ArrayList<News> mData;

    /**
     * First visible item, captured before a tablet relayout so the list can scroll back to it.
     */
    @State("scroll_position")
    private int scrollPosition;

    /**
     * Grid column count on tablets. The span size lookup reads this field on every call, so
     * updating it together with setSpanCount changes the layout.
     */
    private int columns;
    private SpacesItemDecoration spacesItemDecoration;

    public NewsSearchFragment() {
        super();
    }

    public static NewsSearchFragment getInstance() {
        return new NewsSearchFragment();
    }

    public static NewsSearchFragment getInstance(String query) {
        Bundle args = new Bundle();
        args.putString("query", query);
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheKey = NewsSearchFragment.class.getSimpleName();

        // Created only when absent, so a list that already holds results is kept.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // A form restored from state keeps its query and page. Only a new form gets
        // setPalma("search").
        if (requestForm == null) {
            requestForm = new NewsRequestForm();
            requestForm.setPalma("search");
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No data and no query shows the start prompt, and no data with a query runs the search.
        // Existing data is shown again, with load more on only if pages remain, for example page 2
        // of 5.
        if (mData.isEmpty()) {
            if (TextUtils.isEmpty(mQuery)) {
                showStartSearchTitle();
            } else {
                onQueryTextSubmit(mQuery);
            }
        } else {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }
    }

    @Override
    protected void initList() {
        // Tablets get a grid from initTabletList, and phones use the base list setup.
        if (isTablet()) {
            initTabletList();
        } else {
            super.initList();
        }
    }

    @Override
    protected void onQuerySubmit(String query) {
        // The form takes mQuery rather than the query parameter; onSearchQuerySubmit calls
        // setQuery before calling this.
        mCurrentAction = Const.ACTION_LOAD_NEW;
        requestForm.setSearchQuery(mQuery);
        executeAsync(this);
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the query already in the form and restarts at page 1 in onPreExecute.
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        // A retry reruns the form's current query from page 1, with the full loading view.
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        // ACTION_LOAD_NEW and ACTION_LOAD_REFRESH restart at page 1, while ACTION_LOAD_MORE
        // advances, for example from page 2 to 3. Only ACTION_LOAD_NEW shows the full loading view.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if(mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        }else {
            mPage = mPage + 1;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The page is written into the shared form on every run; for example, the first load more
        // after a new search sends page 2.
        requestForm.setPage(mPage);
        NewsRequest request = new NewsRequest(requestForm);
        return request.executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse data) {
        // A result that arrives after the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }
        hideKeyboard();
        // New and refresh results replace mData, update the page limit and scroll to the top. Load
        // more passes its page to RTListUtil.addUnique on mData and keeps the existing page limit.
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            NewsResponse response = (NewsResponse) data;
            mMaxPages = response.getPagesLimit();
            RTListUtil.replace(mData, response.getResult());
            getList().scrollToPosition(0);
        } else {
            RTListUtil.addUnique(mData, ((NewsResponse) data).getResult());
        }

        // After the first page, load more stays on only if there is more than one page. After a
        // load more, it turns off once the last page arrives; for example, with mMaxPages 3,
        // loading page 3 disables it.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            setLoadMoreEnable(mMaxPages > 1);
        } else if(mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();
        }
        else {
            hideLoadMore();
            if (mPage == mMaxPages) {
                setLoadMoreEnable(false);
            }
        }
        updateUI();
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable error) {
        if (!isAdded()) {
            return;
        }
        // A failed load more undoes onPreExecute's increment (page 3 goes back to 2) and turns
        // load more off. A failed refresh just stops the refresh indicator. ACTION_LOAD_NEW has no
        // case here.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                mPage = mPage - 1;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        if (mData.isEmpty()) {
            // EMPTY_DATA_ERROR is shown as an empty result instead of an error, but only when there
            // is nothing to display.
            if(errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR){
                showError(getErrorMessage(errorCode));
            }else{
                showEmpty(getString(R.string.empty_error));
            }
        } else {
            // When results are already shown, the list stays visible and the error appears only as
            // an alert.
            showContent();
            showAlert(getErrorMessage(errorCode));
        }
    }

    protected void updateUI() {
        // The adapter is created on the first update, and the item click listener is attached at
        // the same time.
        if (mAdapter == null) {
            setAdapter(new NewsSimpleAdapter(getActivity(), mData));
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        }
        // ACTION_LOAD_NEW and ACTION_LOAD_REFRESH replace the adapter items, and ACTION_LOAD_MORE
        // adds to them.
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            ((NewsSimpleAdapter) mAdapter).replaceItemsWithoutBanners(mData);
        } else {
            ((NewsSimpleAdapter) mAdapter).addItemsWithoutBanners(mData);
        }
        showContent();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        // position indexes mData directly, and that item is passed to the details screen under
        // "selected".
        intent.putExtra("selected", mData.get(position));
        getActivity().startActivity(intent);
    }

    @Override
    public void loadNextPage() {
        // Example: at page 3 of 3 no request is made and load more is turned off.
        if(mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event) {
        if(!isAdded()){
            return;
        }
        // Ignored while detached; otherwise the event's query is stored first and then submitted.
        setQuery(event.getQuery());
        onQuerySubmit(event.getQuery());
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Inside NewsSearchActivity, collapsing the search clears the toolbar menu and closes the
        // activity. Elsewhere it posts OnHideSearchEvent, which NewsRootFragment handles.
        // Returning true lets the action view collapse.
        if (getActivity() != null && getActivity() instanceof NewsSearchActivity) {
            toolbar.getMenu().clear();
            ((NewsSearchActivity) getActivity()).hideSearch();
        } else {
            postEvent(new OnHideSearchEvent());
        }
        return true;
    }

    @SaveCache
    public void saveCache() {
        // Saves the current results in CisCache under cacheKey.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // Does nothing when the cache holds nothing for the key. When it does, mData takes the
        // cached items, and an existing adapter is refreshed with them.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                List<News> data = (List<News>) CisCache.getInstance().get(cacheKey).to(DATA_TYPE);
                RTListUtil.replace(mData, data);
                if (mAdapter != null) {
                    ((NewsSimpleAdapter) mAdapter).replaceItems(mData);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeTabletConfiguration();
    }

    /**
     * Only tablets react. The method reads the new column count, remembers the first visible item,
     * passes the columns to the adapter, sets the grid's span count, and rebuilds the items. It
     * then scrolls back and posts OnExpandAppBarEvent so the app bar in NewsRootFragment expands.
     */
    private void changeTabletConfiguration() {
        if (isTablet()) {
            columns = getResources().getInteger(R.integer.news_columns);
            scrollPosition = mList.getLayoutManager().findFirstVisibleItemPosition();
            invalidateAdapter();
            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
            updateUI();
            mList.scrollToPosition(scrollPosition);
            postEvent(new OnExpandAppBarEvent());
        }
    }

    private void invalidateAdapter() {
        // Passes the column count to whichever of the two adapter types is in use; any other
        // adapter is left unchanged.
        if (mAdapter instanceof NewsMultiAdapter) {
            ((NewsMultiAdapter) mAdapter).invalidate(columns);
        } else if (mAdapter instanceof NewsSimpleAdapter) {
            ((NewsSimpleAdapter) mAdapter).invalidate(columns);
        }
    }

    private void initTabletList() {
        columns = getResources().getInteger(R.integer.news_columns);
        GridLayoutManager layoutManager = getTabletLayoutManager();
        // Guarded so repeated calls do not add the spacing decoration a second time.
        if (spacesItemDecoration == null) {
            spacesItemDecoration = new SpacesItemDecoration((int) RTDevice.px2dp(getActivity(), 4f));
            mList.addItemDecoration(spacesItemDecoration);
        }

        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
        WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
    }

    private GridLayoutManager getTabletLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        // With 3 columns, a header takes 1 cell, a type-1 item 2 and other items 1. With 2
        // columns, a header takes the full row and items take 1. The refreshing view always takes
        // the full row. Positions past the adapter's item count take 1 on wide grids.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mList.isHeaderView(position)) {
                    return columns > 2 ? 1 : columns;
                }
                if (mList.isRefreshingView(position)) {
                    return columns;
                }

                if (columns > 2) {
                    // item view type 1 spans two columns on wide grids
                    if ((mAdapter.getItemCount() > position)
                            && (mAdapter.getItemViewType(position) == 1)) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        });
        return layoutManager;
    }
}
