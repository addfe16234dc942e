/*
 * Shows a paged list of News for one palma value in a RecyclerView that becomes a multi-column
 * grid on tablets. getInstance picks a concrete subclass from the palma argument, and onCreate
 * injects the data controller and builds a request form. Loads run through executeAsync(this),
 * where the mCurrentAction set by loadNextPage, onRefresh or onRetryClick decides in onPreExecute
 * whether mPage resets to 1 or advances. loadFromDataBase runs mDataBaseCallback instead, which
 * reads all stored news for the palma, copies it into mData and the adapter, then calls the
 * subclass's updateUI. A floating button scrolls back to the top and appears only while scrolling
 * upward with the first visible position at 2 or later.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import eu.livotov.labs.android.robotools.hardware.RTDevice;
import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.common.BannerSectionTypes;
import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.ViewPagerItem;
import ua.com.britetro.mariupol.data.NewsDataController;
import ua.com.britetro.mariupol.framework.async.DataBaseLoaderCallback;
import ua.com.britetro.mariupol.framework.async.DataBaseResultWrapper;
import ua.com.britetro.mariupol.framework.async.LoaderTaskCallback;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.ScreenParams;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.news.adapter.NewsMultiAdapter;
import ua.com.britetro.mariupol.news.adapter.NewsSimpleAdapter;
import ua.com.britetro.mariupol.news.event.OnExpandAppBarEvent;
import ua.com.britetro.mariupol.news.models.News;
import ua.com.britetro.mariupol.news.models.NewsRequestForm;
import ua.com.britetro.mariupol.utils.ui.SpacesItemDecoration;

public abstract class NewsFragment extends BaseFABListFragment implements ViewPagerItem, LoaderTaskCallback,
        WowRecyclerView.ItemClickSupport.OnItemClickListener {
    /**
     * Set to 1 for a new load or refresh and incremented before each load-more in onPreExecute.
     */
    @State("page")
    protected int mPage;
    @State("max_pages")
    protected int mMaxPages;
    /**
     * Written by setUserVisibility; changeTabletConfiguration posts OnExpandAppBarEvent only when
     * this is true.
     */
    @State("is_visible")
    protected boolean mIsVisibleForUser = false;
    /**
     * Chooses the subclass in getInstance and is passed to the request form and to findAllNews.
     */
    @Arg("palma")
    @State("palma")
    protected String mPalma;
    @Arg("position")
    @State("position")
    protected int mPosition;
    // ACTION_LOAD_NEW - first load, ACTION_LOAD_MORE - next page, ACTION_LOAD_REFRESH - refresh
    @State("current_action")
    protected int mCurrentAction;
    /**
     * Saved with the state and created in onCreate only when null, so a restored form keeps its
     * values.
     */
    @State("request_form")
    protected NewsRequestForm requestForm;
    /**
     * First visible position captured before a tablet column change and scrolled back to
     * afterwards.
     */
    @State("scroll_position")
    private int scrollPosition;
    /**
     * Grid span count from R.integer.news_columns; stays 0 unless the tablet list path has run.
     */
    private int columns;
    /**
     * Same list object the adapter receives through replaceItemsWithoutBanners; database results
     * are copied into it rather than replacing it.
     */
    protected ArrayList<News> mData;
    /**
     * Set only when the host activity implements OnNewsFragmentListener, and cleared again in
     * onDetach.
     */
    protected OnNewsFragmentListener mListener;
    @Inject
    @Named("NewsDataController")
    NewsDataController mNewsDataController;
    private SpacesItemDecoration spacesItemDecoration;

    /**
     * The match ignores case, so "Favorites" gives NewsFavoriteFragment and any other value gives
     * NewsPalmaFragment; palma must be non-null because equalsIgnoreCase is called on it.
     */
    public static NewsFragment getInstance(String palma, int position, boolean isVisibleForUser) {
        Bundle arguments = new Bundle();
        arguments.putString("palma", palma);
        arguments.putInt("position", position);
        NewsFragment fragment;
        if (palma.equalsIgnoreCase("last")) {
            fragment = new NewsLastFragment();
        } else if (palma.equalsIgnoreCase("favorites")) {
            fragment = new NewsFavoriteFragment();
        } else {
            fragment = new NewsPalmaFragment();
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mNewsDataController, which the database callback needs before any loadFromDataBase
        // call.
        Injector.inject(this);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (requestForm == null) {
            requestForm = new NewsRequestForm();
            requestForm.setPalma(this.mPalma);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other activity mListener stays null and item clicks are dropped.
        if (activity instanceof OnNewsFragmentListener) {
            this.mListener = (OnNewsFragmentListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustLayoutPadding();
        configActionButton();
        // The button starts hidden; only the scroll listener below shows it.
        mActionButton.hide();
    }

    private void adjustLayoutPadding() {
        mEmptyTitle.setPadding(0, 0, 0, mActivity.getActionBarHeight() * 2);
        int screenHeight = ScreenParams.getScreenHeight(getActivity());
        // For example, a 1920 px screen with a 168 px action bar gives 1920 - 336 = 1584 px for
        // the loading and error layouts.
        int actionBarContentHeight = screenHeight - mActivity.getActionBarHeight() * 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, actionBarContentHeight);
        mLoadingLayout.setLayoutParams(layoutParams);
        mErrorLayout.setLayoutParams(layoutParams);
    }

    private void configActionButton() {
        if (mActionButton == null) {
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mActionButton.getLayoutParams();
        // Removing the behavior leaves the button's position and visibility to the margins and
        // scroll listener set here.
        layoutParams.setBehavior(null);
        if (isMarshmallow()) {
            // Both branches use a bottom margin of two action bar heights plus 18; only the
            // Marshmallow branch adds a right margin.
            layoutParams.setMargins(0, 0, (int) RTDevice.px2dp(getActivity(), 12), mActivity.getActionBarHeight() * 2 + 18);
        } else {
            layoutParams.setMargins(0, 0, 0, mActivity.getActionBarHeight() * 2 + 18);
        }
        setButtonIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_up));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, first visible 5 with dy -20 shows the button, while any downward or
                // zero dy, or a first visible position of 0 or 1, hides it.
                if (mList.getLayoutManager().findFirstVisibleItemPosition() > 1 && dy < 0) {
                    mActionButton.show();
                } else {
                    mActionButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new drag hides the button even deep in the list, until the next upward scroll
                // shows it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mActionButton.hide();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void setUserVisibility(boolean isVisibleForUser) {
        this.mIsVisibleForUser = isVisibleForUser;
        // Asks the activity to rebuild its options menu after the visibility flag changes.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void loadNextPage() {
        // The page counter is advanced in onPreExecute. This check only allows loads while mPage
        // is below mMaxPages; at the last page load-more is turned off.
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

    protected void loadFromDataBase() {
        executeAsync(mDataBaseCallback);
    }

    /**
     * Only the two news adapter types are updated; a null or other adapter is left as it is.
     */
    private void replaceAdapterData() {
        if (mAdapter != null) {
            if (mAdapter instanceof NewsMultiAdapter) {
                ((NewsMultiAdapter) mAdapter).replaceItemsWithoutBanners(mData);
            } else if (mAdapter instanceof NewsSimpleAdapter) {
                ((NewsSimpleAdapter) mAdapter).replaceItemsWithoutBanners(mData);
            }
        }
    }

    @Override
    public void onPreExecute() {
        // LOAD_NEW and LOAD_REFRESH both restart at page 1, but only LOAD_NEW shows the loading
        // view; any other action, including LOAD_MORE, advances the page, so 3 becomes 4.
        if (mCurrentAction == Const.ACTION_LOAD_NEW) {
            mPage = 1;
            showLoading();
        } else if (mCurrentAction == Const.ACTION_LOAD_REFRESH) {
            mPage = 1;
        } else {
            mPage++;
        }
    }

    /**
     * Called after database results reach mData and after a tablet column change.
     */
    protected abstract void updateUI();

    /**
     * Reads the whole stored list for mPalma in one step instead of paging.
     */
    private DataBaseLoaderCallback mDataBaseCallback = new DataBaseLoaderCallback() {

        @Override
        public void onPreExecute() {
            showLoading();
        }

        @Override
        public DataBaseResultWrapper runTaskBody() {
            NewsResultWrapper resultWrapper = new NewsResultWrapper();
            try {
                List<News> entries = (List) mNewsDataController.findAllNews(mPalma);
                resultWrapper.setResult(entries);
                resultWrapper.setComplete(true);
            } catch (Throwable e) {
                resultWrapper.setComplete(false);
            }
            return resultWrapper;
        }

        @Override
        public void onTaskFinish(DataBaseResultWrapper result) {
            if (mData != null) {
                List<News> result1 = ((NewsResultWrapper) result).getResult();
                // mData itself is passed, so its contents are replaced in place and the adapter is
                // then refreshed from that same list.
                RTListUtil.replace(mData, result1);
                replaceAdapterData();
                updateUI();
            }
        }

        @Override
        public void onTaskFinishWithError() {
            showError(getString(R.string.internal_error));
        }
    };

    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        // A click reaches the listener only when RTListUtil.isSafePosition accepts the position
        // for mData and an activity is attached.
        if (RTListUtil.isSafePosition(mData, position) && mListener != null) {
            mListener.onNewsItemClick(mData.get(position));
        }
    }

    @Override
    protected void initList() {
        // Tablets get the grid from initTabletList; other devices keep the parent's list setup.
        if (this.isTablet()) {
            initTabletList();
        } else {
            super.initList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isTablet()) {
            return;
        }
        changeTabletConfiguration();
    }

    /**
     * The first visible position is read before headers are removed and the adapter is rebuilt, so
     * the scroll can be restored afterwards; the cast relies on initTabletList having installed a
     * GridLayoutManager.
     */
    protected void changeTabletConfiguration() {
        if (isTablet()) {
            columns = getResources().getInteger(R.integer.news_columns);
            scrollPosition = mList.getLayoutManager().findFirstVisibleItemPosition();
            for (View item : mList.getHeadersView()) {
                mList.getLayoutManager().removeView(item);
            }
            mList.removeAllHeadersView();
            invalidateAdapter();

            ((GridLayoutManager) mList.getLayoutManager()).setSpanCount(columns);
            updateUI();
            mList.scrollToPosition(scrollPosition);
            // Only the page the user sees asks for the app bar to expand.
            if (mIsVisibleForUser) {
                postEvent(new OnExpandAppBarEvent());
            }
        }
    }

    private void invalidateAdapter() {
        if (mAdapter instanceof NewsMultiAdapter) {
            ((NewsMultiAdapter) mAdapter).invalidate(columns);
        } else if (mAdapter instanceof NewsSimpleAdapter) {
            ((NewsSimpleAdapter) mAdapter).invalidate(columns);
        }
    }

    private void initTabletList() {
        columns = getResources().getInteger(R.integer.news_columns);
        final GridLayoutManager layoutManager = getTabletLayoutManager();
        // The decoration is added once, so running initTabletList again does not stack extra
        // spacing.
        if (spacesItemDecoration == null) {
            spacesItemDecoration = new SpacesItemDecoration((int) eu.livotov.labs.android.robotools.hardware.RTDevice.px2dp(getActivity(), 4));
            mList.addItemDecoration(spacesItemDecoration);
        }
        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setHasFixedSize(true);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
        // Routes taps on list items to onItemClicked.
        WowRecyclerView.ItemClickSupport.addTo(mList).setOnItemClickListener(this);
    }

    private GridLayoutManager getTabletLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (BannerDataProvider.hasNativeBanners(BannerSectionTypes.NEWS_TABLET)) {
                    if (position == 0) {
                        return 1;
                    }
                }

                if (mList.isHeaderView(position)) {
                    return 1;
                }
                if (mList.isRefreshingView(position)) {
                    return columns;
                }
                if (columns > 2) {
                    int itemPosition = position;
                    // The headers count is subtracted only when a header view exists.
                    if (mList.getHeaderView() != null) {
                        itemPosition -= mList.getHeadersView().size();
                    }
                    // items of view type 1 take two columns
                    if (itemPosition != 0 && mAdapter.getItemCount() > itemPosition) {
                        if (mAdapter.getItemViewType(itemPosition) == 1) {
                            return 2;
                        }
                    }
                    return 1;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected void onActionClick(View view) {
        if (mList != null) {
            // The floating button's action returns the list to its first item.
            mList.smoothScrollToPosition(0);
        }
    }

    public interface OnNewsFragmentListener {
        void onNewsItemClick(News item);
    }

    /**
     * Carries the stored news list from runTaskBody to onTaskFinish.
     */
    private class NewsResultWrapper extends DataBaseResultWrapper {
        private List<News> result;

        public List<News> getResult() {
            return result;
        }

        public void setResult(List<News> result) {
            this.result = result;
        }
    }
}
