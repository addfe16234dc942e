/*
 * Members injector for NewsPalmaFragment that forwards all injection to the NewsFragment members
 * binding. attach must run before injectMembers, because only attach sets the supertype binding.
 * getDependencies exposes that binding for linking.
 */
package ua.com.britetro.mariupol.news;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NewsPalmaFragment$$InjectAdapter extends Binding<NewsPalmaFragment> implements MembersInjector<NewsPalmaFragment> {
  /**
   * Null until attach runs. injectMembers dereferences it, so it must be set before any injection.
   */
  private Binding<NewsFragment> supertype;

  public NewsPalmaFragment$$InjectAdapter() {
    // The null provide key makes this a members-only binding that never constructs the fragment.
    // false marks it as not a singleton.
    super(null, "members/ua.com.britetro.mariupol.news.NewsPalmaFragment", false, NewsPalmaFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the NewsFragment members binding.
    supertype = (Binding<NewsFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.news.NewsFragment", NewsPalmaFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added as a members dependency, because only field injection is delegated.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NewsPalmaFragment object) {
    // Injects the fields declared in NewsFragment into this instance.
    supertype.injectMembers(object);
  }
}
