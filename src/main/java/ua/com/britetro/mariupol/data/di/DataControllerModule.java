/*
 * Declares how each data controller is built: every provide method wraps the EntityManager
 * supplied through the included EntityManagerModule in a new controller. Each controller is
 * exposed under a @Named qualifier equal to its class's simple name. @Singleton makes the graph
 * call each method once and hand the same controller to every injection site that asks for that
 * name. The injects list names the classes allowed to request members injection from a graph
 * containing this module.
 */
package ua.com.britetro.mariupol.data.di;

import dagger.Module;
import dagger.Provides;

import eu.livotov.labs.android.sorm.EntityManager;

import javax.inject.Named;
import javax.inject.Singleton;

import ua.com.britetro.mariupol.MainActivity;
import ua.com.britetro.mariupol.about.AboutActivity;
import ua.com.britetro.mariupol.banners.common.BannerDataProvider;
import ua.com.britetro.mariupol.banners.tasks.BannersLoaderTask;
import ua.com.britetro.mariupol.board.BoardBaseFragment;
import ua.com.britetro.mariupol.board.BoardFragment;
import ua.com.britetro.mariupol.board.FullBoardBaseFragment;
import ua.com.britetro.mariupol.board.FullBoardFragment;
import ua.com.britetro.mariupol.catalog.CatalogFavoritesFragment;
import ua.com.britetro.mariupol.catalog.categories.CategoriesListFragment;
import ua.com.britetro.mariupol.catalog.categories.SubCategoriesListFragment;
import ua.com.britetro.mariupol.catalog.geofence.GeofenceReceiver;
import ua.com.britetro.mariupol.catalog.utils.CatalogFavoritesController;
import ua.com.britetro.mariupol.ciswidget.CisWidgetAdapter;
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
import ua.com.britetro.mariupol.data.cache.CisCache;
import ua.com.britetro.mariupol.events.EventsBaseFragment;
import ua.com.britetro.mariupol.events.EventsFragment;
import ua.com.britetro.mariupol.job.JobBaseFragment;
import ua.com.britetro.mariupol.job.JobFragment;
import ua.com.britetro.mariupol.news.NewsFavoriteFragment;
import ua.com.britetro.mariupol.news.NewsFragment;
import ua.com.britetro.mariupol.news.NewsLastFragment;
import ua.com.britetro.mariupol.news.NewsPalmaFragment;
import ua.com.britetro.mariupol.news.NewsUpdateService;
import ua.com.britetro.mariupol.news.utils.NewsFavoritesController;
import ua.com.britetro.mariupol.reference.ReferenceFavoritesFragment;
import ua.com.britetro.mariupol.reference.ReferenceFragment;
import ua.com.britetro.mariupol.reference.utils.ReferenceFavoritesController;
import ua.com.britetro.mariupol.settings.SettingsActivity;
import ua.com.britetro.mariupol.splash.SplashActivity;

/**
 * library=true keeps provide methods that nothing uses from being reported, and includes pulls
 * EntityManagerModule into any graph that adds this module. DataControllerModule$$ModuleAdapter
 * holds the same injects and includes lists, so additions here must be mirrored there.
 */
@Module(library = true, includes = EntityManagerModule.class, injects = {
        GeofenceReceiver.class,
        MainActivity.class,
        FullBoardBaseFragment.class,
        FullBoardFragment.class,
        BoardBaseFragment.class,
        BoardFragment.class,
        CisCache.class,

        EventsFragment.class,
        EventsBaseFragment.class,

        JobBaseFragment.class,
        JobFragment.class,

        ReferenceFragment.class,
        ReferenceFavoritesController.class,
        ReferenceFavoritesFragment.class,

        SplashActivity.class,

        SettingsActivity.class,

        NewsFavoriteFragment.class,
        NewsFragment.class,
        NewsUpdateService.class,
        NewsLastFragment.class,
        NewsPalmaFragment.class,
        NewsFavoritesController.class,

        CategoriesListFragment.class,
        SubCategoriesListFragment.class,
        CatalogFavoritesController.class,
        CatalogFavoritesFragment.class,

        AboutActivity.class,

        CisWidgetAdapter.class,

        BannerDataProvider.class,
        BannersLoaderTask.class
})
public class DataControllerModule {

    // Callers must ask for @Named("BoardDataController"). The qualifier is part of the key, so a
    // plain BoardDataController injection does not match this binding.
    @Provides
    @Singleton
    @Named("BoardDataController")
    BoardDataController provideBoardDataController(EntityManager manager){
        return new BoardDataController(manager);
    }

    // Lives in the cache subpackage but follows the same qualifier rule as the other controllers.
    @Provides
    @Singleton
    @Named("CacheDataController")
    CacheDataController provideCacheDataController(EntityManager manager){
        return new CacheDataController(manager);
    }

    // One EventsDataController per graph, created the first time an injection asks for this name.
    @Provides
    @Singleton
    @Named("EventsDataController")
    EventsDataController provideEventsDataController(EntityManager manager){
        return new EventsDataController(manager);
    }

    // Renaming this qualifier also requires changing the matching key string in the adapter class.
    @Provides
    @Singleton
    @Named("JobDataController")
    JobDataController provideJobDataController(EntityManager manager){
        return new JobDataController(manager);
    }

    // Built lazily on first request and then reused.
    @Provides
    @Singleton
    @Named("ReferenceDataController")
    ReferenceDataController provideReferenceDataController(EntityManager manager){
        return new ReferenceDataController(manager);
    }

    // Shares the EntityManager dependency with every other provide method here.
    @Provides
    @Singleton
    @Named("UpdatesDataController")
    UpdatesDataController provideUpdatesDataController(EntityManager manager){
        return new UpdatesDataController(manager);
    }

    // Same pattern: one NewsDataController per graph under its own name.
    @Provides
    @Singleton
    @Named("NewsDataController")
    NewsDataController provideNewsDataController(EntityManager manager){
        return new NewsDataController(manager);
    }

    // Only requests qualified with "CatalogDataController" reach this method.
    @Provides
    @Singleton
    @Named("CatalogDataController")
    CatalogDataController provideCatalogDataController(EntityManager manager){
        return new CatalogDataController(manager);
    }

    // Same pattern for ContactsDataController.
    @Provides
    @Singleton
    @Named("ContactsDataController")
    ContactsDataController provideContactsDataController(EntityManager manager){
        return new ContactsDataController(manager);
    }

    // Same pattern for GeofenceDataController.
    @Provides
    @Singleton
    @Named("GeofenceDataController")
    GeofenceDataController provideGeofenceDataController(EntityManager manager) {
        return new GeofenceDataController(manager);
    }

    // Same pattern for BannersDataController, the last binding the module contributes.
    @Provides
    @Singleton
    @Named("BannersDataController")
    BannersDataController provideBannersDataController(EntityManager manager) {
        return new BannersDataController(manager);
    }
}
