/*
 * Describes NewsViewsProvider to the Dagger container. It lists the two fragment member keys the
 * module may inject and creates the module instance on request. It also registers one binding for
 * AbstractNewsDetailsView, whose get delegates to providesNewsView on that instance.
 */
package ua.com.britetro.mariupol.news.utils;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView;

/**
 * A manifest of {@code @Provides} methods for {@link NewsViewsProvider}.
 */
public final class NewsViewsProvider$$ModuleAdapter extends ModuleAdapter<NewsViewsProvider> {
  /**
   * These keys must match the members keys used by the two fragments' member adapters for the
   * module to cover them.
   */
  private static final String[] INJECTS = { "members/ua.com.britetro.mariupol.news.details.NewsLoadingDetailsFragment", "members/ua.com.britetro.mariupol.news.details.NewsViewDetailsFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] { };

  public NewsViewsProvider$$ModuleAdapter() {
    super(NewsViewsProvider.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public NewsViewsProvider newModule() {
    return new NewsViewsProvider();
  }

  @Override
  public void getBindings(BindingsGroup map, NewsViewsProvider module) {
    // The key has no qualifier, so it matches plain AbstractNewsDetailsView injection points.
    map.contributeProvidesBinding("ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView", new ProvidesNewsViewProvidesAdapter(module));
  }

  /**
   * A {@code Binding<AbstractNewsDetailsView>} which was generated from {@link NewsViewsProvider#providesNewsView()}.
   */
  public static final class ProvidesNewsViewProvidesAdapter extends ProvidesBinding<AbstractNewsDetailsView> implements Provider<AbstractNewsDetailsView> {
    private final NewsViewsProvider module;

    public ProvidesNewsViewProvidesAdapter(NewsViewsProvider module) {
      super("ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView", false, "ua.com.britetro.mariupol.news.utils.NewsViewsProvider", "providesNewsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public AbstractNewsDetailsView get() {
      // No caching happens here, so each lookup receives whatever providesNewsView builds on that
      // call.
      return module.providesNewsView();
    }
  }
}
