package ua.com.britetro.mariupol;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AppModule}.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * AppModule declares no injects, so no "members/" keys.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppModule$$ModuleAdapter() {
    // The flags mirror the annotation: no overrides, complete, and library = true.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  // No newModule() override: AppModule has no no-argument constructor, so the inherited one
  // throws, and the graph must get the instance App.onCreate creates.

  @Override
  public void getBindings(BindingsGroup map, AppModule module) {
    // The key is App's fully qualified name with no qualifier, the key EntityManagerModule asks
    // for.
    map.contributeProvidesBinding("ua.com.britetro.mariupol.App", new ProvideApplicationProvidesAdapter(module));
  }

  /**
   * A {@code Binding<App>} which implements {@link javax.inject.Provider}, forwarding calls to
   * {@link AppModule#provideApplication }.
   * The {@link javax.inject.Singleton} annotation on the provider method is copied to this
   * binding.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<App>
      implements Provider<App> {
    private final AppModule module;

    public ProvideApplicationProvidesAdapter(AppModule module) {
      // The true flag marks the binding as singleton, matching @Singleton.
      super("ua.com.britetro.mariupol.App", true, "ua.com.britetro.mariupol.AppModule", "provideApplication");
      this.module = module;
      // As a library binding it is not reported as an error when nothing in the graph uses it.
      setLibrary(true);
    }

    @Override
    public App get() {
      return module.provideApplication();
    }
  }
}
