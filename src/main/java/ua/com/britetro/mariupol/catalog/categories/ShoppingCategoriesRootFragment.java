/*
 * Shopping variant of the categories root screen: it reports SHOPPING as its catalog type, sends a
 * fixed analytics screen name, and hands two Otto bus events to the base class, the selected
 * category for redrawing and the close request for the open sub-categories. Toolbar actions are
 * recoloured black each time the menu is prepared.
 */
package ua.com.britetro.mariupol.catalog.categories;

import android.view.Menu;

import com.squareup.otto.Subscribe;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.catalog.events.OnCategorySelectedEvent;
import ua.com.britetro.mariupol.catalog.events.OnCloseSubCategoriesEvent;
import ua.com.britetro.mariupol.framework.utils.UIController;

public class ShoppingCategoriesRootFragment extends BaseCategoriesFragment {

    public static ShoppingCategoriesRootFragment getInstance() {
        return new ShoppingCategoriesRootFragment();
    }

    @Override
    public CatalogType getType() {
        return CatalogType.SHOPPING;
    }

    @Override
    public void sendGAScreen() {
        ((CISBaseActivity)getActivity()).sendGAScreen("Android/shopping_categories_screen");
    }

    @Subscribe
    public void onCategorySelected(final OnCategorySelectedEvent event) {
        invalidateForSelectedCategory(event.getSelectedCategory());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after the superclass call, so the black colour is the last change made to the
        // toolbar actions.
        UIController.colorizeToolbarActions(toolbar, R.color.black);
    }

    @Subscribe
    public void onCloseSubCategories( final OnCloseSubCategoriesEvent event ){
        onCloseSubCategories();
    }
}
