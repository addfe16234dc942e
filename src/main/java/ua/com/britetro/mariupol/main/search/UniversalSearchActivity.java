/*
 * Hosts the universal search screen as a single fragment and routes search intents to it. onCreate
 * reads the SearchableType extra that newIntent sets, and createFragment passes that type to
 * UniversalSearchFragment. Submitted queries arrive through onNewIntent and are posted as an
 * OnSearchQuerySubmitEvent for the fragment to handle. The back button and hideSearch both clear
 * the title and close the screen.
 */
package ua.com.britetro.mariupol.main.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.main.search.models.SearchableType;

public class UniversalSearchActivity extends SingleFragmentActivity {


    /**
     * This stays NEWS when the launching intent carries no type extra.
     */
    private SearchableType searchableType = SearchableType.NEWS;

    public static final String KEY_SEARCHABLE_TYPE = "searchable_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or a missing extra leaves the NEWS default in place.
        if (getIntent() != null && getIntent().getSerializableExtra(KEY_SEARCHABLE_TYPE) != null) {
            searchableType = (SearchableType) getIntent().getSerializableExtra(KEY_SEARCHABLE_TYPE);
        }
    }

    @Override
    public Fragment createFragment() {
        return UniversalSearchFragment.getInstance(searchableType);
    }

    public static Intent newIntent(Context context, SearchableType searchableType) {
        Intent intent = new Intent(context, UniversalSearchActivity.class);
        intent.putExtra(KEY_SEARCHABLE_TYPE, searchableType);
        return intent;
    }

    @Override
    public void hideSearch() {
        setTitle("");
        finish();
    }

    @Override
    public void onBackPressed() {
        hideSearch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // A query that is empty or shorter than Const.SEARCH_MIN_STRING_LENGTH gets a toast
            // instead of an event. For example, with a minimum of 3, "ab" shows the short_query
            // message.
            if (!TextUtils.isEmpty(query) && query.length() >= Const.SEARCH_MIN_STRING_LENGTH) {
                postEvent(new OnSearchQuerySubmitEvent(query));
            } else {
                showToast(getString(R.string.short_query));
            }
        }
    }


}
