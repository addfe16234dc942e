/*
 * Runs a paged catalog search, shows the results in a list and reports item taps to the host
 * activity. A query comes from the "tag" argument, the search view or a posted
 * OnSearchQuerySubmitEvent. Each trigger sets mCurrentAction and calls executeAsync. onPreExecute
 * then picks the page, runTaskBody fetches it with requestForm, and onTaskFinish or
 * onTaskFinishWithError updates mData and the screen according to that same action. Counters, the
 * form and the action survive as @State fields, while the list is kept in CisCache under cacheKey.
 */
package ua.com.britetro.mariupol.catalog.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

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
import ua.com.britetro.mariupol.catalog.adapter.CatalogAdapter;
import ua.com.britetro.mariupol.catalog.api.GetCatalogRequest;
import ua.com.britetro.mariupol.catalog.api.GetCatalogResponse;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public class CatalogSearchFragment extends BaseSearchFragment implements LoaderTaskCallback,
        WowRecyclerView.ItemClickSupport.OnItemClickListener{
    /**
     * Gson type used in restoreCache to turn the cached wrapper back into an ArrayList of
     * CatalogModel.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<CatalogModel>>(){}.getType();
    /**
     * Set only when the attaching activity implements the listener and cleared on detach; taps are
     * ignored while it is null.
     */
    private OnCatalogSearchFragmentListener mListener;
    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    @State(value = "request_form") protected GetCatalogRequestForm requestForm;
    /**
     * Set to the simple class name in onCreate, so every instance of this fragment reads and
     * writes the same cache entry.
     */
    @State(value = "cache_key") protected String cacheKey;
    protected ArrayList<CatalogModel> mData;
    @State(value = "page") protected int mPage;
    /**
     * Page count from the last new or refresh response, compared with mPage to decide whether
     * load-more stays on.
     */
    @State(value = "max_pages") protected int mMaxPages;
    // ACTION_LOAD_NEW - show, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    @State(value = "current_action") protected int mCurrentAction;
    public static CatalogSearchFragment getInstance(Bundle args) {
        CatalogSearchFragment fragment = new CatalogSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCatalogSearchFragmentListener) {
            mListener = (OnCatalogSearchFragmentListener) activity;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheKey = getClass().getSimpleName();
        // Existing mData and requestForm are kept rather than replaced, so values set before this
        // point are not lost.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if(requestForm == null) {
            requestForm = new GetCatalogRequestForm();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no data yet, the "tag" argument is submitted as the first query, or the start
        // prompt is shown if it is empty. With data already present, the list is redrawn and
        // load-more is turned on only while pages remain, for example mPage 2 of mMaxPages 3.
        if (RTListUtil.isEmpty(mData)) {
            if (getArguments() != null) {
                mQuery = getArguments().getString("tag");
            }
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
    protected void onQuerySubmit(String query) {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        requestForm.setSearchRequest(mQuery);
        executeAsync(this);
    }

    @Override
    public void onRefresh() {
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        mCurrentAction = Const.ACTION_LOAD_NEW;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if(mCurrentAction == Const.ACTION_LOAD_REFRESH){
            mPage = 1;
        } else {
            mPage++;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        requestForm.setPage(mPage);
        return new GetCatalogRequest(requestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        hideKeyboard();
        if (!isAdded()) {
            return;
        }
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            GetCatalogResponse response = (GetCatalogResponse) result;
            mMaxPages = response.getPagesLimit();
            RTListUtil.replace(mData, response.getResult());
            getList().scrollToPosition(0);
        } else {
            RTListUtil.addUnique(mData, ((GetCatalogResponse) result).getResult());
        }
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            setLoadMoreEnable(mMaxPages > 1);
        } else if(mCurrentAction == Const.ACTION_LOAD_REFRESH){
            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();
        } else {
            hideLoadMore();
            if (mPage == mMaxPages) {
                setLoadMoreEnable(false);
            }
        }
        updateUI();
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable th) {
        if (!isAdded()) {
            return;
        }
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE: {
                mPage--;
                setLoadMoreEnable(false);
                break;
            }
            case Const.ACTION_LOAD_REFRESH: {
                onRefreshComplete();
                break;
            }
        }
        if (RTListUtil.isEmpty(mData)) {
            // EMPTY_DATA_ERROR - empty list
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty(getString(R.string.empty_error));
            }
        } else {
            showContent();
            showAlert(getErrorMessage(errorCode));
        }
    }

    protected void updateUI() {
        // The adapter is built once around mData and the click listener is attached once; later
        // calls only notify the adapter of changes.
        if (mAdapter == null) {
            setAdapter(new CatalogAdapter(mData, getActivity()));
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        }
        mAdapter.notifyDataSetChanged();
        showContent();
    }


    /**
     * Callback method to be invoked when an item in this RecyclerView has
     * been clicked.
     *
     * @param parent   The RecyclerView where the click happened
     * @param position The position of the view within the adapter that was clicked
     * @param v        The view that was clicked
     */
    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        // Ignores taps when no listener is attached or the position is outside mData.
        if (mListener != null && RTListUtil.isSafePosition(mData, position)) {
            mListener.onItemSelected(mData.get(position));
        }
    }

    @Override
    public void loadNextPage() {
        // Load-more starts only while mPage is below mMaxPages; at the last page it is turned off.
        if (mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event){
        // Handled only while the fragment is attached; the query goes to setQuery and then to
        // onQuerySubmit as a new load.
        if (isAdded()){
            setQuery(event.getQuery());
            onQuerySubmit(event.getQuery());
        }
    }

    @SaveCache
    public void saveCache() {
        // Stores the current list under cacheKey, wrapped by CacheDataWrapper, for restoreCache to
        // read back.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // Changes mData only when the cache entry is non-empty, creating the list if needed and
        // replacing its contents with the cached list decoded through DATA_TYPE.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                RTListUtil.replace(mData, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search view ends the activity; returning true lets the collapse go ahead.
        finish();
        return true;
    }

    private void finish(){
        // Does nothing once detached, since getActivity() is then null; otherwise clears the title
        // and the toolbar menu before finishing.
        if (getActivity() != null) {
            getActivity().setTitle("");
            mToolbar.getMenu().clear();
            getActivity().finish();
        }
    }

    public interface OnCatalogSearchFragmentListener {
        void onItemSelected(CatalogModel item);
    }
}
