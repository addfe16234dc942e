/*
 * Shows a paged catalog list and drives its loading through executeAsync with itself as the
 * LoaderTaskCallback. A trigger (first load, retry, pull-to-refresh or load-more) sets
 * mCurrentAction, onPreExecute turns that action into a page number, runTaskBody sends the request
 * form for that page, and onTaskFinish either replaces or appends the results and turns load-more
 * on or off. Subclasses supply the form's filter and the cache key. Page, action and form survive
 * as @State fields, and the item list is saved and restored through CisCache.
 */
package ua.com.britetro.mariupol.catalog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.base.ViewPagerItem;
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

public abstract class BaseCatalogListFragment extends BaseListFragment implements ViewPagerItem, WowRecyclerView.ItemClickSupport.OnItemClickListener, LoaderTaskCallback, CatalogAdapter.OnHashTagClickListener {

    /**
     * Gson type of ArrayList<CatalogModel>, used by restoreCache to turn the cached wrapper back
     * into a typed list.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<CatalogModel>>() {
    }.getType();

    /**
     * Set by setUserVisibility; once data is shown, a failed load only raises an alert while this
     * is true.
     */
    protected
    @State("is_visible")
    boolean mIsVisibleForUser = false;

    // ACTION_LOAD_NEW - first load, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    protected
    @State("current_action")
    int mCurrentAction;

    /**
     * Page of the request in flight or last sent; set in onPreExecute and stepped back by one when
     * a load-more fails.
     */
    protected
    @State("page")
    int mPage;

    /**
     * Page limit from the last first-load or refresh response; load-more responses do not change
     * it.
     */
    protected
    @State("max_pages")
    int mMaxPages;

    /**
     * Handed to the adapter by reference, so its contents are changed in place with RTListUtil
     * rather than the field being reassigned.
     */
    protected ArrayList<CatalogModel> mData;

    /**
     * Shared with the adapter the same way as mData and replaced only on first load or refresh.
     */
    protected ArrayList<String> mHashTags;

    /**
     * Saved as state, so prepareRequestForm runs only when no form was restored.
     */
    protected
    @State("request_form")
    GetCatalogRequestForm requestForm;

    /**
     * Null unless the host activity implements the interface, in which case item clicks are
     * ignored.
     */
    private OnCatalogListFragmentListener mListener;

    private boolean showTags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists are created only when still null, so contents already set, for instance by
        // restoreCache, are kept.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (mHashTags == null) {
            mHashTags = new ArrayList<>();
        }

        if (requestForm == null) {
            requestForm = new GetCatalogRequestForm();
            prepareRequestForm(requestForm);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCatalogListFragmentListener) {
            mListener = (OnCatalogListFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void setUserVisibility(boolean isVisible) {
        mIsVisibleForUser = isVisible;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Loads more only while mPage < mMaxPages, else turns load-more off; onPreExecute then moves
     * mPage to the next page.
     */
    @Override
    public void loadNextPage() {
        // Example: with mPage 2 and mMaxPages 3, page 3 is requested; with mPage 3, load-more is
        // switched off instead.
        if (mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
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
        // New and refresh both restart at page 1 (only new shows the full loading state);
        // load-more advances one page.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage++;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The page is written into the shared form just before the request is built from it.
        requestForm.setPage(mPage);
        return new GetCatalogRequest(requestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse apiResponse) {
        if (!isAdded()) {
            return;
        }
        // First load and refresh read the page limit, replace items and tags, and scroll to the
        // top; load-more appends with addUnique, so items already in mData are not added again.
        if (mCurrentAction != Const.ACTION_LOAD_MORE) {
            final GetCatalogResponse response = (GetCatalogResponse) apiResponse;
            mMaxPages = response.getPagesLimit();
            RTListUtil.replace(mData, (response.getResult()));
            RTListUtil.replace(mHashTags, response.getHashTags());
            getList().scrollToPosition(0);
        } else {
            RTListUtil.addUnique(mData, ((GetCatalogResponse) apiResponse).getResult());
        }

        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            setLoadMoreEnable(mMaxPages > 1);
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            setLoadMoreEnable(mMaxPages > 1);
            onRefreshComplete();
        } else {
            hideLoadMore();
            // Example: with mMaxPages 3, loading page 3 switches load-more off.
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
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;

            case Const.ACTION_LOAD_MORE:
                // Stepping the page back lets a later load-more ask for the same page again.
                mPage = mPage - 1;
                setLoadMoreEnable(false);
                break;
            default:

                break;
        }

        // With nothing to show, the whole view switches to an error or the empty state; with data
        // already listed, it stays and only an alert appears.
        if (RTListUtil.isEmpty(mData)) {
            // EMPTY_DATA_ERROR means the request returned no results
            if (errorCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errorCode));
            } else {
                showEmpty();
            }
        } else {

            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(errorCode));
            }
        }
    }

    /**
     * The adapter is built once over mData and mHashTags, reading isShowTags at that moment; later
     * calls only notify it of changes.
     */
    protected void updateUI() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        if (mAdapter == null) {
            setAdapter(new CatalogAdapter(mData, mHashTags, this, isShowTags(), mActivity));
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        }
        mAdapter.notifyDataSetChanged();
        showContent();
    }

    protected abstract void prepareRequestForm(GetCatalogRequestForm form);

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The clicked position goes through getRealPosition before it indexes mData.
        CatalogAdapter catalogAdapter = (CatalogAdapter) mAdapter;
        if (mListener != null){
            mListener.onItemSelected(mData.get(catalogAdapter.getRealPosition(position)));
        }
    }

    @SaveCache
    public void saveCache() {
        // Stores mData under the subclass's key so restoreCache can rebuild the list.
        CisCache.getInstance().put(getCacheKey(),
                CacheDataWrapper.from(getCacheKey(), mData));
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // Only a cached entry for this key replaces the list contents; otherwise mData is left as
        // it is.
        if (!CisCache.getInstance().isEmpty(getCacheKey())) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            RTListUtil.replace(mData, (List<CatalogModel>) CisCache.getInstance().get(getCacheKey()).to(DATA_TYPE));
        }
    }

    @Override
    public void onHashTagClick(String tag) {
        // Tag clicks start a catalog search only when the host is a CatalogListActivity.
        if (getActivity() instanceof CatalogListActivity){
            ((CatalogListActivity) getActivity()).onStartCatalogSearch(tag);
        }
    }

    protected abstract String getCacheKey();

    /**
     * False unless a subclass calls setShowTags before the adapter is first built.
     */
    protected boolean isShowTags() {
        return showTags;
    }

    protected void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public interface OnCatalogListFragmentListener {
        void onItemSelected(CatalogModel catalogModel);
    }

}
