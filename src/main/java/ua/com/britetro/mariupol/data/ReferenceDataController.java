/*
 * Reads reference areas and categories, and keeps favorite reference entries as ReferenceModel
 * rows. Delete and the favorite check both match on the name column, so they treat every entry
 * with the same name as one favorite. getFavoritesReference lists the favorites newest first by
 * _id.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.core.query.Query;

import java.util.List;

import ua.com.britetro.mariupol.reference.model.ReferenceModel;
import ua.com.britetro.mariupol.splash.models.ReferenceArea;
import ua.com.britetro.mariupol.splash.models.ReferenceCategory;

public class ReferenceDataController {

    private EntityManager entityManager;

    public ReferenceDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<ReferenceArea> findAllReferenceArea() {
        return entityManager.findAll(ReferenceArea.class);
    }

    public List<ReferenceCategory> findAllReferenceCategory() {
        return entityManager.findAll(ReferenceCategory.class);
    }

    /**
     * Creates the packed model without checking for an existing row of that name; saving the same
     * name twice adds a second row, and deleteReferenceFromFavorites then removes both together.
     */
    public synchronized void saveReferenceToFavorites(ReferenceModel model) {
        try {
            entityManager.beginTransaction();
            entityManager.create(model.pack());
        } finally {
            entityManager.commit();
        }
    }

    public synchronized void deleteReferenceFromFavorites(ReferenceModel model) {
        Query<ReferenceModel> query = entityManager.createQuery(ReferenceModel.class).where("name").isEqualTo(model.getName());
        query.delete();
    }

    public boolean isReferenceFavorite(ReferenceModel model) {
        return entityManager.createQuery(ReferenceModel.class).where("name").isEqualTo(model.getName()).loadCount() > 0;
    }

    public List<ReferenceModel> getFavoritesReference() {
        return entityManager.createQuery(ReferenceModel.class).orderBy("_id", "DESC").load();
    }

    public boolean isReferenceTableEmpty() {
        return entityManager.createQuery(ReferenceModel.class).loadCount() == 0;
    }
}
