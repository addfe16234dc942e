/*
 * Stores cache entries by string key in an ORM table through the injected EntityManager; every
 * operation builds the same key-equality query with createCacheQuery, and a put replaces earlier
 * rows for its key.
 */
package ua.com.britetro.mariupol.data.cache;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.core.query.Query;

public class CacheDataController {

    private EntityManager entityManager;

    public CacheDataController(EntityManager em) {
        this.entityManager = em;
    }

    /**
     * Replaces any entry stored under the same key.
     */
    public synchronized void putInCache(String key, CacheDataWrapper cache) {
        try {
            entityManager.beginTransaction();
            // Deleting the rows that match key before creating the new one keeps repeated puts
            // from piling up rows; the commit in finally runs even if delete or create throws.
            createCacheQuery(key).delete();
            entityManager.create(cache);
        } finally {
            entityManager.commit();
        }

    }

    public CacheDataWrapper getFromCache(String uri) {
        return createCacheQuery(uri).loadSingle();
    }

    public void clearFromCache(String uri) {
        createCacheQuery(uri).delete();
    }

    public void clearAllCache() {
        entityManager.deleteAll(CacheDataWrapper.class);
    }

    public boolean isCacheEmpty(String uri) {
        // A count of zero means no row is stored for uri.
        return createCacheQuery(uri).loadCount() <= 0;
    }

    private Query<CacheDataWrapper> createCacheQuery(String key) {
        return entityManager.createQuery(CacheDataWrapper.class).where(CacheDataWrapper.KEY).isEqualTo(key);
    }
}
