/*
 * Members injector for NewsViewDetailsFragment that forwards all injection to the
 * AbstractNewsDetailsFragment members binding. attach must run before injectMembers, because only
 * attach sets the supertype binding. getDependencies reports that binding so the linker resolves
 * it as well.
 */
package ua.com.britetro.mariupol.news.details;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NewsViewDetailsFragment$$InjectAdapter extends Binding<NewsViewDetailsFragment> implements MembersInjector<NewsViewDetailsFragment> {
  /**
   * Null until attach runs. injectMembers dereferences it, so it must be set before any injection.
   */
  private Binding<AbstractNewsDetailsFragment> supertype;

  public NewsViewDetailsFragment$$InjectAdapter() {
    // The null provide key makes this a members-only binding that never creates the fragment.
    // false marks it as not a singleton.
    super(null, "members/ua.com.britetro.mariupol.news.details.NewsViewDetailsFragment", false, NewsViewDetailsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the AbstractNewsDetailsFragment members binding.
    supertype = (Binding<AbstractNewsDetailsFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment", NewsViewDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added as a members dependency, because only field injection is delegated.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NewsViewDetailsFragment object) {
    // Injects the inherited AbstractNewsDetailsFragment fields into this instance.
    supertype.injectMembers(object);
  }
}
