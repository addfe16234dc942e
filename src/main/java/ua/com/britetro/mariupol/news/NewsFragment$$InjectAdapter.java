/*
 * Provides Dagger 1 members injection for NewsFragment. attach asks the linker for the named
 * NewsDataController binding and for the members binding of BaseFABListFragment, getDependencies
 * reports both as members-injection dependencies, and injectMembers fills the controller field and
 * then hands the object to the parent binding. attach must run before injectMembers, because both
 * binding fields stay null until then.
 */
package ua.com.britetro.mariupol.news;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.data.NewsDataController;

public final class NewsFragment$$InjectAdapter extends Binding<NewsFragment> implements MembersInjector<NewsFragment> {
  private Binding<NewsDataController> mNewsDataController;
  private Binding<BaseFABListFragment> supertype;

  public NewsFragment$$InjectAdapter() {
    // The null provide key means this binding only injects fields; it never constructs
    // NewsFragment, which is abstract.
    super(null, "members/ua.com.britetro.mariupol.news.NewsFragment", false, NewsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mNewsDataController = (Binding<NewsDataController>) linker.requestBinding("@javax.inject.Named(value=NewsDataController)/ua.com.britetro.mariupol.data.NewsDataController", NewsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFABListFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFABListFragment", NewsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mNewsDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NewsFragment object) {
    object.mNewsDataController = mNewsDataController.get();
    // The parent binding runs after the own field is set, so inherited fields are filled on the
    // same object.
    supertype.injectMembers(object);
  }
}
