/*
 * Dagger 1 binding that fills the injected fields of an events fragment. attach looks up the named
 * data-controller binding and the parent class's members binding through the linker.
 * getDependencies reports both so the graph can link them. injectMembers sets the field and then
 * hands the same object to the parent binding. attach must run before injectMembers, since both
 * binding fields start out null.
 */
package ua.com.britetro.mariupol.events;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.data.EventsDataController;

@SuppressWarnings("unchecked")
public final class EventsBaseFragment$$InjectAdapter
    extends Binding<EventsBaseFragment>
    implements MembersInjector<EventsBaseFragment> {
  private Binding<EventsDataController> mEventsDataController;
  private Binding<BaseFABListFragment> supertype;

  public EventsBaseFragment$$InjectAdapter() {
    super(null, "members/ua.com.britetro.mariupol.events.EventsBaseFragment", false, EventsBaseFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the Named qualifier, so it matches only a provider bound under that name.
    mEventsDataController = (Binding<EventsDataController>) linker.requestBinding("@javax.inject.Named(value=EventsDataController)/ua.com.britetro.mariupol.data.EventsDataController", EventsBaseFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFABListFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFABListFragment", EventsBaseFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEventsDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EventsBaseFragment object) {
    object.mEventsDataController = mEventsDataController.get();
    supertype.injectMembers(object);
  }

}
