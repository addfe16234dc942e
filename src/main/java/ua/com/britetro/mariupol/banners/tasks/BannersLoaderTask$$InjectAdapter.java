/*
 * Dagger binding that builds BannersLoaderTask objects and fills their mBannersDataController
 * field from the binding named "BannersDataController". The linker calls attach to resolve that
 * dependency before get or injectMembers can use it. Each get call makes a new task, because the
 * binding is not a singleton.
 */
package ua.com.britetro.mariupol.banners.tasks;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.data.BannersDataController;

public final class BannersLoaderTask$$InjectAdapter extends Binding<BannersLoaderTask> implements Provider<BannersLoaderTask>, MembersInjector<BannersLoaderTask> {
    private Binding<BannersDataController> mBannersDataController;

    public BannersLoaderTask$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, singleton set to false,
        // and the class that requires the binding.
        super("ua.com.britetro.mariupol.banners.tasks.BannersLoaderTask", "members/ua.com.britetro.mariupol.banners.tasks.BannersLoaderTask", false, BannersLoaderTask.class);
    }

    @Override
    public void attach(Linker linker) {
        mBannersDataController = (Binding<BannersDataController>) linker.requestBinding("@javax.inject.Named(value=BannersDataController)/ua.com.britetro.mariupol.data.BannersDataController", BannersLoaderTask.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members are injected, since the task has a plain no-argument constructor, so
        // nothing is added to getBindings.
        injectMembersBindings.add(mBannersDataController);
    }

    @Override
    public BannersLoaderTask get() {
        BannersLoaderTask result = new BannersLoaderTask();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BannersLoaderTask object) {
        // Calls get on the resolved binding, which fails if attach has not run yet.
        object.mBannersDataController = mBannersDataController.get();
    }

}
