/*
 * Registers with Dagger 1 the single binding that EntityManagerModule provides: a singleton
 * EntityManager built from the App instance. The constructor declares the module's metadata, and
 * getBindings adds one ProvideEntityManagerProvidesAdapter to the graph. The Linker calls that
 * adapter's attach to look up the App binding, getDependencies reports that App binding, and get
 * uses it. So attach must run before get, or the App binding is still null.
 */
package ua.com.britetro.mariupol.data.di;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import eu.livotov.labs.android.sorm.EntityManager;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.AppModule;

/**
 * A manifest of {@code @Provides} methods for EntityManagerModule.
 */
public final class EntityManagerModule$$ModuleAdapter
    extends ModuleAdapter<EntityManagerModule> {
  /**
   * Members-injection key for DataControllerModule, matching the module's injects attribute.
   */
  private static final String[] INJECTS = { "members/ua.com.britetro.mariupol.data.di.DataControllerModule" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      AppModule.class,
  };

  public EntityManagerModule$$ModuleAdapter() {
    // In Dagger 1's ModuleAdapter constructor order, these arguments mean: overrides is false,
    // while complete and library are both true.
    super(EntityManagerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public EntityManagerModule newModule() {
    return new EntityManagerModule();
  }

  @Override
  public void getBindings(BindingsGroup map, EntityManagerModule module) {
    // The binding is keyed by the EntityManager class name, so any request for EntityManager in
    // the graph resolves here.
    map.contributeProvidesBinding("eu.livotov.labs.android.sorm.EntityManager", new ProvideEntityManagerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<EntityManager>} which implements
   * {@link javax.inject.Provider}, forwarding
   * calls to {@link EntityManagerModule#provideEntityManager }.
   * The {@link javax.inject.Singleton} annotation on the provider method is copied to this
   * binding.
   */
  public static final class ProvideEntityManagerProvidesAdapter extends ProvidesBinding<EntityManager>
      implements Provider<EntityManager> {
    private final EntityManagerModule module;
    private Binding<App> application;

    public ProvideEntityManagerProvidesAdapter(EntityManagerModule module) {
      // The true argument marks the binding as a singleton, as @Singleton on provideEntityManager
      // asks, and the last two strings name the module and the method it stands for.
      super("eu.livotov.labs.android.sorm.EntityManager", true, "ua.com.britetro.mariupol.data.di.EntityManagerModule", "provideEntityManager");
      this.module = module;
      // Library bindings are not reported as unused when the graph is validated.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key "ua.com.britetro.mariupol.App" has to be bound by an included module such as
      // AppModule, or linking fails.
      application = (Binding<App>) linker.requestBinding("ua.com.britetro.mariupol.App", EntityManagerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public EntityManager get() {
      // Every call goes through to the module's method; being a singleton binding, it is meant to
      // hand back one shared EntityManager.
      return module.provideEntityManager(application.get());
    }
  }
}
