/*
 * Dagger 1 module that gives out one shared EntityManager, made by EntityManagerFactory from the
 * App object that AppModule supplies.
 */
package ua.com.britetro.mariupol.data.di;

import dagger.Module;
import dagger.Provides;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.EntityManagerFactory;

import javax.inject.Singleton;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.AppModule;

@Module(
        includes = AppModule.class,
        injects = DataControllerModule.class,
        library = true
)
public class EntityManagerModule {

    @Provides
    @Singleton
    EntityManager provideEntityManager(final App application) {
        return EntityManagerFactory.getEntityManager(application);
    }
}
