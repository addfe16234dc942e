/*
 * Hosts the search screen: it starts with a MainSearchFragment built from the "query" extra and
 * pushes DetailsSearchFragment instances onto the back stack for category lists. Back pops a
 * details screen or, when none is stacked, finishes the activity. New ACTION_SEARCH intents are
 * forwarded to the fragment as a bus event when the query is long enough, and otherwise the user
 * gets a toast.
 */
package ua.com.britetro.mariupol.main.search;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.main.search.models.SearchRequestForm;

public class SearchActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        String query = getIntent().getStringExtra("query");
        return MainSearchFragment.getInstance(query);
    }

    @Override
    public void hideSearch() {
        setTitle("");
        finish();
    }

    public void showDetailsSearch(SearchRequestForm requestForm) {
        // Added to the back stack, so that returnToMainSearch and the back button pop back to the
        // main list.
        mFragHelper.addFragment(DetailsSearchFragment.getInstance(requestForm), R.id.container, true);
    }

    public void returnToMainSearch() {
        mFragHelper.pop();
    }

    @Override
    public void onBackPressed() {
        // A stacked details fragment is removed first; only an empty back stack closes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mFragHelper.pop();
        } else {
            hideSearch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Short or empty queries never reach the fragment and only show a toast.
            if (!TextUtils.isEmpty(query) && query.length() >= Const.SEARCH_MIN_STRING_LENGTH) {
                postEvent(new OnSearchQuerySubmitEvent(query));
            } else {
                showToast(getString(R.string.short_query));
            }
        }
    }
}
