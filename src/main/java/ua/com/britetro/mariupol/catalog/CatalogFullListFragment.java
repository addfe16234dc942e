/*
 * Catalog list for one category and subcategory, taken from the fragment arguments and written
 * into the request form. It counts as always visible and shows hash tags. After the view is
 * created it starts a first load if the list is empty, or else redraws the restored list. It
 * finishes its activity when an OnBackPressedEvent arrives on the bus.
 */
package ua.com.britetro.mariupol.catalog;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.Const;
import ua.com.britetro.mariupol.catalog.events.OnBackPressedEvent;
import ua.com.britetro.mariupol.catalog.model.GetCatalogRequestForm;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.injector.State;

public class CatalogFullListFragment extends BaseCatalogListFragment {

    /**
     * Filled from the argument keys written by getInstance and kept as saved state.
     */
    @Arg("cat_id")
    @State("cat_id")
    private String categoryId;

    @Arg("sub_cat_id")
    @State("sub_cat_id")
    private String subCategoryId;

    public static CatalogFullListFragment getInstance(String catId, String subCatId) {
        CatalogFullListFragment fragment = new CatalogFullListFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putString("sub_cat_id", subCatId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so this list always counts as visible for error alerts and
        // back handling.
        mIsVisibleForUser = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter reads this flag only when updateUI first creates it.
        setShowTags(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mData == null || mData.isEmpty()) {
            // An empty list starts a first load, marked ACTION_LOAD_NEW.
            executeAsync(this);
            mCurrentAction = Const.ACTION_LOAD_NEW;
        } else {
            updateUI();
            // With restored data, load-more stays on only while pages remain, e.g. page 2 of 5.
            setLoadMoreEnable(mPage < mMaxPages);
        }
    }

    @Override
    protected void prepareRequestForm(GetCatalogRequestForm form) {
        form.setCategory(categoryId, subCategoryId);
    }

    @Override
    protected String getCacheKey() {
        // The key is the class name alone, so every instance of this class reads and writes the
        // same cache entry.
        return getClass().getCanonicalName();
    }

    @Subscribe
    public void onBackPressed(OnBackPressedEvent event) {
        // Finishes the host activity only while this list is visible, which onCreate has already
        // set.
        if (mIsVisibleForUser) {
            getActivity().finish();
        }
    }

}
