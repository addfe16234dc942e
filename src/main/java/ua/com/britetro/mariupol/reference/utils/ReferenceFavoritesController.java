/*
 * Keeps a reference entry's favorite status through ReferenceDataController. add and remove first
 * check isFavorite, so each acts only when the status would change, and the boolean they return
 * says whether storage was changed. The data controller is filled by Injector.inject in the
 * constructor, so every method relies on construction having finished.
 */
package ua.com.britetro.mariupol.reference.utils;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.base.BaseActivity;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.data.ReferenceDataController;
import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.utils.Logger;

public class ReferenceFavoritesController extends AbstractFavoritesController<ReferenceModel> {

    @Inject
    @Named("ReferenceDataController")
    ReferenceDataController mReferenceDataController;

    public ReferenceFavoritesController(BaseActivity activity) {
        super(activity);
        Injector.inject(this);
    }

    @Override
    public boolean add(ReferenceModel entity) {
        if (!isFavorite(entity)) {
            try {
                mReferenceDataController.saveReferenceToFavorites(entity);
                return true;
            } catch (Throwable e) {
                Logger.d("Error adding reference to favorites " + e);
                return false;
            }
        }
        // Already a favorite: nothing is saved and false is returned.
        return false;
    }

    @Override
    public boolean remove(ReferenceModel entity) {
        if (isFavorite(entity)) {
            try {
                mReferenceDataController.deleteReferenceFromFavorites(entity);
                return true;
            } catch (Throwable e) {
                Logger.d("Error removing reference from favorites " + e);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isFavorite(ReferenceModel entity) {
        return mReferenceDataController.isReferenceFavorite(entity);
    }
}
