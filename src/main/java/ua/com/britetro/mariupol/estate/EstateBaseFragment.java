/*
 * Base for paged estate lists: it loads pages of EstateModel through EstateRequest with the async
 * loader callbacks. One shared flow covers three actions. Each caller sets mCurrentAction and
 * calls executeAsync. onPreExecute then works out mPage, runTaskBody sends the form with that
 * page, and onTaskFinish or onTaskFinishWithError updates the adapter, the load-more state and the
 * empty, error and content views. The list is saved to and restored from CisCache under cacheKey.
 * Subclasses supply updateUI and what happens on an item tap.
 */
package ua.com.britetro.mariupol.estate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.estate.adapter.EstateAdapter;
import ua.com.britetro.mariupol.estate.api.EstateRequest;
import ua.com.britetro.mariupol.estate.api.EstateResponse;
import ua.com.britetro.mariupol.estate.model.EstateModel;
import ua.com.britetro.mariupol.estate.model.EstateRequestForm;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public abstract class EstateBaseFragment extends BaseFABListFragment implements LoaderTaskCallback,
        WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson type token for ArrayList<EstateModel>, so cached data is rebuilt with the right element
     * type and not as generic maps.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<EstateModel>>() {}.getType();

    public interface EstateFragmentInteraction {
        void onEstateActionButtonClick();
    }

    protected List<EstateModel> mEstateList;
    protected EstateFragmentInteraction mListener;

    @State("request_form") protected EstateRequestForm mRequestForm;
    // ACTION_LOAD_NEW: initial load, ACTION_LOAD_MORE: next page,
    // ACTION_LOAD_REFRESH: pull-to-refresh
    @State("current_action") protected int mCurrentAction;
    @State("page") protected int mPage;
    @State("max_pages") protected int mMaxPages;
    /**
     * Starts as the class's simple name unless a value was already set, and is shared by save and
     * restore of the cache.
     */
    @State("cache_key") protected String cacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (cacheKey == null) {
            cacheKey = EstateBaseFragment.class.getSimpleName();
        }

        ((CISBaseActivity) getActivity()).sendGAScreen("Android/estate_screen");

        // Created only when nothing has filled it yet, so a list put in earlier, for example by
        // restoreCache, is kept.
        if (mEstateList == null) {
            mEstateList = new ArrayList<>();
        }

        if (mRequestForm == null) {
            mRequestForm = new EstateRequestForm();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EstateFragmentInteraction) {
            mListener = (EstateFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableToolbar(true, true);

        // With no data yet a fresh load starts. Otherwise the saved list is shown again, and
        // load-more stays on only while pages remain.
        if (mEstateList == null || mEstateList.isEmpty()) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        } else {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        }

        WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);

        setButtonIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_white));
        setEnableActionButton(true);
    }

    /**
     * New and refresh loads both restart at page 1, and any other action moves one page ahead,
     * e.g. 2 becomes 3. Only a new load shows the full loading view.
     */
    @Override
    public void onPreExecute() {
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            ++mPage;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The page has to be written into the form here, because the request reads it from the
        // form.
        mRequestForm.setPage(mPage);

        return new EstateRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse data) {
        // Results that arrive after the fragment was detached are dropped, so no views or activity
        // are touched.
        if (!isAdded()) {
            return;
        }

        if (data != null) {
            EstateResponse response = (EstateResponse) data;

            // A response with an empty result list changes nothing: the page count, the adapter
            // and the load-more state stay as they were.
            if (!response.getResult().isEmpty()) {
                mMaxPages = response.getPagesLimit();

                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    ((EstateAdapter) mAdapter).replaceItems(response.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    ((EstateAdapter) mAdapter).addItems(response.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    ((EstateAdapter) mAdapter).replaceItems(response.getResult());
                    getList().scrollToPosition(0);

                    onRefreshComplete();
                }

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }


                // For example, page 3 of 5 keeps load-more on, while page 5 of 5 turns it off.
                setLoadMoreEnable(mPage < mMaxPages);
                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable e) {
        if (!isAdded()) {
            return;
        }

        // A failed next-page load rolls mPage back, e.g. from 3 to 2, so the next loadNextPage
        // asks for page 3 again. A failed new load needs no rollback because it always starts at
        // page 1.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                --mPage;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With nothing on screen the error fills the view, and EMPTY_DATA_ERROR shows the empty
        // state instead. When items are already shown, they stay and the error appears as an
        // alert.
        if (mEstateList.isEmpty()) {
            // EMPTY_DATA_ERROR: no data
            if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            showAlert(getErrorMessage(errorCode));
            showContent();
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onListItemClick(position);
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
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;
        executeAsync(this);
    }

    /**
     * Gets the adapter position reported by the RecyclerView click support.
     */
    protected abstract void onListItemClick(int position);

    @SaveCache
    public void saveCache() {
        // Saves the current list, wrapped with its key, so restoreCache can read it back under the
        // same cacheKey.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mEstateList));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mEstateList == null) {
                mEstateList = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                // The cached data is deserialized with DATA_TYPE and handed to RTListUtil.replace
                // together with the existing list object, which is not swapped for a new one.
                RTListUtil.replace(mEstateList, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }
        }
    }

    /**
     * Called after each successful load with results, and from onViewCreated when data already
     * exists.
     */
    protected abstract void updateUI();
}
