/*
 * Runs paged searches limited to one SearchableType and feeds the results into the list that
 * MainSearchFragment manages. The type comes from the fragment arguments, and the
 * SearchRequestForm built in onViewCreated holds the query, page and item count. Typing, a submit
 * or an OnSearchQuerySubmitEvent resets the form and starts a load. runTaskBody sends a
 * SearchRequest built from the form. onTaskFinish stores this category's total, and hasNextPage
 * then uses it to decide whether load-more stays enabled.
 */
package ua.com.britetro.mariupol.main.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.main.search.api.SearchRequest;
import ua.com.britetro.mariupol.main.search.api.SearchResponse;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.More;
import ua.com.britetro.mariupol.main.search.models.SearchRequestForm;
import ua.com.britetro.mariupol.main.search.models.SearchableType;

public class UniversalSearchFragment extends MainSearchFragment {

    private SearchRequestForm mRequestForm;
    @Arg(UniversalSearchActivity.KEY_SEARCHABLE_TYPE)
    private SearchableType searchableType;

    public static UniversalSearchFragment getInstance(SearchableType searchableType) {
        UniversalSearchFragment fragment = new UniversalSearchFragment();
        Bundle arguments = new Bundle();
        // The key is the one the @Arg field names, so the type passed here is read back into
        // searchableType.
        arguments.putSerializable(UniversalSearchActivity.KEY_SEARCHABLE_TYPE, searchableType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLoadMoreEnable(true);
        // The form is built only here, so the loading and query methods below use it only after
        // the view exists.
        mRequestForm = new SearchRequestForm(searchableType);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        //Collapsing the search view closes the whole screen
        if (getActivity() != null) {
            getActivity().setTitle("");
            toolbar.getMenu().clear();
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void loadNextPage() {
        // The page advances only while the form reports another page, so scrolling past the last
        // page starts no request.
        if (mRequestForm.hasNextPage()) {
            mRequestForm.nextPage();
            // ACTION_LOAD_MORE marks a next-page load here, and onRefresh uses ACTION_LOAD_REFRESH
            // for a refresh.
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from MIN_PAGE and keeps the current query and item count.
        mRequestForm.setPage(SearchRequestForm.MIN_PAGE);
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(this);
    }

    @Override
    public void onRetryClick() {
        super.onRetryClick();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A query counts as new only if it reaches the minimum length and differs from mQuery
        // ignoring case. The form is then reset to MIN_PAGE with a count of 0. The pending
        // deferredLoading is removed and posted again after DELAY_BEFORE_SEARCH, so only the last
        // change in a quick run of keystrokes starts a search.
        if (newText != null && newText.length() >= Const.SEARCH_MIN_STRING_LENGTH && !newText.equalsIgnoreCase(mQuery)) {
            mQuery = newText;
            mRequestForm.setQuery(mQuery);
            mRequestForm.setItemsCount(0);
            mRequestForm.setPage(SearchRequestForm.MIN_PAGE);
            HANDLER.removeCallbacks(deferredLoading);
            HANDLER.postDelayed(deferredLoading, Const.DELAY_BEFORE_SEARCH);
        }
        return super.onQueryTextChange(newText);
    }

    @Override
    protected void onQuerySubmit(String query) {
        // Count and page are reset before the base class handles the submission, so the request
        // starts from the first page.
        mRequestForm.setQuery(query);
        mRequestForm.setItemsCount(0);
        mRequestForm.setPage(SearchRequestForm.MIN_PAGE);
        super.onQuerySubmit(query);
    }

    @Override
    public BaseApiResponse runTaskBody() {
        SearchRequest request = new SearchRequest(mRequestForm);
        return request.executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        super.onTaskFinish(response);
        SearchResponse data = (SearchResponse) response;
        // The response's count for this fragment's category becomes the form's item count, and
        // hasNextPage uses that count to switch load-more on or off.
        mRequestForm.setItemsCount(data.getCountForCategory(searchableType));
        setLoadMoreEnable(mRequestForm.hasNextPage());
    }

    @Override
    @Subscribe
    public void onSearchQuerySubmit(OnSearchQuerySubmitEvent event) {
        // An event that arrives while the fragment is not added is dropped.
        if (!isAdded()) {
            return;
        }
        // The query is put into the search field first and then submitted the same way as a typed
        // query.
        setQuery(event.getQuery());
        onQuerySubmit(event.getQuery());
    }

    @Override
    protected ArrayList<ISearchable> extractData(BaseApiResponse response) {
        // Index 0 is always removed as the header, and the last entry is removed only if it is a
        // More. For example, [Header, a, b, More] becomes [a, b]. A null result is returned
        // unchanged.
        ArrayList<ISearchable> result = super.extractData(response);
        if (result != null) {
            if (!result.isEmpty()) {
                result.remove(0); //remove header
            }
            if (!result.isEmpty() && result.get(result.size() - 1) instanceof More) { //remove 'More' item if exist
                result.remove(result.size() - 1);
            }
        }
        return result;
    }
}
