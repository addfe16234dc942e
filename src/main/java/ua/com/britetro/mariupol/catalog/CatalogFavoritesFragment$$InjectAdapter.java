/*
 * Dagger binding that builds and fills a CatalogFavoritesFragment. attach asks the linker for the
 * named CatalogDataController binding and for the members binding of BaseFourStatesFragment, so it
 * must run before get or injectMembers. getDependencies reports both bindings so the graph can
 * check them. get creates the fragment and injects it, and injectMembers sets the controller field
 * and then lets the supertype binding fill the inherited fields.
 */
package ua.com.britetro.mariupol.catalog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.CatalogDataController;

/**
 * A binding for injecting ua.com.britetro.mariupol.catalog.CatalogFavoritesFragment
 */
public final class CatalogFavoritesFragment$$InjectAdapter extends Binding<CatalogFavoritesFragment> implements Provider<CatalogFavoritesFragment>, MembersInjector<CatalogFavoritesFragment> {
    private Binding<CatalogDataController> mCatalogDataController;
    private Binding<BaseFourStatesFragment> supertype;

    public CatalogFavoritesFragment$$InjectAdapter() {
        super("ua.com.britetro.mariupol.catalog.CatalogFavoritesFragment", "members/ua.com.britetro.mariupol.catalog.CatalogFavoritesFragment", false, CatalogFavoritesFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key joins the @Named qualifier with the type, so it matches only a binding provided
        // under the name "CatalogDataController".
        mCatalogDataController = (Binding<CatalogDataController>) linker.requestBinding("@javax.inject.Named(value=CatalogDataController)/ua.com.britetro.mariupol.data.CatalogDataController", CatalogFavoritesFragment.class, getClass().getClassLoader());
        // Members-only binding for the superclass, so fields declared in BaseFourStatesFragment
        // are injected too.
        supertype = (Binding<BaseFourStatesFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFourStatesFragment", CatalogFavoritesFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCatalogDataController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CatalogFavoritesFragment get() {
        CatalogFavoritesFragment result = new CatalogFavoritesFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CatalogFavoritesFragment object) {
        object.mCatalogDataController = mCatalogDataController.get();
        // The own field is set first, then injection of the inherited fields is delegated to the
        // superclass binding.
        supertype.injectMembers(object);
    }

}
