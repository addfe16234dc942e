/*
 * Gives Dagger member injection for ReferenceFavoritesController. attach asks the linker for the
 * named ReferenceDataController binding and for the superclass's members binding, and
 * getDependencies reports both to the graph. injectMembers sets the field, then lets the
 * superclass binding fill the inherited fields. attach must run before injectMembers, since both
 * bindings are null until then.
 */
package ua.com.britetro.mariupol.reference.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.data.ReferenceDataController;

public final class ReferenceFavoritesController$$InjectAdapter extends Binding<ReferenceFavoritesController> implements MembersInjector<ReferenceFavoritesController> {
  private Binding<ReferenceDataController> mReferenceDataController;
  private Binding<AbstractFavoritesController> supertype;

  public ReferenceFavoritesController$$InjectAdapter() {
    // A null provide key means this binding only injects members of an existing instance and never
    // constructs one.
    super(null, "members/ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController", false, ReferenceFavoritesController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The qualifier in this key must match the @Named value on the field, or the lookup targets a
    // different key.
    mReferenceDataController = (Binding<ReferenceDataController>) linker.requestBinding("@javax.inject.Named(value=ReferenceDataController)/ua.com.britetro.mariupol.data.ReferenceDataController", ReferenceFavoritesController.class, getClass().getClassLoader());
    supertype = (Binding<AbstractFavoritesController>) linker.requestBinding("members/ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController", ReferenceFavoritesController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReferenceDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReferenceFavoritesController object) {
    object.mReferenceDataController = mReferenceDataController.get();
    supertype.injectMembers(object);
  }
}
