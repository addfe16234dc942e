/*
 * Provides a base search screen with two parts: a toolbar SearchView and a container that switches
 * between content, loading, empty and error views. A submitted query that is long enough is stored
 * in mQuery and passed to the subclass's onQuerySubmit. onCreateView builds the four state views,
 * restores the last shown state from the saved bundle, and wires up a paging list and a
 * pull-to-refresh layout. onViewCreated then attaches the retry click, so it depends on
 * onCreateView having run. Paging is gated by mShouldLoad, which the list reads through
 * shouldLoad. Collapsing the search action posts an OnHideSearchEvent.
 */
package ua.com.britetro.mariupol.base;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.events.OnHideSearchEvent;
import ua.com.britetro.mariupol.framework.fourstatelayout.FourStateLayout;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.InjectContent;
import ua.com.britetro.mariupol.framework.injector.InjectLayout;
import ua.com.britetro.mariupol.framework.injector.State;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.framework.widgets.swiperefreshlayout.SwipeRefreshLayout;

@InjectContent(R.layout.fragment_base_list)
@InjectLayout(R.layout.fragment_base_search)
public abstract class BaseSearchFragment extends BaseFragment implements FourStateLayout.OnRetryClickListener, WowRecyclerView.Pager,
        SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {
    /**
     * Bundle key for the index of the state being shown. onSaveInstanceState writes it and
     * onCreateView reads it back.
     */
    private static final String STATE_TAG = "current_state";
    /**
     * Null until onCreateView runs, so the show and hide helpers must not be called before that.
     */
    protected FourStateLayout mainView;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    protected WowRecyclerView mList;
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout mRefreshLayout;
    protected TextView mEmptyTitle;
    protected TextView mErrorTitle;
    private Button mRetryButton;
    private SearchView mSearchView;
    /**
     * Holds the last accepted query under the name "query", both as an argument and as saved
     * state. onCreateOptionsMenu uses it to prefill the search field.
     */
    @Arg("query")
    @State("query")
    protected String mQuery;
    /**
     * Returned by shouldLoad. It is false until a subclass calls setLoadMoreEnable(true), so the
     * list asks for no more pages before then.
     */
    protected boolean mShouldLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns no view, none of the setup below is done and null is passed
        // on.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) return null;
        mainView = (FourStateLayout) ButterKnife.findById(v, R.id.four_state);
        initToolbar(toolbar);
        // The state views are inflated with no parent, so initFourStates is what places them in
        // the container.
        View emptyView = inflater.inflate(R.layout.layout_empty_search, null);
        View errorView = inflater.inflate(R.layout.layout_error, null);
        View loadingView = inflater.inflate(R.layout.layout_loading, null);
        mRetryButton = (Button) ButterKnife.findById(errorView, R.id.btn_try_again);
        mEmptyTitle = (TextView) ButterKnife.findById(emptyView, R.id.empty_title);
        mErrorTitle = (TextView) ButterKnife.findById(errorView, R.id.error_title);
        // Runs before initFourStates, so the restored state is in place when the four views are
        // installed.
        if (savedInstanceState != null) mainView.initDefaultState(savedInstanceState.getInt(STATE_TAG));
        mainView.initFourStates(getContentView(inflater), loadingView, emptyView, errorView);
        // Looked up after initFourStates because the list and the refresh layout live inside the
        // content view that getContentView supplied.
        mList = (WowRecyclerView) ButterKnife.findById(mainView, R.id.list);
        initList();
        mRefreshLayout = (SwipeRefreshLayout) ButterKnife.findById(mainView, R.id.swipe_refresh_layout);
        // Four colours alternating between the main and dark green, used by the refresh spinner.
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark),
                getResources().getColor(R.color.material_green_main),
                getResources().getColor(R.color.material_green_main_dark));
        mRefreshLayout.setOnRefreshListener(this);
        // consume touches so they don't reach the views underneath
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks every touch on the root view as handled.
                return true;
            }
        });
        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Recolours the toolbar action icons black each time the menu is prepared.
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Other components learn that search was closed through this event. Returning true lets
        // the collapse go ahead.
        postEvent(new OnHideSearchEvent());
        return true;
    }

    protected void initList() {
        // A vertical list with item change animations turned off. Paging questions go to this
        // fragment through setPager and shouldLoad.
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mList.setItemAnimator(null);
        mList.setPager(this);
        mList.setProgressView(R.layout.load_more_layout);
        mList.setThreshold(1);
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Called before setAdapter because RecyclerView.Adapter rejects this change once it has
        // registered observers. The adapter must return a unique getItemId for each item.
        mAdapter.setHasStableIds(true);
        mList.setAdapter(mAdapter);
    }

    protected WowRecyclerView getList() {
        return mList;
    }

    protected void setLoadMoreEnable(boolean enable) {
        mShouldLoad = enable;
        // Disabling paging also clears the list's load-more indicator so it does not stay visible.
        if (!enable) hideLoadMore();
    }

    protected void hideLoadMore() {
        // Uses the list's own refreshing flag, which is separate from the pull-to-refresh spinner
        // in mRefreshLayout.
        mList.setRefreshing(false);
    }

    protected void showLoadMore() {
        mList.setRefreshing(true);
    }

    protected void onRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    protected void onRefreshStart() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public boolean shouldLoad() {
        return mShouldLoad;
    }

    // ==========================================================================
    // ==== Helper methods
    // ==========================================================================

    /**
     * Obtain the content of this Fragment. This method is called in
     * {@link #onCreateView(android.view.LayoutInflater, ViewGroup, Bundle)}
     */
    protected View getContentView(LayoutInflater inflater) {
        // Inflates the layout id that mInjector.injectContent reports for this instance, with no
        // parent. An override must still supply R.id.list and R.id.swipe_refresh_layout, because
        // onCreateView looks both up and calls methods on them.
        return inflater.inflate(mInjector.injectContent(this), null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRetryButton is assigned in onCreateView, so this depends on that method having
        // finished.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
    }

    protected Button getRetryButton() {
        return mRetryButton;
    }

    /**
     * Show a loading view
     */
    protected void showLoading() {
        mainView.showLoading();
    }

    /**
     * Show a empty view
     */
    protected void showEmpty() {
        mainView.showEmpty();
    }

    /**
     * Show a error view
     */
    protected void showError(String error) {
        // The text is set before switching, so the error view appears with the new message.
        mErrorTitle.setText(error);
        mainView.showError();
    }

    protected void hideErrorButton() {
        // GONE also removes the button's space. Nothing in this class makes it visible again.
        mRetryButton.setVisibility(View.GONE);
    }

    protected void showEmpty(CharSequence title) {
        mEmptyTitle.setText(title);
        showEmpty();
    }

    /**
     * Show a content view
     */
    protected void showContent() {
        mainView.showContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateView show the same state (content, loading, empty or error) after
        // recreation.
        outState.putInt(STATE_TAG, mainView.getCurrentState());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the search view is never
        // created.
        setHasOptionsMenu(true);
    }

    protected void showStartSearchTitle() {
        showEmpty(getString(R.string.start_search));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so only the search menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        mSearchView.setQueryHint(getString(R.string.search));
        mSearchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        // Expands the search field as soon as the menu is built. The stored query is then filled
        // in without submitting it.
        MenuItemCompat.expandActionView(searchItem);
        if (!TextUtils.isEmpty(mQuery)) mSearchView.setQuery(mQuery, false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void setQuery(String query) {
        // mSearchView is only set in onCreateOptionsMenu, so call this after the menu exists. The
        // false argument fills the text without submitting.
        mSearchView.setQuery(query, false);
        mQuery = query;
    }

    protected abstract void onQuerySubmit(String query);

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query, or one shorter than Const.SEARCH_MIN_STRING_LENGTH characters, only
        // shows a toast, and mQuery keeps its previous value.
        if (TextUtils.isEmpty(query) || query.length() < Const.SEARCH_MIN_STRING_LENGTH) {
            showToast(getString(R.string.short_query));
        } else {
            hideKeyboard();
            mQuery = query;
            onQuerySubmit(query);
        }
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone triggers nothing; a search happens only on submit.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard when the fragment is destroyed.
        hideKeyboard();
    }
}
