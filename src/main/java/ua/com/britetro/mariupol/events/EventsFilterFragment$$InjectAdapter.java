/*
 * Builds and fills EventsFilterFragment instances for the Dagger object graph. attach asks the
 * linker for the named EventsDataController binding and for the BaseFragment members binding, and
 * getDependencies reports both as members-injection dependencies. get constructs a fragment and
 * runs injectMembers, which sets the controller field and then lets the supertype binding inject
 * inherited fields. attach must run before get or injectMembers, because both binding fields start
 * out null.
 */
package ua.com.britetro.mariupol.events;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.data.EventsDataController;

public final class EventsFilterFragment$$InjectAdapter extends Binding<EventsFilterFragment> implements Provider<EventsFilterFragment>, MembersInjector<EventsFilterFragment> {
  private Binding<EventsDataController> mEventsDataController;
  private Binding<BaseFragment> supertype;

  public EventsFilterFragment$$InjectAdapter() {
    // The first key provides the fragment itself and the second injects the members of an existing
    // instance; false marks the binding as not a singleton.
    super("ua.com.britetro.mariupol.events.EventsFilterFragment", "members/ua.com.britetro.mariupol.events.EventsFilterFragment", false, EventsFilterFragment.class);
  }

  @Override public void attach(Linker linker) {
    // The key carries the @Named qualifier, so only a binding registered under the name
    // EventsDataController satisfies it.
    mEventsDataController = (Binding<EventsDataController>) linker.requestBinding("@javax.inject.Named(value=EventsDataController)/ua.com.britetro.mariupol.data.EventsDataController", EventsFilterFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFragment", EventsFilterFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEventsDataController);
    injectMembersBindings.add(supertype);
  }

  @Override public EventsFilterFragment get() {
    EventsFilterFragment result = new EventsFilterFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Works on an instance created elsewhere, which is how the fragment is filled when
   * Injector.inject runs from onCreate.
   */
  @Override public void injectMembers(EventsFilterFragment object) {
    object.mEventsDataController = mEventsDataController.get();
    supertype.injectMembers(object);
  }
}
