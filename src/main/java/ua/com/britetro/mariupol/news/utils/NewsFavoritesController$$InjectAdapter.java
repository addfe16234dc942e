/*
 * Fills the injected fields of a NewsFavoritesController. attach looks up the named
 * NewsDataController binding and the members binding of AbstractFavoritesController, and
 * getDependencies reports both to the container. injectMembers sets this class's own field, then
 * hands the object to the supertype binding so that inherited fields are filled as well. attach
 * must run first, because both binding fields stay null until then.
 */
package ua.com.britetro.mariupol.news.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController;
import ua.com.britetro.mariupol.data.NewsDataController;

/**
 * Statically compiled injection for injecting members to {@link NewsFavoritesController}.
 */
public final class NewsFavoritesController$$InjectAdapter extends Binding<NewsFavoritesController> implements MembersInjector<NewsFavoritesController> {
  private Binding<NewsDataController> mNewsDataController;
  private Binding<AbstractFavoritesController> supertypeBinding;

  public NewsFavoritesController$$InjectAdapter() {
    // The provide key is null and only a members key is given, so this adapter only injects
    // instances created elsewhere.
    super(null, "members/ua.com.britetro.mariupol.news.utils.NewsFavoritesController", false, NewsFavoritesController.class);
  }

  /**
   * Used internally by the framework to make all linkages.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key carries the Named qualifier from the field, so it resolves only to the
    // NewsDataController binding registered under that same name.
    mNewsDataController = (Binding<NewsDataController>) linker.requestBinding("@javax.inject.Named(value=NewsDataController)/ua.com.britetro.mariupol.data.NewsDataController", NewsFavoritesController.class, getClass().getClassLoader());
    supertypeBinding = (Binding<AbstractFavoritesController>) linker.requestBinding( "members/ua.com.britetro.mariupol.base.controllers.AbstractFavoritesController", NewsFavoritesController.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    dependencies.add(mNewsDataController);
    dependencies.add(supertypeBinding);
  }

  @Override public void injectMembers(NewsFavoritesController object) {
    object.mNewsDataController = mNewsDataController.get();
    supertypeBinding.injectMembers(object);
  }

}
