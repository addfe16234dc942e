/*
 * Single-fragment screen that shows NewsSearchFragment, seeded with the intent's "query" extra.
 * Later search intents delivered to the running activity are length-checked and then posted as
 * OnSearchQuerySubmitEvent, which NewsSearchFragment handles by running the search. hideSearch
 * closes the screen.
 */
package ua.com.britetro.mariupol.news;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;

public class NewsSearchActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return NewsSearchFragment.getInstance(getIntent().getStringExtra("query"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // An empty query, or one shorter than Const.SEARCH_MIN_STRING_LENGTH, only shows a
            // toast and posts no event.
            if (!TextUtils.isEmpty(query) && query.length() >= Const.SEARCH_MIN_STRING_LENGTH) {
                postEvent(new OnSearchQuerySubmitEvent(query));
            } else {
                showToast(getString(R.string.short_query));
            }
        }
    }

    @Override
    public void hideSearch() {
        setTitle("");
        finish();
    }

}
