/*
 * Abstract fragment that shows a paged list of board items for one palma, fetched by category
 * through FullBoardRequest. onCreate fills defaults: the cache key, an empty list, a request form
 * carrying the palma, and the category list with BoardCategory.getLast() in front. onViewCreated
 * either shows data that is already present or starts a full load. Every load sets mCurrentAction
 * and calls executeAsync. onPreExecute then moves mPage, runTaskBody sends the form with that
 * page, and onTaskFinish or onTaskFinishWithError applies the outcome by action. Subclasses supply
 * the adapter, updateUI and item-click handling.
 */
package ua.com.britetro.mariupol.board;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.board.adapter.FullBoardAdapter;
import ua.com.britetro.mariupol.board.api.BoardResponse;
import ua.com.britetro.mariupol.board.api.FullBoardRequest;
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
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.splash.models.BoardCategory;

/**
 * Fragment representing the list of {@link BoardModel} objects.
 */
public abstract class FullBoardBaseFragment extends BaseFABListFragment implements LoaderTaskCallback, ViewPagerItem, WowRecyclerView.ItemClickSupport.OnItemClickListener {

    /**
     * Gson type for ArrayList<BoardModel>, used by restoreCache to turn cached data back into a
     * typed list.
     */
    private static final Type DATA_TYPE = new TypeToken<ArrayList<BoardModel>>() {
    }.getType();
    /**
     * Tags every category sub-menu item so onOptionsItemSelected can tell category picks from
     * other menu items.
     */
    private static final int CATEGORIES_GROUP_ID = 1011101;
    /**
     * Set by Injector.inject in onCreate and null before that call.
     */
    @Inject
    @Named("BoardDataController")
    BoardDataController mBoardDataController;
    /**
     * restoreCache may fill this list; onCreate creates an empty one only if it is still null.
     */
    protected ArrayList<BoardModel> mBoardData;
    /**
     * Copied into the request form and used in the cache key; the value "last" enables the action
     * button.
     */
    @Arg("palma")
    @State("palma")
    protected String mPalma;
    /**
     * 1-based page of the last request: reset to 1 for new and refresh loads, incremented for
     * load-more, rolled back when load-more fails.
     */
    @State("page")
    protected int mPage;
    /**
     * Position 0 is treated as visible from creation.
     */
    @Arg("position")
    @State("position")
    protected int mPosition;
    /**
     * Must be set before executeAsync, because onPreExecute, onTaskFinish and
     * onTaskFinishWithError all branch on it.
     */
    @State("current_action")
    protected int mCurrentAction;
    /**
     * Pages limit from the last good response; load-more stays on while mPage < mMaxPages, e.g.
     * page 2 of 3 enables it, page 3 of 3 disables it.
     */
    @State("max_pages")
    protected int mMaxPages;
    /**
     * While a load runs, its category can differ from mSelectedCategoryId.
     */
    @State("request_form")
    protected BoardRequestForm mRequestForm;
    @State("categories")
    protected ArrayList<BoardCategory> mCategoryList;
    /**
     * Category whose data is on screen; changed only after a successful load.
     */
    @State("selected_category")
    protected String mSelectedCategoryId;
    @State("cache_key")
    protected String cacheKey;
    /**
     * Held only while the host activity implements BoardFragmentInteraction, and cleared on
     * detach.
     */
    protected BoardFragmentInteraction mListener;
    /**
     * Gates error alerts here and teaser banner handling in FullBoardFragment.
     */
    protected boolean mIsVisibleForUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection must come before the controller null check below.
        Injector.inject(this);
        if (cacheKey == null) {
            // The key is the simple name of BoardBaseFragment followed by the palma, e.g. palma
            // "last" gives that name plus "last"; a null palma is formatted as the text "null".
            cacheKey = String.format("%s%s", BoardBaseFragment.class.getSimpleName(), mPalma);
        }
        if (mBoardData == null) {
            mBoardData = new ArrayList<>();
        }
        if (mRequestForm == null) {
            mRequestForm = new BoardRequestForm();
            mRequestForm.setPalma(mPalma);
        }
        // Only the first page counts as visible from the start; others wait for setUserVisibility.
        if (mPosition == 0) {
            setUserVisibility(true);
        }
        if (mCategoryList == null && mBoardDataController != null) {
            mCategoryList = new ArrayList<>();
            mCategoryList.addAll(mBoardDataController.findAllBoardCategories());
            // The getLast() entry goes to index 0, ahead of the stored categories.
            mCategoryList.add(0, BoardCategory.getLast());
        }
        // With no saved choice, the first entry, the getLast() one, becomes the selection.
        if (TextUtils.isEmpty(mSelectedCategoryId)) {
            mSelectedCategoryId = mCategoryList.get(0).getCategoryId();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BoardFragmentInteraction) {
            mListener = (BoardFragmentInteraction) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableToolbar(true, true);
        // Align the form with the shown category before any load starts from this view.
        mRequestForm.setCategory(mSelectedCategoryId);
        // Data already present, from saved state or the cache, is shown without a request;
        // otherwise a full load starts behind the loading view.
        if (mBoardData != null && !mBoardData.isEmpty()) {
            setLoadMoreEnable(mPage < mMaxPages);
            updateUI();
        } else {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            executeAsync(this);
        }
        // Any non-empty palma gets the add icon, but only "last", ignoring case, enables the
        // button.
        if (!TextUtils.isEmpty(mPalma)) {
            setButtonIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_white));
            if (mPalma.equalsIgnoreCase("last")) {
                setEnableActionButton(true);
            } else {
                setEnableActionButton(false);
            }
        } else {
            setEnableActionButton(false);
        }

        WowRecyclerView.ItemClickSupport.addTo(getList())
                .setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_item, menu);
        SubMenu subMenu = menu.addSubMenu(getString(R.string.chose_cat));
        subMenu.getItem().setIcon(getResources().getDrawable(R.drawable.ic_categories));
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Each category becomes an item whose id is its category id parsed as an int, so a
        // non-numeric id makes parseInt throw NumberFormatException.
        for (BoardCategory category : mCategoryList) {
            subMenu.add(CATEGORIES_GROUP_ID, Integer.parseInt(category.getCategoryId()), 0, buildMenuTitle(category));
        }
        subMenu.setGroupVisible(CATEGORIES_GROUP_ID, true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        UIController.colorizeToolbarActions(mToolbar, R.color.black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.news_search) {
            mListener.onStartBoardSearch();
        }
        // A pick only changes the form; mSelectedCategoryId and the bold mark follow in
        // onTaskFinish, and a failed load reverts the form.
        if (item.getGroupId() == CATEGORIES_GROUP_ID) {
            mCurrentAction = Const.ACTION_LOAD_NEW;
            mRequestForm.setCategory(Integer.toString(item.getItemId()));
            executeAsync(this);
        }
        return super.onOptionsItemSelected(item);
    }

    private CharSequence buildMenuTitle(BoardCategory category) {
        // The selected category, compared ignoring case, gets a bold span over its whole name.
        if (category.getCategoryId().equalsIgnoreCase(mSelectedCategoryId)) {
            Spannable spannable = new SpannableString(category.getCategoryName());
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, category.getCategoryName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        return category.getCategoryName();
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

    /**
     * Load-more; onPreExecute advances mPage before the request is built.
     */
    @Override
    public void loadNextPage() {
        mCurrentAction = Const.ACTION_LOAD_MORE;
        executeAsync(this);
    }

    @Override
    public void onPreExecute() {
        // mCurrentAction picks the load mode. ACTION_LOAD_NEW is a full reload from page 1 behind
        // the loading view. ACTION_LOAD_REFRESH is a pull-to-refresh from page 1 with no loading
        // view. Any other value fetches the next page.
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
        // Reads mPage after onPreExecute has set it for this action.
        mRequestForm.setPage(mPage);
        final FullBoardRequest request = new FullBoardRequest(mRequestForm);
        return request.executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        // The response can arrive after the fragment is removed; in that case no UI is touched.
        if (!isAdded()) {
            return;
        }

        // A null response or a null result changes nothing, not even the selected category.
        if (response != null) {
            BoardResponse boardResponse = (BoardResponse) response;
            if (boardResponse.getResult() != null) {
                mMaxPages = boardResponse.getPagesLimit();

                // New and refresh loads replace the items and scroll to the top; load-more appends
                // and hides its footer.
                if (mCurrentAction == Const.ACTION_LOAD_NEW) {
                    ((FullBoardAdapter) mAdapter).replaceItems(boardResponse.getResult());
                    getList().scrollToPosition(0);
                } else if (mCurrentAction == Const.ACTION_LOAD_MORE) {
                    ((FullBoardAdapter) mAdapter).addItems(boardResponse.getResult());
                    hideLoadMore();
                } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
                    ((FullBoardAdapter) mAdapter).replaceItems(boardResponse.getResult());
                    getList().scrollToPosition(0);
                    onRefreshComplete();
                }
                // Commit the category only now that its data is shown.
                mSelectedCategoryId = mRequestForm.getCategory();
                if (getActivity() != null) {
                    // Rebuilds the menu so the bold title moves to the new category.
                    getActivity().invalidateOptionsMenu();
                }
                setLoadMoreEnable(mPage < mMaxPages);
                updateUI();
            }
        }
    }


    @Override
    public void onTaskFinishWithError(int errorCode, Throwable error) {
        if (!isAdded()) {
            return;
        }

        // A failed load-more undoes its increment (page 3 fails, so mPage goes back to 2) and
        // turns load-more off; a failed refresh stops the refresh spinner.
        switch (mCurrentAction) {
            case Const.ACTION_LOAD_MORE:
                mPage--;
                setLoadMoreEnable(false);
                break;
            case Const.ACTION_LOAD_REFRESH:
                onRefreshComplete();
                break;
            default:
                break;
        }

        // EMPTY_DATA_ERROR shows the empty view; other codes show an error view, but only when
        // nothing is loaded yet.
        if (mBoardData.isEmpty()) {
            // EMPTY_DATA_ERROR shows the empty view. Other codes show an error message, but only
            // when nothing is loaded yet.
            if (errorCode == BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR) {
                showEmpty();
            } else {
                showError(getErrorMessage(errorCode));
            }
        } else {
            // With data already shown, the list stays visible and an alert appears only when the
            // page is visible.
            if (mIsVisibleForUser) {
                showAlert(getErrorMessage(errorCode));
            }
            showContent();
        }
        // Revert the form to the shown category so later page requests match the list on screen.
        mRequestForm.setCategory(mSelectedCategoryId);
    }

    @Override
    public void setUserVisibility(boolean isVisibleForUser) {
        mIsVisibleForUser = isVisibleForUser;
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        onListItemClick(position);
    }

    protected abstract void onListItemClick(int position);

    protected abstract void updateUI();

    /**
     * Shown at most once: the setting is marked before showing, and only while the action button
     * exists and is enabled.
     */
    protected void showShowCaseIfNeed() {
        if (mActionButton != null && mActionButton.isEnabled()) {
            if (!getSettings().isShowCaseBoardAddShown()) {
                getSettings().setShowCaseBoardAddShown();
                getBaseActivity().showShowCase(mActionButton, "2", getString(R.string.title_board),
                        getString(R.string.show_case_board_add_sub_title));
            }
        }
    }

    @SaveCache
    public void saveCache() {
        // Stores mBoardData under cacheKey, so entries are shared by fragments with the same
        // palma.
        CisCache.getInstance().put(cacheKey, CacheDataWrapper.from(cacheKey, mBoardData));
    }

    @Override
    @RestoreCache
    public void restoreCache() {
        // Nothing is done on a cache miss, so existing data stays.
        if (!CisCache.getInstance().isEmpty(cacheKey)) {
            if (mBoardData == null) {
                mBoardData = new ArrayList<>();
            }
            if (!CisCache.getInstance().isEmpty(cacheKey)) {
                // Fills the existing list instead of assigning a new one, so any adapter holding
                // this list sees the restored items.
                RTListUtil.replace(mBoardData, (List) CisCache.getInstance().get(cacheKey).to(DATA_TYPE));
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once detached.
        mListener = null;
    }

    /**
     * Callbacks the host activity must implement to receive search, item and add-button events;
     * otherwise mListener stays null.
     */
    public interface BoardFragmentInteraction {
        void onStartBoardSearch();

        void onBoardItemClick(BoardModel boardModel);

        void onBoardActionButtonClick();
    }

}
