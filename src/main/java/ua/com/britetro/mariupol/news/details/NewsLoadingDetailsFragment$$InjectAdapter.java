/*
 * Members injector for NewsLoadingDetailsFragment that forwards all injection to the
 * AbstractNewsDetailsFragment members binding. The linker must call attach before injectMembers
 * runs, because only attach sets the supertype binding. getDependencies reports that binding so it
 * is linked too.
 */
package ua.com.britetro.mariupol.news.details;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NewsLoadingDetailsFragment$$InjectAdapter extends Binding<NewsLoadingDetailsFragment> implements MembersInjector<NewsLoadingDetailsFragment> {
  /**
   * Null until attach runs. injectMembers dereferences it, so injecting earlier fails with a
   * NullPointerException.
   */
  private Binding<AbstractNewsDetailsFragment> supertype;

  public NewsLoadingDetailsFragment$$InjectAdapter() {
    // The null provide key means this binding injects fields but never constructs the fragment.
    // false marks it as not a singleton.
    super(null, "members/ua.com.britetro.mariupol.news.details.NewsLoadingDetailsFragment", false, NewsLoadingDetailsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the AbstractNewsDetailsFragment members binding.
    supertype = (Binding<AbstractNewsDetailsFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment", NewsLoadingDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered as a members dependency, because only field injection is delegated.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NewsLoadingDetailsFragment object) {
    // Fills the fields declared in AbstractNewsDetailsFragment on this instance.
    supertype.injectMembers(object);
  }
}
