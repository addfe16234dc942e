/*
 * Search results list for board adverts. The fragment is its own LoaderTaskCallback: each entry
 * point sets mCurrentAction and then calls executeAsync. That action decides how onPreExecute
 * picks the page and how onTaskFinish merges results into mBoardData, which FullBoardAdapter
 * displays. A query can arrive through the base class or through an Otto event, and item clicks go
 * to the host's BoardFragmentInteraction. The result list is saved to and restored from CisCache
 * under cacheKey, and the form, paging and action survive through @State.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import ua.com.britetro.mariupol.board.adapter.FullBoardAdapter;
import ua.com.britetro.mariupol.board.api.BoardRequest;
import ua.com.britetro.mariupol.board.api.BoardResponse;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.board.model.BoardRequestForm;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;

public class BoardSearchFragment extends BaseSearchFragment implements LoaderTaskCallback, WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson type used in restoreCache to turn the cached data back into an ArrayList of BoardModel.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<BoardModel>>() {
    }.getType();

    @State("request_form")
    protected BoardRequestForm mRequestForm;

    @State("page")
    protected int mPage;

    @State("max_pages")
    protected int mMaxPages;

    // ACTION_LOAD_NEW - initial load, ACTION_LOAD_MORE - next page,
    // ACTION_LOAD_REFRESH - pull to refresh
    @State("current_action")
    protected int mCurrentAction;

    @State("cache_key")
    protected String cacheKey;

    protected ArrayList<BoardModel> mBoardData;

    private BoardFragment.BoardFragmentInteraction mListener;

    public static BoardSearchFragment getInstance() {
        return new BoardSearchFragment();
    }

    public BoardSearchFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each default is applied only while the field is still null, so a value that is already
        // present is kept.
        if (cacheKey == null) {
            cacheKey = BoardSearchFragment.class.getSimpleName();
        }

        if (mBoardData == null) {
            mBoardData = new ArrayList<>();
        }

        if (mRequestForm == null) {
            mRequestForm = new BoardRequestForm();
            // A new form starts with palma "search" and a timeout of 30, and later submissions
            // only change its query and page.
            mRequestForm.setPalma("search");
            mRequestForm.setTimeOut(30);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardFragment.BoardFragmentInteraction) {
            mListener = (BoardFragment.BoardFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no data, a blank query shows the start prompt and a stored query runs again. With
        // data, paging resumes: for example, page 2 of 5 keeps load-more enabled.
        if (mBoardData.isEmpty()) {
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
        // The form reads mQuery rather than the query parameter. onSearchQuerySubmit calls
        // setQuery first, so the two match on that path.
        mRequestForm.setSearchQuery(mQuery);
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
    public void loadNextPage() {
        // For example, mPage 3 with mMaxPages 3 disables load-more instead of requesting page 4.
        if (mPage < mMaxPages) {
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        } else {
            setLoadMoreEnable(false);
        }
    }

    private void updateUI() {
        // The first call creates the adapter and attaches click handling once. Later calls only
        // notify it that the shared mBoardData changed.
        if (mAdapter == null) {
            setAdapter(new FullBoardAdapter(getActivity(), mBoardData));
            WowRecyclerView.ItemClickSupport.addTo(getList()).setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPreExecute() {
        // The page is chosen before the task runs. A new search resets to 1 and shows the full
        // loading view. Load-more advances by one, and refresh resets to 1 without the loading
        // view.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
            mPage++;
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        // The current page is copied into the form on every run, because the form object is
        // reused.
        mRequestForm.setPage(mPage);
        return new BoardRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse result) {
        // A result can arrive after the fragment is detached, and the UI must not be touched then.
        if (!isAdded()) {
            return;
        }
        // A null response or a null result list leaves the screen unchanged.
        if (result != null) {
            BoardResponse response = (BoardResponse) result;
            if (response.getResult() != null) {
                mMaxPages = response.getPagesLimit();

                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    // A new search and a refresh replace the list and scroll to the top, while
                    // load-more appends with addUnique.
                    RTListUtil.replace(mBoardData, response.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    RTListUtil.addUnique(mBoardData, response.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    RTListUtil.replace(mBoardData, response.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }

                // Load-more stays on while pages remain, for example page 1 of 4.
                setLoadMoreEnable(mPage < mMaxPages);
                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errCode, Throwable err) {
        if (!isAdded()) {
            return;
        }
        // A failed load-more steps the page back, so page 3 failing returns mPage to 2, and
        // disables further loading.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_NEW:
                break;
            case Const.ACTION_LOAD_MORE:
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
        }

        // With nothing to show, EMPTY_DATA_ERROR shows the empty text and any other code shows the
        // error layout. With data, the list stays and an alert is shown.
        if (mBoardData.isEmpty()) {
            if (errCode != BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showError(getErrorMessage(errCode));
            } else {
                showEmpty(getString(R.string.empty_error));
            }
        } else {
            showContent();
            showAlert(getErrorMessage(errCode));
        }
    }

    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent e) {
        if (!isAdded()) {
            return;
        }
        setQuery(e.getQuery());
        onQuerySubmit(e.getQuery());
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The position indexes mBoardData directly, the same list the adapter displays.
        mListener.onBoardItemClick(mBoardData.get(position));
    }

    @SaveCache
    public void saveCache() {
        // The whole current list is stored under cacheKey.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mBoardData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // The cached list is copied into the existing mBoardData only when the cache has an entry,
        // so the list instance the adapter holds stays the same.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mBoardData == null) {
                mBoardData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                RTListUtil.replace(mBoardData, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }
        }
    }
}
