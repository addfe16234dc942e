/*
 * Supplies SettingsActivity instances to a Dagger object graph and fills their injected fields.
 * attach resolves two bindings through the Linker, and getDependencies reports both of them as
 * members-injection dependencies. injectMembers sets the named UpdatesDataController and then
 * hands the object to the CISBaseActivity members binding. get builds a new instance and runs the
 * same injection. attach must run before get or injectMembers, because both binding fields stay
 * null until it does.
 */
package ua.com.britetro.mariupol.settings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.UpdatesDataController;

/**
 * A class responsible for injecting objects.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<UpdatesDataController> mUpdatesDataController;
  private Binding<CISBaseActivity> supertype;

  public SettingsActivity$$InjectAdapter() {
    // The first key is the one this binding provides under, the second is its members key, and
    // false marks it as not a singleton.
    super("ua.com.britetro.mariupol.settings.SettingsActivity", "members/ua.com.britetro.mariupol.settings.SettingsActivity", false, ua.com.britetro.mariupol.settings.SettingsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key carries the @Named qualifier, so it resolves only a binding registered under that
    // same name.
    mUpdatesDataController = (Binding<UpdatesDataController>)linker.requestBinding("@javax.inject.Named(value=UpdatesDataController)/ua.com.britetro.mariupol.data.UpdatesDataController", SettingsActivity.class, getClass().getClassLoader());
    // The trailing false lets the superclass binding exist even if it has no injectable members of
    // its own.
    supertype = (Binding<CISBaseActivity>)linker.requestBinding("members/ua.com.britetro.mariupol.base.CISBaseActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mUpdatesDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    object.mUpdatesDataController = mUpdatesDataController.get();
    // This class's own field is set first, then the superclass chain injects its fields into the
    // same object.
    supertype.injectMembers(object);
  }

}
