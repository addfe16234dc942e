/*
 * Supplies the Dagger binding that creates and injects ReferenceFavoritesFragment. attach asks the
 * linker for two bindings: the ReferenceDataController bound under the name
 * ReferenceDataController, and the members binding of BaseFourStatesFragment. injectMembers then
 * sets the fragment's controller field and passes the same object to the supertype binding, so the
 * inherited fields get injected too. get builds a fragment with the no-argument constructor and
 * runs that injection. attach must run before get or injectMembers, because both binding fields
 * stay null until then.
 */
package ua.com.britetro.mariupol.reference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.ReferenceDataController;

/**
 * A per-type binding.
 */
public final class ReferenceFavoritesFragment$$InjectAdapter extends Binding<ReferenceFavoritesFragment> implements Provider<ReferenceFavoritesFragment>, MembersInjector<ReferenceFavoritesFragment> {
  private Binding<ReferenceDataController> mReferenceDataController;
  private Binding<BaseFourStatesFragment> supertype;

  public ReferenceFavoritesFragment$$InjectAdapter() {
    // The first key is used for provision and the second for members injection. false marks the
    // binding as not a singleton, so each get returns a new fragment.
    super("ua.com.britetro.mariupol.reference.ReferenceFavoritesFragment", "members/ua.com.britetro.mariupol.reference.ReferenceFavoritesFragment", false, ReferenceFavoritesFragment.class);
  }

  /**
   * Requests the bindings this adapter depends on.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key includes the @Named qualifier, so only a controller bound under exactly that name
    // satisfies it.
    mReferenceDataController = (Binding<ReferenceDataController>) linker.requestBinding("@javax.inject.Named(value=ReferenceDataController)/ua.com.britetro.mariupol.data.ReferenceDataController", ReferenceFavoritesFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFourStatesFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFourStatesFragment", ReferenceFavoritesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the members-injection dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies go into the members-injection set, because neither is used by the
    // constructor.
    injectMembersBindings.add(mReferenceDataController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public ReferenceFavoritesFragment get() {
    ReferenceFavoritesFragment result = new ReferenceFavoritesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the annotated fields in the given instance, satisfying their dependencies.
   */
  @Override
  public void injectMembers(ReferenceFavoritesFragment object) {
    // The fragment's own field is set first, and then the base class injects its fields on the
    // same object.
    object.mReferenceDataController = mReferenceDataController.get();
    supertype.injectMembers(object);
  }

}
