/*
 * Shows every result of one search category page by page, driven by a SearchRequestForm handed in
 * through the fragment arguments. It reuses the loading, merging and error handling of
 * MainSearchFragment and overrides three steps: runTaskBody sends the form instead of the bare
 * query, extractData trims the result, and onTaskFinish turns load-more on only while the form
 * reports another page. loadNextPage and onRefresh change the page held in the form before each
 * request. Back navigation and collapsing the search view pop this fragment through
 * SearchActivity.
 */
package ua.com.britetro.mariupol.main.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.main.search.api.SearchRequest;
import ua.com.britetro.mariupol.main.search.models.ISearchable;
import ua.com.britetro.mariupol.main.search.models.SearchRequestForm;

public class DetailsSearchFragment extends MainSearchFragment {

    private static final String KEY_ARGS = "args";

    /**
     * Read back from the "args" bundle entry written by getInstance; the page changes made by
     * loadNextPage and onRefresh live in this object, so it also carries the current page.
     */
    @Arg(KEY_ARGS) private SearchRequestForm mRequestForm;

    public static DetailsSearchFragment getInstance(SearchRequestForm requestForm) {
        DetailsSearchFragment fragment = new DetailsSearchFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ARGS, requestForm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is switched on before the first page arrives and then set from hasNextPage in
        // onTaskFinish.
        setLoadMoreEnable(true);
        toolbar.setTitle(getNameOfType(mRequestForm.getType()));
        showLoading();
        // ACTION_LOAD_NEW - first load, ACTION_LOAD_MORE - load more,
        // ACTION_LOAD_REFRESH - pull to refresh
        mCurrentAction = Const.ACTION_LOAD_NEW;
        // The base callbacks run here, but runTaskBody below sends the form, so the first request
        // uses the form's starting page.
        executeAsync(DetailsSearchFragment.this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The details screen shows no options menu.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null && getActivity() instanceof SearchActivity) {
                // The toolbar menu is cleared before popping back to the main search screen.
                toolbar.getMenu().clear();
                ((SearchActivity) getActivity()).returnToMainSearch();
            }
            // Home is consumed even when the host is not a SearchActivity, so nothing else handles
            // it.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void loadNextPage() {
        // Advance the page only when more exist, then append the results (ACTION_LOAD_MORE).
        if (mRequestForm.hasNextPage()) {
            mRequestForm.nextPage();
            mCurrentAction = Const.ACTION_LOAD_MORE;
            executeAsync(DetailsSearchFragment.this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 and replaces the list (ACTION_LOAD_REFRESH).
        mRequestForm.setPage(SearchRequestForm.MIN_PAGE);
        mCurrentAction = Const.ACTION_LOAD_REFRESH;
        executeAsync(DetailsSearchFragment.this);
    }

    @Override
    public void onRetryClick() {
        // The base retry runs ACTION_LOAD_NEW through this object's runTaskBody, so it repeats the
        // request for the form's current page.
        super.onRetryClick();
    }

    @Override
    public BaseApiResponse runTaskBody() {
        return new SearchRequest(mRequestForm).executeRequest();
    }

    @Override
    public void onTaskFinish(BaseApiResponse response) {
        super.onTaskFinish(response);
        // Runs after the base has merged the results, so the last page leaves load-more disabled.
        setLoadMoreEnable(mRequestForm.hasNextPage());
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (getActivity() != null && getActivity() instanceof SearchActivity) {
            toolbar.getMenu().clear();
            ((SearchActivity) getActivity()).returnToMainSearch();
        }
        return true;
    }

    @Override
    protected ArrayList<ISearchable> extractData(BaseApiResponse response) {
        ArrayList<ISearchable> data = super.extractData(response);
        if (data != null) {
            // Drops the first and last entries of the base extraction; five entries become the
            // middle three.
            data.remove(0);
            data.remove(data.size() - 1);
        }
        return data;
    }
}
