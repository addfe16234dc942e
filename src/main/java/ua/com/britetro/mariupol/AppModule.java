package ua.com.britetro.mariupol;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Binds the running App, which EntityManagerModule needs to open the database. App.onCreate passes
 * its instance, so this module has no no-argument constructor and must be given to the graph as an
 * object, never as a class.
 */
@Module(
        library = true
)
public class AppModule {

    private final App mApplication;

    public AppModule(App application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    App provideApplication() {
        return mApplication;
    }
}
