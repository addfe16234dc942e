/*
 * A Dagger binding that creates and field-injects CategoriesListFragment without reflection.
 * attach asks the linker for two bindings: the CatalogDataController registered under the name
 * CatalogDataController, and the members binding of BaseFourStatesFragment. getDependencies
 * reports both as member-injection dependencies. injectMembers sets the controller field and then
 * lets the superclass binding inject its own fields, and get builds a new fragment and injects it.
 * attach must run before get or injectMembers, because both binding fields are null until then.
 */
package ua.com.britetro.mariupol.catalog.categories;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.CatalogDataController;

/**
 * A binding for members of {@link ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment} that is used
 * instead of reflection.
 */
public final class CategoriesListFragment$$InjectAdapter extends Binding<CategoriesListFragment> implements
    Provider<CategoriesListFragment>, MembersInjector<CategoriesListFragment> {
  private Binding<CatalogDataController> mCatalogDataController;

  private Binding<BaseFourStatesFragment> supertype;

  public CategoriesListFragment$$InjectAdapter() {
    super("ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment",
        "members/ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment", false,
        CategoriesListFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mCatalogDataController = (Binding<CatalogDataController>) linker.requestBinding("@javax.inject.Named(value=CatalogDataController)/ua.com.britetro.mariupol.data.CatalogDataController", CategoriesListFragment.class, getClass().getClassLoader());
    // This is requested as a members binding so that fields declared in BaseFourStatesFragment are
    // filled as well.
    supertype = (Binding<BaseFourStatesFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFourStatesFragment", CategoriesListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCatalogDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategoriesListFragment get() {
    CategoriesListFragment result = new CategoriesListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoriesListFragment object) {
    // The field is package-visible in the fragment, which lets this adapter assign it directly.
    object.mCatalogDataController = mCatalogDataController.get();
    supertype.injectMembers(object);
  }

}
