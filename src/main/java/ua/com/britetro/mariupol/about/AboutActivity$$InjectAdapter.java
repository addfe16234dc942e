/*
 * Dagger 1 binding that creates and fills an AboutActivity. attach must run first to resolve the
 * named ContactsDataController binding and the base-class members binding. get then builds the
 * activity with new, and injectMembers sets the controller field before passing the object to the
 * CISBaseActivity binding for its inherited fields.
 */
package ua.com.britetro.mariupol.about;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.ContactsDataController;

public final class AboutActivity$$InjectAdapter extends Binding<AboutActivity> implements Provider<AboutActivity>, MembersInjector<AboutActivity> {
  private Binding<ContactsDataController> mContactsDataController;
  private Binding<CISBaseActivity> supertype;

  public AboutActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false for a non-singleton binding, and the class
    // that requires it.
    super("ua.com.britetro.mariupol.about.AboutActivity", "members/ua.com.britetro.mariupol.about.AboutActivity", false, AboutActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key includes the Named qualifier, so it links only to a provider declared under that
    // same name.
    mContactsDataController = (Binding<ContactsDataController>) linker.requestBinding("@javax.inject.Named(value=ContactsDataController)/ua.com.britetro.mariupol.data.ContactsDataController", AboutActivity.class, getClass().getClassLoader());
    supertype = (Binding<CISBaseActivity>) linker.requestBinding("members/ua.com.britetro.mariupol.base.CISBaseActivity", AboutActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set and none into the get set, because construction takes no
    // arguments.
    injectMembersBindings.add(mContactsDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AboutActivity get() {
    AboutActivity result = new AboutActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AboutActivity object) {
    object.mContactsDataController = mContactsDataController.get();
    supertype.injectMembers(object);
  }
}
