/*
 * Reads three category trees from the EntityManager (catalog, leisure and shopping), each as
 * top-level categories plus subcategories filtered by parentId. It also keeps a favorites table of
 * CatalogModel rows keyed by model_id. Finders copy results into new lists typed as ICategory or
 * ISubCategory, so callers handle the three trees through one interface. Favorites are added with
 * create, matched and removed by model_id, listed by descending _id, and updated in place by
 * copying the stored primary id onto the incoming model before save.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.core.query.Query;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.splash.models.CatalogCategory;
import ua.com.britetro.mariupol.splash.models.CatalogSubCategory;
import ua.com.britetro.mariupol.splash.models.ICategory;
import ua.com.britetro.mariupol.splash.models.ISubCategory;
import ua.com.britetro.mariupol.splash.models.LeisureCategory;
import ua.com.britetro.mariupol.splash.models.LeisureSubCategory;
import ua.com.britetro.mariupol.splash.models.ShoppingCategory;
import ua.com.britetro.mariupol.splash.models.ShoppingSubCategory;

public class CatalogDataController {

    private EntityManager entityManager;

    public CatalogDataController(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public List<ICategory> findAllCatalogCategories() {
        List<ICategory> categories = new ArrayList<>();
        categories.addAll(entityManager.findAll(CatalogCategory.class));
        return categories;
    }

    public List<ISubCategory> findAllCatalogSubCategories(String catalogCategoryId) {
        List<ISubCategory> catalogCategories = new ArrayList<>();
        // Returns only subcategories whose parentId equals the argument; an id with no children
        // yields an empty list.
        catalogCategories.addAll(entityManager.createQuery(CatalogSubCategory.class).where("parentId").isEqualTo(catalogCategoryId).load());
        return catalogCategories;
    }

    public List<ICategory> findAllLeisureCategory() {
        List<ICategory> categories = new ArrayList<>();
        categories.addAll(entityManager.findAll(LeisureCategory.class));
        return categories;
    }

    public List<ISubCategory> findAllLeisureSubCategory(String catalogSubCategoryId) {
        List<ISubCategory> catalogCategories = new ArrayList<>();
        catalogCategories.addAll(entityManager.createQuery(LeisureSubCategory.class).where("parentId").isEqualTo(catalogSubCategoryId).load());
        return catalogCategories;
    }

    public List<ICategory> findAllShoppingCategory() {
        List<ICategory> categories = new ArrayList<>();
        categories.addAll(entityManager.findAll(ShoppingCategory.class));
        return categories;
    }

    public List<ISubCategory> findAllShoppingSubCategory(String catalogSubCategoryId) {
        List<ISubCategory> catalogCategories = new ArrayList<>();
        catalogCategories.addAll(entityManager.createQuery(ShoppingSubCategory.class).where("parentId").isEqualTo(catalogSubCategoryId).load());
        return catalogCategories;
    }

    public synchronized void saveCatalogModelToFavorites(CatalogModel catalogModel) {
        try {
            entityManager.beginTransaction();
            // Adds a row without first checking whether the model_id is already stored.
            entityManager.create(catalogModel.pack());
        } finally {
            entityManager.commit();
        }
    }

    public synchronized void deleteCatalogModelFromFavorites(CatalogModel catalogModel) {
        // Removes every row carrying this model_id, not just one.
        entityManager.createQuery(CatalogModel.class).where("model_id").isEqualTo(catalogModel.getId()).delete();
    }

    public boolean isCatalogModelFavorite(CatalogModel catalogModel) {
        return entityManager.createQuery(CatalogModel.class).where("model_id").isEqualTo(catalogModel.getId()).loadCount() > 0;
    }

    public List<CatalogModel> getFavoritesCatalogModels() {
        Query<CatalogModel> catalogQuery = entityManager.createQuery(CatalogModel.class);
        // Descending _id puts the rows with the highest primary id first.
        return catalogQuery.orderBy("_id", "DESC").load();
    }

    /**
     * Updates the given favorites in one transaction; models not yet stored are not saved.
     */
    public synchronized void updateFavoritesCatalogModels(List<CatalogModel> catalogModels) {
        // One transaction covers all updates. If one update throws, the transaction is rolled
        // back so no update in the batch is kept.
        entityManager.beginTransaction();
        try {
            for (CatalogModel catalogModel : catalogModels) {
                // Each call is itself synchronized on this controller, which the reentrant monitor
                // allows. Its save runs while the transaction opened above is active.
                updateFavoritesCatalogModel(catalogModel);
            }
        } catch (RuntimeException e) {
            entityManager.rollback();
            throw e;
        }
        // Reached only when no update threw. For example, a null list throws NullPointerException
        // in the loop, which is rolled back and rethrown.
        entityManager.commit();
    }

    /**
     * Overwrites the stored favorite with the same model id, keeping its primary id; a model not yet stored is not saved.
     */
    public synchronized void updateFavoritesCatalogModel(CatalogModel catalogModel) {
        // The same query object serves the count and both loadSingle calls, so the table is read
        // up to three times.
        Query<CatalogModel> queryBuilder = entityManager.createQuery(CatalogModel.class).where("model_id").isEqualTo(catalogModel.getId());
        // A model with no stored row skips the save entirely, so this method never inserts.
        if (queryBuilder.loadCount() > 0 && queryBuilder.loadSingle() instanceof CatalogModel) {
            CatalogModel oldFavorite = queryBuilder.loadSingle();
            // Copying the stored primary id makes save target that row. For example, a stored row
            // with primary id 7 and model id 42 is overwritten by an incoming model whose id is
            // 42.
            catalogModel.setPrimaryId(oldFavorite.getPrimaryId());
            entityManager.save(catalogModel.pack());
        }
    }

    public boolean isCatalogTableEmpty() {
        // Counts every CatalogModel row, which are the favorites this class writes.
        return entityManager.createQuery(CatalogModel.class).loadCount() == 0;
    }
}
