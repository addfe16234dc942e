/*
 * Hosts CatalogSearchFragment and hands it the starting search tag. It forwards later search
 * intents to the fragment as events and opens the details screen for a picked item.
 */
package ua.com.britetro.mariupol.catalog.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.SingleFragmentActivity;
import ua.com.britetro.mariupol.base.events.OnSearchQuerySubmitEvent;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;

public class CatalogSearchActivity extends SingleFragmentActivity implements CatalogSearchFragment.OnCatalogSearchFragmentListener {

    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) ) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if(!TextUtils.isEmpty(query) && query.length() >= Const.SEARCH_MIN_STRING_LENGTH){
                postEvent(new OnSearchQuerySubmitEvent(query));
            } else {
                showToast(getString(R.string.short_query));
            }
        }
    }

    @Override
    public Fragment createFragment() {
        Bundle arguments = new Bundle();
        // The "tag" extra becomes the fragment's initial query, which the fragment reads back in
        // onViewCreated.
        arguments.putString("tag", getIntent().getStringExtra("tag"));
        return CatalogSearchFragment.getInstance(arguments);
    }

    @Override
    public void onItemSelected(CatalogModel item) {
        startActivity(new Intent(CatalogSearchActivity.this, CatalogDetailsActivity.class)
                .putExtra("selected", item));
    }
}
