/*
 * Performs field injection for CatalogFavoritesController. attach asks the linker for the
 * CatalogDataController binding qualified as @Named("CatalogDataController") and for the members
 * binding of AbstractFavoritesController; getDependencies reports both as members dependencies.
 * injectMembers sets the field, then lets the supertype binding fill inherited members. attach
 * must run before injectMembers, since both bindings are null until it does.
 */
package ua.com.britetro.mariupol.catalog.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.data.CatalogDataController;

public final class CatalogFavoritesController$$InjectAdapter extends Binding<CatalogFavoritesController> implements MembersInjector<CatalogFavoritesController> {
    private Binding<CatalogDataController> mCatalogDataController;
    private Binding<AbstractFavoritesController> supertype;

    public CatalogFavoritesController$$InjectAdapter() {
        // The provide key is null, so this binding only injects members of an existing instance
        // and cannot create one.
        super(null, "members/ua.com.britetro.mariupol.catalog.utils.CatalogFavoritesController", false, CatalogFavoritesController.class);
    }

    @Override
    public void attach(Linker linker) {
        mCatalogDataController = (Binding<CatalogDataController>) linker.requestBinding("@javax.inject.Named(value=CatalogDataController)/ua.com.britetro.mariupol.data.CatalogDataController", CatalogFavoritesController.class, getClass().getClassLoader());
        supertype = (Binding<AbstractFavoritesController>) linker.requestBinding("members/ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController", CatalogFavoritesController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCatalogDataController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(CatalogFavoritesController object) {
        object.mCatalogDataController = mCatalogDataController.get();
        supertype.injectMembers(object);
    }

}
