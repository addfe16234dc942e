/*
 * Registers the data-controller factories declared in DataControllerModule with a Dagger object
 * graph. The constructor hands Dagger the module's entry-point keys, included modules and flags.
 * newModule builds the module when the graph is created from the class alone, and getBindings adds
 * one provides-binding per controller under a @Named-qualified key. Each nested adapter then goes
 * through the same steps driven by Dagger's Linker: attach resolves the EntityManager binding,
 * getDependencies reports it for validation, and get calls the matching provide method with the
 * resolved EntityManager. The key strings here must stay identical to the @Named values and types
 * declared in DataControllerModule, or injections will not resolve.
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

import ua.com.britetro.mariupol.data.BannersDataController;
import ua.com.britetro.mariupol.data.BoardDataController;
import ua.com.britetro.mariupol.data.CatalogDataController;
import ua.com.britetro.mariupol.data.ContactsDataController;
import ua.com.britetro.mariupol.data.EventsDataController;
import ua.com.britetro.mariupol.data.GeofenceDataController;
import ua.com.britetro.mariupol.data.JobDataController;
import ua.com.britetro.mariupol.data.NewsDataController;
import ua.com.britetro.mariupol.data.ReferenceDataController;
import ua.com.britetro.mariupol.data.UpdatesDataController;
import ua.com.britetro.mariupol.data.cache.CacheDataController;

public final class DataControllerModule$$ModuleAdapter extends ModuleAdapter<DataControllerModule> {

    /**
     * Entry-point keys, one per class in the module's injects list. The "members/" prefix marks a
     * members-injection key, so injecting into, for example, a MainActivity instance is accepted,
     * while a class absent from this list is refused as not registered.
     */
    private static final String[] INJECTS =
            new String[]{"members/ua.com.britetro.mariupol.catalog.geofence.GeofenceReceiver",
                    "members/ua.com.britetro.mariupol.MainActivity",
                    "members/ua.com.britetro.mariupol.board.FullBoardBaseFragment",
                    "members/ua.com.britetro.mariupol.board.FullBoardFragment",
                    "members/ua.com.britetro.mariupol.board.BoardBaseFragment",
                    "members/ua.com.britetro.mariupol.board.BoardFragment",
                    "members/ua.com.britetro.mariupol.data.cache.CisCache",
                    "members/ua.com.britetro.mariupol.events.EventsFragment",
                    "members/ua.com.britetro.mariupol.events.EventsBaseFragment",
                    "members/ua.com.britetro.mariupol.job.JobBaseFragment",
                    "members/ua.com.britetro.mariupol.job.JobFragment",
                    "members/ua.com.britetro.mariupol.reference.ReferenceFragment",
                    "members/ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController",
                    "members/ua.com.britetro.mariupol.reference.ReferenceFavoritesFragment",
                    "members/ua.com.britetro.mariupol.splash.SplashActivity",
                    "members/ua.com.britetro.mariupol.settings.SettingsActivity",
                    "members/ua.com.britetro.mariupol.news.NewsFavoriteFragment",
                    "members/ua.com.britetro.mariupol.news.NewsFragment",
                    "members/ua.com.britetro.mariupol.news.NewsUpdateService",
                    "members/ua.com.britetro.mariupol.news.NewsLastFragment",
                    "members/ua.com.britetro.mariupol.news.NewsPalmaFragment",
                    "members/ua.com.britetro.mariupol.news.utils.NewsFavoritesController",
                    "members/ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment",
                    "members/ua.com.britetro.mariupol.catalog.categories.SubCategoriesListFragment",
                    "members/ua.com.britetro.mariupol.catalog.utils.CatalogFavoritesController",
                    "members/ua.com.britetro.mariupol.catalog.CatalogFavoritesFragment",
                    "members/ua.com.britetro.mariupol.about.AboutActivity",
                    "members/ua.com.britetro.mariupol.ciswidget.CisWidgetAdapter",
                    "members/ua.com.britetro.mariupol.banners.common.BannerDataProvider",
                    "members/ua.com.britetro.mariupol.banners.tasks.BannersLoaderTask"};

    /**
     * Empty, so no class gets static-field injection through this module.
     */
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[]{};

    /**
     * Dagger installs these modules alongside this one. The unqualified EntityManager key that
     * every adapter below requests must be bound by one of the graph's modules, and
     * EntityManagerModule is pulled in here for that.
     */
    private static final Class<?>[] INCLUDES = new Class<?>[]{
            EntityManagerModule.class,
    };

    /**
     * Used when the graph is given the module class instead of an instance. The object returned is
     * the one later passed to getBindings and held by every adapter.
     */
    @Override
    public DataControllerModule newModule() {
        return new DataControllerModule();
    }

    public DataControllerModule$$ModuleAdapter() {
        // Positional arguments follow ModuleAdapter's constructor. overrides=false means these
        // bindings may not replace others with the same key. complete=true means every dependency
        // must resolve within the graph. library=true means bindings that nothing injects are not
        // reported as unused.
        super(DataControllerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    /**
     * Puts all eleven provides-bindings into the graph's key map. Every adapter captures the same
     * module, so each get() calls the provide method on this one instance. Because overrides is
     * false, a key already contributed by another module is rejected as a duplicate.
     */
    @Override
    public void getBindings(BindingsGroup map, DataControllerModule module) {
        // A key is the qualifier annotation, a slash, then the full type name. A field declared as
        // @Inject @Named("BoardDataController") BoardDataController maps to exactly this string,
        // while an unqualified BoardDataController request does not match it.
        map.contributeProvidesBinding("@javax.inject.Named(value=BoardDataController)/ua.com.britetro.mariupol.data.BoardDataController", new ProvideBoardDataControllerProvidesAdapter(module));
        // CacheDataController sits in the cache subpackage, so the type half of this key ends in
        // data.cache.CacheDataController rather than data.CacheDataController.
        map.contributeProvidesBinding("@javax.inject.Named(value=CacheDataController)/ua.com.britetro.mariupol.data.cache.CacheDataController", new ProvideCacheDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=EventsDataController)/ua.com.britetro.mariupol.data.EventsDataController", new ProvideEventsDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=JobDataController)/ua.com.britetro.mariupol.data.JobDataController", new ProvideJobDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=ReferenceDataController)/ua.com.britetro.mariupol.data.ReferenceDataController", new ProvideReferenceDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=UpdatesDataController)/ua.com.britetro.mariupol.data.UpdatesDataController", new ProvideUpdatesDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=NewsDataController)/ua.com.britetro.mariupol.data.NewsDataController", new ProvideNewsDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=CatalogDataController)/ua.com.britetro.mariupol.data.CatalogDataController", new ProvideCatalogDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=ContactsDataController)/ua.com.britetro.mariupol.data.ContactsDataController", new ProvideContactsDataControllerProvidesAdapter(module));
        map.contributeProvidesBinding("@javax.inject.Named(value=GeofenceDataController)/ua.com.britetro.mariupol.data.GeofenceDataController", new ProvideGeofenceDataControllerProvidesAdapter(module));
        // The order of these calls does not matter, because lookups go by key. Each adapter's
        // constructor must repeat the key string used here, character for character.
        map.contributeProvidesBinding("@javax.inject.Named(value=BannersDataController)/ua.com.britetro.mariupol.data.BannersDataController", new ProvideBannersDataControllerProvidesAdapter(module));
    }

    /**
     * Provides-binding for BannersDataController. The adapters that follow repeat this shape
     * exactly, differing only in key, produced type and the provide method they call.
     */
    public static final class ProvideBannersDataControllerProvidesAdapter extends ProvidesBinding<BannersDataController> implements Provider<BannersDataController> {
        /**
         * Module instance received from getBindings. It is final, so it is never swapped after
         * construction.
         */
        private final DataControllerModule module;
        /**
         * Set only by attach. getDependencies and get both dereference it, so attach must run
         * before either.
         */
        private Binding<EntityManager> entityManager;

        public ProvideBannersDataControllerProvidesAdapter(DataControllerModule module) {
            // Arguments are the key (identical to the one in getBindings), singleton=true so the
            // graph caches what get returns, and the declaring module and method names, which
            // identify where the binding came from.
            super("@javax.inject.Named(value=BannersDataController)/ua.com.britetro.mariupol.data.BannersDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideBannersDataController");
            this.module = module;
            // Marks this binding as library so it is not flagged when no class in the graph
            // requests BannersDataController.
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests the unqualified EntityManager key on behalf of DataControllerModule, which
            // is named as the requester if the key is unbound. The cast is unchecked and relies on
            // the key naming EntityManager.
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reports the one dependency so graph validation can detect a missing EntityManager.
            // Nothing is member-injected here, so the second set is left untouched.
            getBindings.add(entityManager);
        }

        @Override
        public BannersDataController get() {
            // Builds the controller from whatever the EntityManager binding yields now. Because
            // singleton was passed to the constructor, the graph caches the result and this runs
            // at most once per graph.
            return module.provideBannersDataController(entityManager.get());
        }
    }

    /**
     * Same steps for GeofenceDataController: attach resolves EntityManager and get delegates to
     * provideGeofenceDataController.
     */
    public static final class ProvideGeofenceDataControllerProvidesAdapter extends ProvidesBinding<GeofenceDataController> implements Provider<GeofenceDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideGeofenceDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=GeofenceDataController)/ua.com.britetro.mariupol.data.GeofenceDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideGeofenceDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public GeofenceDataController get() {
            // Any exception thrown by the controller's constructor propagates to whoever triggered
            // the injection.
            return module.provideGeofenceDataController(entityManager.get());
        }
    }

    /**
     * Same steps for ContactsDataController, keyed under the ContactsDataController name.
     */
    public static final class ProvideContactsDataControllerProvidesAdapter extends ProvidesBinding<ContactsDataController> implements Provider<ContactsDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideContactsDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=ContactsDataController)/ua.com.britetro.mariupol.data.ContactsDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideContactsDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public ContactsDataController get() {
            // Each controller receives its EntityManager from the same key; whether the instances
            // are shared depends on how that key is bound.
            return module.provideContactsDataController(entityManager.get());
        }
    }

    /**
     * Same steps for CatalogDataController.
     */
    public static final class ProvideCatalogDataControllerProvidesAdapter extends ProvidesBinding<CatalogDataController> implements Provider<CatalogDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideCatalogDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=CatalogDataController)/ua.com.britetro.mariupol.data.CatalogDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideCatalogDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public CatalogDataController get() {
            // Delegates to provideCatalogDataController on the shared module instance.
            return module.provideCatalogDataController(entityManager.get());
        }
    }

    /**
     * Same steps for NewsDataController.
     */
    public static final class ProvideNewsDataControllerProvidesAdapter extends ProvidesBinding<NewsDataController> implements Provider<NewsDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideNewsDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=NewsDataController)/ua.com.britetro.mariupol.data.NewsDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideNewsDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public NewsDataController get() {
            // Delegates to provideNewsDataController; the singleton flag means later requests
            // reuse the first result.
            return module.provideNewsDataController(entityManager.get());
        }
    }

    /**
     * Same steps for UpdatesDataController.
     */
    public static final class ProvideUpdatesDataControllerProvidesAdapter extends ProvidesBinding<UpdatesDataController> implements Provider<UpdatesDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideUpdatesDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=UpdatesDataController)/ua.com.britetro.mariupol.data.UpdatesDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideUpdatesDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public UpdatesDataController get() {
            // Delegates to provideUpdatesDataController.
            return module.provideUpdatesDataController(entityManager.get());
        }
    }

    /**
     * Same steps for ReferenceDataController.
     */
    public static final class ProvideReferenceDataControllerProvidesAdapter extends ProvidesBinding<ReferenceDataController> implements Provider<ReferenceDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideReferenceDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=ReferenceDataController)/ua.com.britetro.mariupol.data.ReferenceDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideReferenceDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public ReferenceDataController get() {
            // Delegates to provideReferenceDataController.
            return module.provideReferenceDataController(entityManager.get());
        }
    }

    /**
     * Same steps for JobDataController.
     */
    public static final class ProvideJobDataControllerProvidesAdapter extends ProvidesBinding<JobDataController> implements Provider<JobDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideJobDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=JobDataController)/ua.com.britetro.mariupol.data.JobDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideJobDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public JobDataController get() {
            // Delegates to provideJobDataController.
            return module.provideJobDataController(entityManager.get());
        }
    }

    /**
     * Same steps for EventsDataController.
     */
    public static final class ProvideEventsDataControllerProvidesAdapter extends ProvidesBinding<EventsDataController> implements Provider<EventsDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideEventsDataControllerProvidesAdapter(DataControllerModule module) {
            super("@javax.inject.Named(value=EventsDataController)/ua.com.britetro.mariupol.data.EventsDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideEventsDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public EventsDataController get() {
            // Delegates to provideEventsDataController.
            return module.provideEventsDataController(entityManager.get());
        }
    }

    /**
     * Same steps for CacheDataController, the only controller here from the cache subpackage.
     */
    public static final class ProvideCacheDataControllerProvidesAdapter extends ProvidesBinding<CacheDataController> implements Provider<CacheDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideCacheDataControllerProvidesAdapter(DataControllerModule module) {
            // Key and type path must follow CacheDataController if that class moves packages;
            // getBindings uses the same string.
            super("@javax.inject.Named(value=CacheDataController)/ua.com.britetro.mariupol.data.cache.CacheDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideCacheDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public CacheDataController get() {
            // Delegates to provideCacheDataController.
            return module.provideCacheDataController(entityManager.get());
        }
    }

    /**
     * Same steps for BoardDataController. It is registered first in getBindings but placed last
     * here, which has no effect because lookup is by key.
     */
    public static final class ProvideBoardDataControllerProvidesAdapter extends ProvidesBinding<BoardDataController> implements Provider<BoardDataController> {
        private final DataControllerModule module;
        private Binding<EntityManager> entityManager;

        public ProvideBoardDataControllerProvidesAdapter(DataControllerModule module) {
            // Key must equal the one in getBindings and the @Named value on
            // provideBoardDataController.
            super("@javax.inject.Named(value=BoardDataController)/ua.com.britetro.mariupol.data.BoardDataController", true, "ua.com.britetro.mariupol.data.di.DataControllerModule", "provideBoardDataController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            entityManager = (Binding<EntityManager>) linker.requestBinding("eu.livotov.labs.android.sorm.EntityManager", DataControllerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(entityManager);
        }

        @Override
        public BoardDataController get() {
            // Delegates to provideBoardDataController, the final adapter the graph uses from this
            // module.
            return module.provideBoardDataController(entityManager.get());
        }
    }
}
