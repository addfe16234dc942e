/*
 * A lazily created shared cache that forwards each ICache call to an injected CacheDataController.
 * Injector.inject sets the controller while the instance is being constructed, so every delegate
 * method depends on construction having finished.
 */
package ua.com.britetro.mariupol.data.cache;

import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.base.Injector;

public class CisCache implements ICache<CacheDataWrapper> {

    @Inject @Named("CacheDataController")
    CacheDataController mCacheDataController;

    private static CisCache mInstance;

    private CisCache() {
        Injector.inject(this);
    }

    public static CisCache getInstance() {
        // The first call creates and injects the instance, and later calls return that same
        // object.
        if (null == mInstance) {
            mInstance = new CisCache();
        }
        return mInstance;
    }

    @Override
    public void put(String key, CacheDataWrapper value) {
        mCacheDataController.putInCache(key, value);
    }

    @Override
    public CacheDataWrapper get(String key) {
        return mCacheDataController.getFromCache(key);
    }

    @Override
    public void clear(String key) {
        mCacheDataController.clearFromCache(key);
    }

    @Override
    public void clearAll() {
        mCacheDataController.clearAllCache();
    }

    public boolean isEmpty(String key) {
        // A null or empty key counts as empty, with no database query.
        if (TextUtils.isEmpty(key)) return true;
        return mCacheDataController.isCacheEmpty(key);
    }
}
