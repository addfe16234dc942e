/*
 * Members injector for NewsLastFragment that hands all injection to the NewsFragment members
 * binding. attach must run before injectMembers, because only attach sets the supertype binding.
 * getDependencies reports that binding so it gets linked.
 */
package ua.com.britetro.mariupol.news;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NewsLastFragment$$InjectAdapter extends Binding<NewsLastFragment> implements MembersInjector<NewsLastFragment> {
  /**
   * Null until attach runs. injectMembers dereferences it, so it must be set before any injection.
   */
  private Binding<NewsFragment> supertype;

  public NewsLastFragment$$InjectAdapter() {
    // The null provide key makes this a members-only binding that never creates the fragment.
    // false marks it as not a singleton.
    super(null, "members/ua.com.britetro.mariupol.news.NewsLastFragment", false, NewsLastFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the NewsFragment members binding.
    supertype = (Binding<NewsFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.news.NewsFragment", NewsLastFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed among members dependencies, because only field injection is delegated.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NewsLastFragment object) {
    // Fills the inherited NewsFragment fields on this instance.
    supertype.injectMembers(object);
  }
}
