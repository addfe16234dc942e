/*
 * The leisure variant of the category browser. It reports its own screen name and uses the LEISURE
 * type for its list pages. Otto category-selected and close-sub-categories events are routed to
 * the base class's add-page and return-to-root logic, and the toolbar actions are tinted black
 * each time the menu is prepared.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.view.Menu;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.catalog.events.OnCategorySelectedEvent;
import ua.com.britetro.mariupol.catalog.events.OnCloseSubCategoriesEvent;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class LeisureCategoriesRootFragment extends BaseCategoriesFragment {

    public static LeisureCategoriesRootFragment getInstance() {
        return new LeisureCategoriesRootFragment();
    }

    @Override
    public CatalogType getType() {
        return CatalogType.LEISURE;
    }

    @Override
    public void sendGAScreen() {
        ((CISBaseActivity) getActivity()).sendGAScreen("Android/leisure_categories_screen");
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
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }
}
