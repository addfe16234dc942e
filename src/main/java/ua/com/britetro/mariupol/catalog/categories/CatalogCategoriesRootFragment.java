/*
 * The catalog variant of the category browser. It can be opened with a preselected parent
 * category, which is shown as the sub-category page as soon as the view exists. It reports its own
 * screen name, uses the CATALOG type for its lists, and routes Otto category-selected and
 * close-sub-categories events to the base class's page logic.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.catalog.events.OnCategorySelectedEvent;
import ua.com.britetro.mariupol.catalog.events.OnCloseSubCategoriesEvent;
import ua.com.britetro.mariupol.framework.injector.Arg;
import ua.com.britetro.mariupol.framework.utils.UIController;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;

public class CatalogCategoriesRootFragment extends BaseCategoriesFragment {

    /**
     * This is bound from the "extra_data" argument that getInstance(CatalogCategory) stores. It
     * stays null when the no-argument factory is used.
     */
    @Arg("extra_data")
    CatalogCategory mCategory;

    /**
     * This flag makes sure the preselected category is added only once per instance. Without it,
     * every rebuilt view would append another sub-category page.
     */
    private boolean mCategoryShown;

    public static CatalogCategoriesRootFragment getInstance() {
        return new CatalogCategoriesRootFragment();
    }

    public static CatalogCategoriesRootFragment getInstance(CatalogCategory parent) {
        CatalogCategoriesRootFragment fragment = new CatalogCategoriesRootFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_data", parent);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated, so the adapter already exists when
        // invalidateForSelectedCategory uses it.
        if(mCategory != null && !mCategoryShown) {
            mCategoryShown = true;
            invalidateForSelectedCategory(mCategory);
        }
    }

    @Override
    public CatalogType getType() {
        return CatalogType.CATALOG;
    }

    @Override
    public void sendGAScreen() {
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/catalog_categories_screen");
    }

    @Subscribe
    public void onCategorySelected(OnCategorySelectedEvent event) {
        invalidateForSelectedCategory(event.getSelectedCategory());
    }

    @Subscribe
    public void onCloseSubCategories(OnCloseSubCategoriesEvent event) {
        onCloseSubCategories();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // After the menu is prepared, the toolbar action icons are tinted black each time.
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }
}
