/*
 * Callbacks an activity implements to receive the search and favorites toolbar actions.
 */
package ua.com.britetro.mariupol.catalog.categories;

public interface OnCatalogCategoriesFragmentListener {
    void onStartCatalogSearch();

    void onStartCatalogFavorites();
}
