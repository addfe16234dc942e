/*
 * Lets Dagger create and fill a NewsUpdateService. attach looks up the binding for the named
 * NewsDataController. getDependencies reports that binding as needed for member injection, and get
 * and injectMembers copy its instance into the service's field. attach must run before get or
 * injectMembers, because both read mNewsDataController.
 */
package ua.com.britetro.mariupol.news;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.data.NewsDataController;

/**
 * Type adapter for Dagger injection for {@link NewsUpdateService}
 */
public final class NewsUpdateService$$InjectAdapter extends Binding<NewsUpdateService> implements Provider<NewsUpdateService>, MembersInjector<NewsUpdateService> {

    private Binding<NewsDataController> mNewsDataController;

    public NewsUpdateService$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key, a false singleton flag
        // and the bound class.
        super("ua.com.britetro.mariupol.news.NewsUpdateService", "members/ua.com.britetro.mariupol.news.NewsUpdateService", false, NewsUpdateService.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key carries the @Named qualifier, so it must match the "NewsDataController" name on
        // the service field or lookup fails.
        mNewsDataController = (Binding<NewsDataController>) linker.requestBinding("@javax.inject.Named(value=NewsDataController)/ua.com.britetro.mariupol.data.NewsDataController", NewsUpdateService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled because the service is built with its no-argument
        // constructor.
        injectMembersBindings.add(mNewsDataController);
    }

    @Override
    public NewsUpdateService get() {
        NewsUpdateService result = new NewsUpdateService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NewsUpdateService object) {
        object.mNewsDataController = mNewsDataController.get();
    }

}
