/*
 * Abstract base for paged auto lists: it loads pages of AutoEntity through AutoRequest as an async
 * task, and mCurrentAction decides whether a response replaces the adapter contents (initial load,
 * refresh) or appends to them (load more). onPreExecute sets mPage, runTaskBody sends it inside
 * mRequestForm, and onTaskFinish or onTaskFinishWithError then update the adapter, the load-more
 * switch and the visible state. The key, form, action and paging counters carry @State
 * annotations, and mAutoList is written to and read from CisCache under cacheKey. Subclasses
 * supply updateUI and the handling of item clicks.
 */
package ua.com.britetro.mariupol.auto;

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
import ua.com.britetro.mariupol.auto.adapter.AutoAdapter;
import ua.com.britetro.mariupol.auto.api.AutoRequest;
import ua.com.britetro.mariupol.auto.api.AutoResponse;
import ua.com.britetro.mariupol.auto.model.AutoEntity;
import ua.com.britetro.mariupol.auto.model.AutoRequestForm;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public abstract class AutoBaseFragment extends BaseFABListFragment implements LoaderTaskCallback,
        WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson needs this token because generic type arguments are erased at runtime; it lets the
     * cache rebuild a typed ArrayList<AutoEntity>.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<AutoEntity>>() {
    }.getType();

    /**
     * Stays null when the hosting activity does not implement AutoFragmentInteraction.
     */
    protected AutoFragmentInteraction mListener;

    /**
     * Its emptiness decides, on view creation, whether to load, and on error whether to show a
     * full empty or error screen or keep the content.
     */
    protected ArrayList<AutoEntity> mAutoList;

    @State("cache_key")
    protected String cacheKey;

    @State("request_form")
    protected AutoRequestForm mRequestForm;

    // ACTION_LOAD_NEW - initial load, ACTION_LOAD_MORE - load more, ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;

    /**
     * Page number of the current request, starting at 1; it is raised before a load-more request
     * and lowered again if that request fails.
     */
    @State("page")
    protected int mPage;

    /**
     * Page count from the last non-empty response; load more stays enabled only while mPage is
     * below it.
     */
    @State("max_pages")
    protected int mMaxPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a key of its own, each instance uses the class name, so they all share one cache
        // entry.
        if (cacheKey == null) {
            cacheKey = AutoBaseFragment.class.getSimpleName();
        }

        ((CISBaseActivity) getActivity()).sendGAScreen("Android/auto_screen");

        // The form and list are created only when absent, so any existing values are kept.
        if (mRequestForm == null) {
            mRequestForm = new AutoRequestForm();
        }

        if (mAutoList == null) {
            mAutoList = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof AutoFragmentInteraction) {
            mListener = (AutoFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableToolbar(true, true);

        // With items already present the list is redrawn without a request; for example mPage 2 of
        // mMaxPages 5 keeps load more on.
        if (mAutoList != null && !mAutoList.isEmpty()) {
            setLoadMoreEnable(mPage < mMaxPages);

            updateUI();
        } else {
            // With no items, an initial load of page 1 is started.
            mCurrentAction = Const.ACTION_LOAD_NEW;

            executeAsync(this);
        }

        WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);

        setButtonIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_white));
        setEnableActionButton(true);

        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public void onPreExecute() {
        // Initial load and refresh both restart at page 1, but only the initial load shows the
        // loading screen; load more advances, e.g. page 2 to 3.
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
        // The page chosen in onPreExecute is written into the shared form, so each request carries
        // it along with the form's other fields.
        mRequestForm.setPage(mPage);

        return new AutoRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // The task can finish after the fragment is detached; touching the list or adapter then
        // would fail, so the result is dropped.
        if (!isAdded()) { //fragment detached
            return;
        }

        if (response != null) {
            AutoResponse autoResponse = (AutoResponse) response;

            // An empty result leaves the adapter, the paging counters and the load-more switch as
            // they were.
            if (!autoResponse.getResult().isEmpty()) {
                //put max pages && items
                mMaxPages = autoResponse.getPagesLimit();

                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    //add data to adapter
                    ((AutoAdapter) mAdapter).replaceItems(autoResponse.getResult());

                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    ((AutoAdapter) mAdapter).addItems(autoResponse.getResult());

                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    ((AutoAdapter) mAdapter).replaceItems(autoResponse.getResult());

                    getList().scrollToPosition(0);

                    onRefreshComplete();
                }

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }

                // For example, with mPage 3 and mMaxPages 3, load more is switched off.
                setLoadMoreEnable(mPage < mMaxPages);

                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int status, Throwable error) {
        if (!isAdded()) { //fragment detached
            return;
        }

        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                // Undoes the increment made in onPreExecute, so mPage again names the last page
                // that loaded; a failed page 4 returns it to 3.
                mPage--;

                //disable loading more for current limit
                setLoadMoreEnable(false);

                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();

                break;
        }

        // With no items the whole screen shows the empty or error state; with items, an alert
        // appears over the existing content.
        if (mAutoList.isEmpty()) {
            // EMPTY_DATA_ERROR - no data
            if (status == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(status));
            }
        } else {
            showAlert(getErrorMessage(status));
            showContent();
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
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;

        executeAsync(this);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onListItemClick(position);
    }

    protected abstract void onListItemClick(int position);

    protected abstract void updateUI();

    //Cache
    @SaveCache
    public void saveCache() {
        // Stores the current list wrapped under cacheKey.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mAutoList));
    }

    @RestoreCache
    @Override
    public void restoreCache() {
        // Acts only when the cache holds an entry; the list contents are then replaced by the
        // cached list, rebuilt through DATA_TYPE.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mAutoList == null) {
                mAutoList = new ArrayList<>();
            }

            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                RTListUtil.replace(mAutoList, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }
        }
    }

    /**
     * Callback that the host activity may implement; it is captured into mListener in onAttach.
     */
    public interface AutoFragmentInteraction {
        void onAutoActionButtonClick();
    }
}
