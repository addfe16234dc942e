/*
 * Dagger binding that injects an EventsFragment by passing the whole job to the members binding of
 * EventsBaseFragment, which the Linker resolves in attach.
 */
package ua.com.britetro.mariupol.events;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EventsFragment$$InjectAdapter extends Binding<EventsFragment> implements MembersInjector<EventsFragment> {
  private Binding<EventsBaseFragment> supertype;

  public EventsFragment$$InjectAdapter() {
    // The null provide key means this binding can only inject into existing fragments and never
    // create them; the false flag means it is not a singleton.
    super(null, "members/ua.com.britetro.mariupol.events.EventsFragment", false, EventsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the EventsBaseFragment members binding.
    supertype = (Binding<EventsBaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.events.EventsBaseFragment", EventsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the supertype as a members dependency lets the graph link it before injectMembers
    // runs.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EventsFragment object) {
    // This only works after attach; before that, supertype is still null.
    supertype.injectMembers(object);
  }
}
