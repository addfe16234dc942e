/*
 * Dagger binding that fills ReferenceFragment's injected fields. attach must run first: it looks
 * up the named ReferenceDataController binding and the BaseFourStatesFragment members binding.
 * getDependencies reports both, and injectMembers uses them to set the controller and then the
 * inherited members.
 */
package ua.com.britetro.mariupol.reference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFourStatesFragment;
import ua.com.britetro.mariupol.data.ReferenceDataController;

public final class ReferenceFragment$$InjectAdapter extends Binding<ReferenceFragment> implements MembersInjector<ReferenceFragment> {
  private Binding<ReferenceDataController> mReferenceDataController;
  private Binding<BaseFourStatesFragment> supertype;

  public ReferenceFragment$$InjectAdapter() {
    // There is no provide key, so this binding only injects members into a fragment that already
    // exists, and the members key is how other bindings find it.
    super(null, "members/ua.com.britetro.mariupol.reference.ReferenceFragment", false, ReferenceFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Same qualifier as @Named("ReferenceDataController") on the field.
    mReferenceDataController = (Binding<ReferenceDataController>) linker.requestBinding("@javax.inject.Named(value=ReferenceDataController)/ua.com.britetro.mariupol.data.ReferenceDataController", ReferenceFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFourStatesFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFourStatesFragment", ReferenceFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member-injection dependencies, and getBindings stays untouched because no
    // constructor is called.
    injectMembersBindings.add(mReferenceDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReferenceFragment object) {
    // Own field first, then the BaseFourStatesFragment members.
    object.mReferenceDataController = mReferenceDataController.get();
    supertype.injectMembers(object);
  }
}
