/*
 * Caches the category lists and contacts delivered in one UpdatesEntity. saveUpdates replaces the
 * cached tables in one transaction, deleting all rows before recreating them from the entity.
 * isUpdatesTablesNotEmpty tells callers whether a usable cache exists, and deleteAllUpdates clears
 * the same tables on its own.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;

import ua.com.britetro.mariupol.splash.models.BoardCategory;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;
import ua.com.britetro.mariupol.splash.models.CatalogSubCategory;
import ua.com.britetro.mariupol.splash.models.Contacts;
import ua.com.britetro.mariupol.splash.models.EventsCategory;
import ua.com.britetro.mariupol.splash.models.JobCategory;
import ua.com.britetro.mariupol.splash.models.LeisureCategory;
import ua.com.britetro.mariupol.splash.models.LeisureSubCategory;
import ua.com.britetro.mariupol.splash.models.NewsCategory;
import ua.com.britetro.mariupol.splash.models.ReferenceArea;
import ua.com.britetro.mariupol.splash.models.ReferenceCategory;
import ua.com.britetro.mariupol.splash.models.ShoppingCategory;
import ua.com.britetro.mariupol.splash.models.ShoppingSubCategory;
import ua.com.britetro.mariupol.splash.models.UpdatesEntity;

public class UpdatesDataController {

    private EntityManager entityManager;

    public UpdatesDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * True only when each of the eleven queried tables holds at least one row; && short-circuits,
     * so counting stops at the first empty table.
     */
    public boolean isUpdatesTablesNotEmpty() {
        return entityManager.createQuery(BoardCategory.class).loadCount() > 0
                && entityManager.createQuery(CatalogCategory.class).loadCount() > 0
                && entityManager.createQuery(CatalogSubCategory.class).loadCount() > 0
                && entityManager.createQuery(EventsCategory.class).loadCount() > 0
                && entityManager.createQuery(JobCategory.class).loadCount() > 0
                && entityManager.createQuery(LeisureCategory.class).loadCount() > 0
                && entityManager.createQuery(LeisureSubCategory.class).loadCount() > 0
                && entityManager.createQuery(NewsCategory.class).loadCount() > 0
                && entityManager.createQuery(ReferenceArea.class).loadCount() > 0
                && entityManager.createQuery(ReferenceCategory.class).loadCount() > 0
                && entityManager.createQuery(Contacts.class).loadCount() > 0;
    }

    /**
     * A null model is ignored and leaves the cache untouched; otherwise the deletes and all
     * creates are committed together by the single commit below.
     */
    public void saveUpdates(UpdatesEntity model) {
        if (model != null) {
            try {
                entityManager.beginTransaction();

                // Clearing first means categories absent from the new entity do not survive the
                // update.
                deleteAllUpdates();

                for (BoardCategory boardCategory : model.getBoardCategoryList()) {
                    entityManager.create(boardCategory);
                }

                // Sub-categories come from each parent's getSubCategories and are created right
                // after their parent, so a catalog category with 3 sub-categories adds 4 rows: 1
                // for the parent and 3 for the children.
                for (CatalogCategory catalogCategory : model.getCatalogCategoryList()) {
                    entityManager.create(catalogCategory);

                    for (CatalogSubCategory catalogSubCategory : catalogCategory.getSubCategories()) {
                        entityManager.create(catalogSubCategory);
                    }
                }

                for (EventsCategory eventsCategory : model.getEventsCategoryList()) {
                    entityManager.create(eventsCategory);
                }

                for (JobCategory jobCategory : model.getJobCategoryList()) {
                    entityManager.create(jobCategory);
                }

                for (LeisureCategory leisureCategory : model.getLeisureCategoryList()) {
                    entityManager.create(leisureCategory);

                    for (LeisureSubCategory leisureSubCategory : leisureCategory.getSubCategories()) {
                        entityManager.create(leisureSubCategory);
                    }
                }

                for (NewsCategory newsCategory : model.getNewsCategoryList()) {
                    entityManager.create(newsCategory);
                }

                for (ReferenceArea referenceArea : model.getReferenceAreaList()) {
                    entityManager.create(referenceArea);
                }

                for (ReferenceCategory referenceCategory : model.getReferenceCategoryList()) {
                    entityManager.create(referenceCategory);
                }

                for (ShoppingCategory shoppingCategory : model.getShoppingCategoryList()) {
                    entityManager.create(shoppingCategory);

                    for (ShoppingSubCategory shoppingSubCategory : shoppingCategory.getSubCategories()) {
                        entityManager.create(shoppingSubCategory);
                    }
                }

                // Contacts are stored packed as one row per update, which is the single row
                // findLocalContacts later loads and unpacks.
                entityManager.create(model.getContacts().pack());

                entityManager.commit();
            } catch (RuntimeException e) {
                // Rolled back when a create throws, so the old rows stay in place.
                entityManager.rollback();
                // Rethrowing after the rollback means the caller still learns that the update did
                // not happen.
                throw e;
            }
        }
    }

    /**
     * Clears the thirteen tables that saveUpdates fills, including both shopping tables and
     * contacts. It opens no transaction itself, so when called from saveUpdates the deletes belong
     * to that transaction.
     */
    public void deleteAllUpdates() {
        entityManager.deleteAll(BoardCategory.class);
        entityManager.deleteAll(CatalogCategory.class);
        entityManager.deleteAll(CatalogSubCategory.class);
        entityManager.deleteAll(EventsCategory.class);
        entityManager.deleteAll(JobCategory.class);
        entityManager.deleteAll(LeisureCategory.class);
        entityManager.deleteAll(LeisureSubCategory.class);
        entityManager.deleteAll(NewsCategory.class);
        entityManager.deleteAll(ReferenceCategory.class);
        entityManager.deleteAll(ReferenceArea.class);
        entityManager.deleteAll(ShoppingCategory.class);
        entityManager.deleteAll(ShoppingSubCategory.class);
        entityManager.deleteAll(Contacts.class);
    }
}
