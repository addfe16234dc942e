/*
 * Fills the controller field of CisCache for the injector: attach resolves the named
 * CacheDataController binding from the linker, getDependencies reports it as a members-injection
 * dependency, and injectMembers writes its instance into the object.
 */
package ua.com.britetro.mariupol.data.cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CisCache$$InjectAdapter extends Binding<CisCache> implements MembersInjector<CisCache> {
    private Binding<CacheDataController> mCacheDataController;

    public CisCache$$InjectAdapter() {
        super(null, "members/ua.com.britetro.mariupol.data.cache.CisCache", false,
                CisCache.class);
    }

    @Override
    public void attach(Linker linker) {
        // This key must match the @Named qualifier and type on CisCache.mCacheDataController.
        mCacheDataController = (Binding<CacheDataController>) linker.requestBinding(
                "@javax.inject.Named(value=CacheDataController)/ua.com.britetro.mariupol.data.cache.CacheDataController",
                CisCache.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCacheDataController);
    }

    @Override
    public void injectMembers(CisCache object) {
        // Needs attach to have run first; the field is package-private, so this class in the same
        // package can assign it.
        object.mCacheDataController = mCacheDataController.get();
    }
}
