/*
 * Keeps catalog entries in favorites through CatalogDataController, which Injector.inject supplies
 * in the constructor. add and remove check isFavorite first, so adding an entry that is already a
 * favorite, or removing one that is not, does nothing and returns false. Storage errors are logged
 * and also return false. The update overloads pass changed models straight to the data controller.
 */
package ua.com.britetro.mariupol.catalog.utils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.data.CatalogDataController;
import ua.com.britetro.mariupol.utils.Logger;

public class CatalogFavoritesController extends AbstractFavoritesController<CatalogModel> {

    @Inject
    @Named("CatalogDataController")
    CatalogDataController mCatalogDataController;

    public CatalogFavoritesController(BaseActivity activity){
        super(activity);
        // Injection runs after super(activity), so mCatalogDataController is still null while the
        // super constructor runs.
        Injector.inject(this);
    }

    @Override
    public boolean add(CatalogModel object) {
        if (!isFavorite(object)) {
            try {
                mCatalogDataController.saveCatalogModelToFavorites(object);
                return true;
            } catch (Throwable throwable) {
                Logger.d("Error adding reference to favorites " + throwable);
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean remove(CatalogModel object) {
        if (isFavorite(object)) {
            try {
                mCatalogDataController.deleteCatalogModelFromFavorites(object);
                return true;
            } catch (Throwable throwable) {
                Logger.d("Error removing reference from favorites " + throwable);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isFavorite(CatalogModel item) {
        return mCatalogDataController.isCatalogModelFavorite(item);
    }

    public void update(List<CatalogModel> list) {
        mCatalogDataController.updateFavoritesCatalogModels(list);
    }

    public void update(CatalogModel org) {
        mCatalogDataController.updateFavoritesCatalogModel(org);
    }
}
