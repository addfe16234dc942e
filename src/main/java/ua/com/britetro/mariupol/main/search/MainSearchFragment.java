/*
 * Runs the global search screen: a query from the arguments, from typing or from a bus event sets
 * mCurrentAction and starts executeAsync, whose callbacks are onPreExecute, runTaskBody,
 * onTaskFinish and onTaskFinishWithError. Typing is debounced through the shared HANDLER and the
 * deferredLoading runnable, and every start of a request cancels a pending one. Results are merged
 * into mData according to mCurrentAction and pushed to a SearchAdapter, while responses that
 * started earlier than the newest shown one are dropped. Tapping a row opens the details activity
 * for that model type, or for a More row asks SearchActivity for a DetailsSearchFragment. mData is
 * saved to and restored from CisCache under a key per class.
 */
package ua.com.britetro.mariupol.main.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseSearchFragment;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.board.BoardDetailsActivity;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.job.details.JobDetailsActivity;
import ua.com.britetro.mariupol.job.model.JobResumeModel;
import ua.com.britetro.mariupol.job.model.JobVacancyModel;
import ua.com.britetro.mariupol.main.search.api.SearchRequest;
import ua.com.britetro.mariupol.main.search.api.SearchResponse;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.More;
import ua.com.britetro.mariupol.main.search.models.SearchRequestForm;
import ua.com.britetro.mariupol.main.search.models.SearchableType;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.news.models.News;

public class MainSearchFragment extends BaseSearchFragment implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Static, so all instances post to one queue; onStop and onPreExecute remove this fragment's
     * runnable from it.
     */
    protected static final Handler HANDLER = new Handler();
    /**
     * Generic list type passed to the cache wrapper, since the element type of
     * ArrayList<ISearchable> is erased at runtime.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<ISearchable>>() {
    }.getType();

    /**
     * Fires after the typing delay and starts a fresh load with whatever mQuery holds at that
     * moment.
     */
    protected final Runnable deferredLoading = new Runnable() {
        @Override
        public void run() {
            if (MainSearchFragment.this == null) return;

            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(MainSearchFragment.this);
        }
    };

    // ACTION_LOAD_NEW - first load, ACTION_LOAD_MORE - load more,
    // ACTION_LOAD_REFRESH - pull to refresh
    @State("current_action") protected int mCurrentAction;

    /**
     * The list the adapter shows; onTaskFinish and restoreCache change its contents in place.
     */
    private ArrayList<ISearchable> mData;

    /**
     * Set to the runtime class's simple name, so this class and DetailsSearchFragment keep
     * separate cache entries.
     */
    private String cacheKey;
    /**
     * Start time of the newest response shown; it starts at 0, so the first response is accepted.
     */
    private long lastShownRequestTime;

    public static MainSearchFragment getInstance() {
        return new MainSearchFragment();
    }

    public static MainSearchFragment getInstance(String query) {
        MainSearchFragment fragment = new MainSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheKey = getClass().getSimpleName();


        // Keeps a list that already exists and creates one only when none does.
        if (mData == null) {
            mData = new ArrayList<>();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the padding for the current orientation before anything is shown.
        checkOrientation(getResources().getConfiguration().orientation);

        // Data already present, for example restored from the cache, is shown without a new
        // request; otherwise the screen shows the start hint or submits the initial query.
        if (mData != null && !mData.isEmpty()) {
            updateUI();
        } else {
            if (TextUtils.isEmpty(mQuery)) {
                showStartSearchTitle();
            } else {
                onQueryTextSubmit(mQuery);
            }
        }

        // The main screen loads one page only; DetailsSearchFragment turns this back on.
        setLoadMoreEnable(false);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the rows after a configuration change, then recomputes the list padding.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        checkOrientation(newConfig.orientation);
    }

    @Override
    public void onStop() {
        // Keeps a pending debounced search from firing once the fragment has stopped.
        HANDLER.removeCallbacks(deferredLoading);
        super.onStop();
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (getActivity() != null && getActivity() instanceof SearchActivity) {
            // Collapsing the search view here ends the whole search screen through hideSearch.
            toolbar.getMenu().clear();
            ((SearchActivity) getActivity()).hideSearch();
        }
        return true;
    }

    /**
     * Empty because load-more is disabled on this screen.
     */
    @Override
    public void loadNextPage() {

    }

    @Override
    public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(MainSearchFragment.this);
    }

    @Override
    protected void onQuerySubmit(String query) {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(MainSearchFragment.this);
    }

    @Override
    public void onRefresh() {
        // Refresh only runs for queries of three characters or more. Otherwise the indicator is
        // cleared at once so it does not stay visible.
        if (!TextUtils.isEmpty(mQuery) && mQuery.length() >= Const.SEARCH_MIN_STRING_LENGTH) {
            mCurrentAction = Const.ACTION_LOAD_REFRESH;
            executeAsync(MainSearchFragment.this);
        } else {
            onRefreshComplete();
        }

    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Only queries at the minimum length that differ from mQuery, ignoring case, start a
        // delayed search. Typing "abc" and then "abcd" within the delay cancels the first post, so
        // one request runs with "abcd".
        if (query != null && query.length() >= Const.SEARCH_MIN_STRING_LENGTH && !query.equalsIgnoreCase(mQuery)) {
            mQuery = query;
            HANDLER.removeCallbacks(deferredLoading);
            HANDLER.postDelayed(deferredLoading, Const.DELAY_BEFORE_SEARCH);
        }

        return super.onQueryTextChange(query);
    }

    @Override
    public void onPreExecute() {
        // A request is starting now, so a queued debounced search would only repeat it.
        HANDLER.removeCallbacks(deferredLoading);
        // The full-screen loader is used only for new loads; refresh and load-more have their own
        // indicators.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) mainView.showLoading();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new SearchRequest(mQuery).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // A response that arrives after the fragment is detached is ignored.
        if (!isAdded()) return;

        // Ignore responses of requests older than the one already shown
        if (!isTheRequestIsLast((SearchResponse) response)) {
            return;
        }

        // Hook that subclasses override to reshape the result list.
        ArrayList<ISearchable> data = extractData(response);

        // A null response or null data leaves the list and the screen unchanged.
        if (response != null && data != null) {
            if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                // A new search replaces all rows and scrolls back to the top.
                RTListUtil.replace(mData, data);
                getList().scrollToPosition(0);
            } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                // Load-more appends the page with RTListUtil.addUnique and hides the footer
                // indicator.
                RTListUtil.addUnique(mData, data);
                hideLoadMore();
            } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                RTListUtil.replace(mData, data);
                getList().scrollToPosition(0);
                // Refresh replaces rows like a new load and also stops the pull-to-refresh
                // indicator.
                onRefreshComplete();
            }

            updateUI();
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable throwable) {
        if (!isAdded()) return;

        // When rows are already shown, they stay visible and the error appears as an alert; an
        // empty screen gets the full error view or the empty state.
        if (mData != null && !mData.isEmpty()) {
            showContent();
            showAlert(getErrorMessage(errorCode));
        } else {
            // EMPTY_DATA_ERROR - empty result
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty(getString(R.string.empty_error));
            }
        }
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View view) {
        if (mData == null) {
            return;
        }

        // The position indexes mData, the same list that the adapter displays.
        ISearchable item = mData.get(position);

        // Each model type opens its own details activity, and the extra keys differ: "selected",
        // "model", or "model_id" with "event_type".
        if (item instanceof CatalogModel) {
            startActivity(new Intent(getContext(), CatalogDetailsActivity.class).putExtra("selected", (CatalogModel) item));
        }

        if (item instanceof News) {
            startActivity(new Intent(getActivity(), NewsDetailsActivity.class).putExtra("selected", (News) item));
        }

        if (item instanceof BoardModel) {
            startActivity(new Intent(getContext(), BoardDetailsActivity.class).putExtra("model", (BoardModel) item));
        }

        if (item instanceof EventSimpleModel) {
            EventSimpleModel model = (EventSimpleModel) item;
            // Events pass only their id and type, not the whole model.
            startActivity(new Intent(getActivity(), EventDetailsActivity.class).putExtra("model_id", model.getId()).putExtra("event_type", model.getType()));
        }

        if (item instanceof JobVacancyModel) {
            startActivity(new Intent(getActivity(), JobDetailsActivity.class).putExtra("model", (JobVacancyModel) item));
        }

        if (item instanceof JobResumeModel) {
            startActivity(new Intent(getActivity(), JobDetailsActivity.class).putExtra("model", (JobResumeModel) item));
        }

        // A More row opens the category list with its type and count and the current query.
        if (item instanceof More) {
            if (getActivity() != null && getActivity() instanceof SearchActivity) {
                More more = (More) item;
                SearchRequestForm requestForm = new SearchRequestForm(more.getType(), more.getCount(), mQuery);
                ((SearchActivity) getActivity()).showDetailsSearch(requestForm);
            } else {
                // Without a SearchActivity host, the details screen cannot be shown.
                showAlert(getString(R.string.internal_error));
            }
        }
    }

    @SaveCache
    public void saveCache() {
        // Stores mData wrapped under cacheKey so that restoreCache can rebuild it.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mData));
    }

    @RestoreCache
    @Override
    public void restoreCache() {

        // Restores only when the cache holds an entry, creating mData if needed and refreshing an
        // existing adapter.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {

            if (mData == null) {
                mData = new ArrayList<>();
            }

            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                // DATA_TYPE lets the wrapper rebuild the list with its generic element type.
                RTListUtil.replace(mData, (List<? extends ISearchable>) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));

                if (mAdapter != null) {
                    ((SearchAdapter) mAdapter).replaceData(mData);
                }
            }
        }
    }

    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event) {

        // Bus events can arrive while the fragment is detached; they are ignored then.
        if (!isAdded()) {
            return;
        }
        // The query is stored first because runTaskBody reads mQuery.
        setQuery(event.getQuery());
        onQuerySubmit(event.getQuery());
    }

    protected ArrayList<ISearchable> extractData(BaseApiResponse response) {
        // The base result is the response list as returned.
        return ((SearchResponse) response).getResult();
    }

    protected String getNameOfType(SearchableType type) {

        // Maps the category to the toolbar title; any value without a case, vacancies included,
        // falls to the vacancies title.
        switch (type) {
            case ADS:
                return getContext().getString(R.string.search_board);

            case AFISHA:
                return getContext().getString(R.string.search_afisha);

            case CATALOG:
                return getContext().getString(R.string.search_catalog);

            case NEWS:
                return getContext().getString(R.string.search_news);

            case RESUME:
                return getContext().getString(R.string.search_resume);

            default:
                return getContext().getString(R.string.search_vacancies);
        }
    }

    private void updateForLandscape() {
        // Landscape uses side padding with no top padding, and portrait uses top padding only.
        int padding = getResources().getDimensionPixelSize(R.dimen.tablet_padding_search);
        mList.setPadding(padding, 0, padding, 0);
    }

    private void updateForPortrait() {
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.search_list_top_padding);
        mList.setPadding(0, paddingTop, 0, 0);
    }

    private void checkOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateForLandscape();
        } else {
            updateForPortrait();
        }
    }

    private void updateUI() {
        // The first call creates the adapter and attaches the click listener once; later calls
        // only swap the data.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(mData);
            setAdapter(mAdapter);
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        } else {
            ((SearchAdapter) mAdapter).replaceData(mData);
        }
        mainView.showContent();
    }


    private boolean isTheRequestIsLast(SearchResponse response) {
        long responseSavedTime = response.getStartTime();

        // Accepts only a start time later than the one shown. If 1000 is shown, a response that
        // started at 900 and arrives later is dropped, while 1200 is accepted and becomes the new
        // mark; an equal time is dropped too.
        if (lastShownRequestTime < responseSavedTime) {
            lastShownRequestTime = responseSavedTime;
            return true;
        } else {
            return false;
        }
    }

}
