/*
 * Shows one paged, category-filtered list of board adverts as a view-pager page, and leaves item
 * clicks and rendering to subclasses. Every load goes through mCurrentAction. A request path
 * (first display, category pick, retry, pull-to-refresh or load more) sets it and calls
 * executeAsync. onPreExecute adjusts mPage from it, runTaskBody sends a BoardRequest built from
 * mRequestForm, and onTaskFinish or onTaskFinishWithError use it to replace or extend the adapter
 * and to restore paging and menu state. Fields marked @State survive recreation, and the list data
 * is written to and read from CisCache under cacheKey.
 */
package ua.com.britetro.mariupol.board;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.board.adapter.BoardAdapter;
import ua.com.britetro.mariupol.board.api.BoardRequest;
import ua.com.britetro.mariupol.board.api.BoardResponse;
import ua.com.britetro.mariupol.board.model.BoardModel;
import ua.com.britetro.mariupol.board.model.BoardRequestForm;
import ua.com.britetro.mariupol.data.BoardDataController;
import ua.com.britetro.mariupol.data.cache.CacheDataWrapper;
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.RestoreCache;
import ua.com.britetro.mariupol.framework.injector.SaveCache;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.splash.models.BoardCategory;

public abstract class BoardBaseFragment extends BaseFABListFragment implements LoaderTaskCallback,
                                                                               ViewPagerItem,
                                                                               WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson type that restoreCache uses to turn the cached data back into a list of BoardModel.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<BoardModel>>() {
    }.getType();

    /**
     * Group id that marks the category items in the options menu, so onOptionsItemSelected can
     * tell them apart from other items.
     */
    private static final int CATEGORIES_GROUP_ID = 1011101;

    /**
     * Default loads page 1 with the loading view and replaces the list. Load more appends the next
     * page. Refresh reloads page 1 without the loading view and then ends the refresh indicator.
     */
    private static final int REQUEST_ACTION_DEFAULT   = 0;
    private static final int REQUEST_ACTION_LOAD_MORE = 1;
    private static final int REQUEST_ACTION_REFRESH   = 2;

    private static final int ERROR_CODE_NOTHING_FOUND = 101;

    protected ArrayList<BoardModel> mBoardData;
    @Inject
    @Named("BoardDataController")
    BoardDataController             mBoardDataController;

    @Arg("position")
    @State("position")
    protected int                  mPosition;
    /**
     * Last page requested; a failed load more steps it back to the previous page.
     */
    @State("page")
    protected int                  mPage;
    /**
     * Page count from the last successful response; load more stays enabled only while mPage is
     * below it.
     */
    @State("max_pages")
    protected int                  mMaxPages;
    @State("current_action")
    protected int                  mCurrentAction;
    /**
     * Category of the last successful load. While a request for a new category is running, the
     * request form's category can be ahead of this value.
     */
    @State("selected_category")
    protected String               mSelectedCategoryId;
    @Arg("palma")
    @State("palma")
    protected String               mPalma;
    @State("cache_key")
    protected String               cacheKey;
    @State("categories")
    protected ArrayList<BoardCategory> mCategoryList;
    @State("request_form")
    protected BoardRequestForm     mRequestForm;
    /**
     * An alert for a load error over existing items is raised only while this is true.
     */
    protected boolean              mIsVisibleForUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Injector.inject(this);
        if (cacheKey == null) {
            // The key is the base class's simple name plus mPalma, for example
            // "BoardBaseFragmentlast" for palma "last". Any two fragments in this hierarchy with
            // the same palma therefore share one cache entry.
            cacheKey = String.format("%s%s", BoardBaseFragment.class.getSimpleName(), mPalma);
        }
        if (mBoardData == null) {
            mBoardData = new ArrayList<>();
        }
        if (mRequestForm == null) {
            mRequestForm = new BoardRequestForm();
            mRequestForm.setPalma(mPalma);
        }
        // The page at position 0 counts as visible from the start; other pages stay invisible
        // until setUserVisibility(true) is called.
        if (mPosition == 0) {
            setUserVisibility(true);
        }
        if (mCategoryList == null && mBoardDataController != null) {
            mCategoryList = new ArrayList<>();
            mCategoryList.addAll(mBoardDataController.findAllBoardCategories());
            // The category from BoardCategory.getLast() is put first, so it becomes the default
            // selection below and the first menu entry.
            mCategoryList.add(0, BoardCategory.getLast());
        }
        if (TextUtils.isEmpty(mSelectedCategoryId)) {
            mSelectedCategoryId = mCategoryList.get(0)
                                               .getCategoryId();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the restored or default category before any request reads the form.
        mRequestForm.setCategory(mSelectedCategoryId);
        if (mBoardData == null || mBoardData.isEmpty()) {
            mCurrentAction = REQUEST_ACTION_DEFAULT;
            executeAsync(this);
        } else {
            // Data that is already held is shown without a request. For example, with page 2 of 3,
            // load more stays on.
            setLoadMoreEnable(mPage < mMaxPages ? true : false);
            updateUI();
        }
        if (!TextUtils.isEmpty(mPalma)) {
            setButtonIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_white));
            // The add button is enabled only for palma "last" in any case; with no palma it is
            // disabled.
            setEnableActionButton(mPalma.equalsIgnoreCase("last"));
        } else {
            setEnableActionButton(false);
        }
        WowRecyclerView.ItemClickSupport.addTo(getList())
                        .setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SubMenu categoriesMenu = menu.addSubMenu(getString(R.string.chose_cat));
        categoriesMenu.getItem()
                      .setIcon(getResources().getDrawable(R.drawable.ic_categories));
        categoriesMenu.getItem()
                      .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        for (BoardCategory category : mCategoryList) {
            // Menu item ids are the numeric category ids, so each category id must parse as an
            // int. onOptionsItemSelected turns the id back into a string, so item 7 becomes
            // category "7".
            categoriesMenu.add(CATEGORIES_GROUP_ID, Integer.parseInt(category.getCategoryId()), 0,
                               buildMenuTitle(category));
        }
        categoriesMenu.setGroupVisible(CATEGORIES_GROUP_ID, true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private CharSequence buildMenuTitle(BoardCategory category) {
        // Only the selected category's title is made bold, across its whole length.
        if (category.getCategoryId()
                    .equalsIgnoreCase(mSelectedCategoryId)) {
            Spannable spannable = new SpannableString(category.getCategoryName());
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, category.getCategoryName()
                                                                                        .length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return category.getCategoryName();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == CATEGORIES_GROUP_ID) {
            mCurrentAction = REQUEST_ACTION_DEFAULT;
            // The form takes the new category now, but mSelectedCategoryId changes only if the
            // load succeeds.
            mRequestForm.setCategory(Integer.toString(item.getItemId()));
            executeAsync(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mCurrentAction = REQUEST_ACTION_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        mCurrentAction = REQUEST_ACTION_DEFAULT;
        executeAsync(this);
    }

    @Override
    public void loadNextPage() {
        mCurrentAction = REQUEST_ACTION_LOAD_MORE;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        if (mCurrentAction == REQUEST_ACTION_DEFAULT) {
            // Example: on page 2 of 3, load more sets mPage to 3 and requests page 3. Default and
            // refresh both restart at page 1.
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == REQUEST_ACTION_REFRESH) {
            mPage = 1;
        } else {
            mPage += 1;
        }
    }

    @Override
    public BaseApiResponse runTaskBody() {
        mRequestForm.setPage(mPage);
        return new BoardRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse data) {
        // A result that arrives after the fragment is detached is dropped.
        if (!isAdded()) {
            return;
        }
        if (data != null) {
            BoardResponse boardResponse = (BoardResponse) data;
            // A response with no result list changes nothing, including the loading and refresh
            // state.
            if (boardResponse.getResult() != null) {
                mMaxPages = boardResponse.getPagesLimit();
                if (mCurrentAction == REQUEST_ACTION_DEFAULT) {
                    ((BoardAdapter) mAdapter).replaceItems(boardResponse.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == REQUEST_ACTION_LOAD_MORE) {
                    ((BoardAdapter) mAdapter).addItems(boardResponse.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == REQUEST_ACTION_REFRESH) {
                    ((BoardAdapter) mAdapter).replaceItems(boardResponse.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }
                // Confirms the category the form asked for and rebuilds the menu so the bold title
                // follows it.
                mSelectedCategoryId = mRequestForm.getCategory();
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                // With mPage 3 and mMaxPages 3, further load more is disabled.
                setLoadMoreEnable(mPage >= mMaxPages ? false : true);
                updateUI();
            }
        }
    }

    @Override
    public void onTaskFinishWithError(int errorCode, Throwable exception) {
        if (!isAdded()) {
            return;
        }
        switch (mCurrentAction) {
            case REQUEST_ACTION_LOAD_MORE:
                // Undoes the increment from onPreExecute, so a later load more asks for the same
                // page again.
                mPage--;
                setLoadMoreEnable(false);
                break;
            case REQUEST_ACTION_REFRESH:
                onRefreshComplete();
                break;
        }
        // With no items held, code 101 shows the empty view and any other code shows the error
        // view. With items held, they stay visible.
        if (mBoardData.isEmpty()) {
            if (errorCode == ERROR_CODE_NOTHING_FOUND) {
                showEmpty();
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(errorCode));
            }
            showContent();
        }
        // Resets the form to the last successfully loaded category, which undoes a failed category
        // switch.
        mRequestForm.setCategory(mSelectedCategoryId);
    }

    @Override
    public void setUserVisibility(boolean visible) {
        this.mIsVisibleForUser = visible;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        onListItemClick(position);
    }

    protected abstract void onListItemClick(int position);

    protected abstract void updateUI();

    protected void showShowCaseIfNeed() {
        // Shows the add-button showcase at most once and only while the button is enabled, because
        // the flag is stored before the showcase appears.
        if (mActionButton != null && mActionButton.isEnabled() && !getSettings().isShowCaseBoardAddShown()) {
            getSettings().setShowCaseBoardAddShown();
            getBaseActivity().showShowCase(mActionButton, "2", getString(R.string.title_board),
                                           getString(R.string.show_case_board_add_sub_title));
        }
    }

    @SaveCache
    public void saveCache() {
        CisCache.getInstance()
                .put(cacheKey, CacheDataWrapper.from(cacheKey, mBoardData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // Cached data replaces the contents of mBoardData in place; the list is created first if
        // it is null.
        if (!CisCache.getInstance()
                     .isEmpty(cacheKey)) {
            if (mBoardData == null) {
                mBoardData = new ArrayList<>();
            }
            if (!CisCache.getInstance()
                         .isEmpty(cacheKey)) {
                RTListUtil.replace(mBoardData, (List) CisCache.getInstance()
                                                       .get(cacheKey)
                                                       .to(DATA_TYPE));
            }
        }
    }
}
