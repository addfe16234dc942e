/*
 * Lets the dependency-injection framework create a MainActivity and fill its injected members.
 * attach resolves two bindings by key, getDependencies reports both to the framework, and get and
 * injectMembers then use them. attach must run before get or injectMembers, because both read the
 * bindings that attach stores.
 */
package ua.com.britetro.mariupol;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.GeofenceDataController;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<GeofenceDataController> mGeofenceDataController;
    private Binding<CISBaseActivity> supertype;

    /**
     * The first key names the provided type and the second, with the members/ prefix, names member
     * injection; false marks the binding as not a singleton.
     */
    public MainActivity$$InjectAdapter() {
        super("ua.com.britetro.mariupol.MainActivity", "members/ua.com.britetro.mariupol.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mGeofenceDataController = (Binding<GeofenceDataController>) linker.requestBinding("@javax.inject.Named(value=GeofenceDataController)/ua.com.britetro.mariupol.data.GeofenceDataController", MainActivity.class, getClass().getClassLoader());
        // This binding covers the members that CISBaseActivity declares, so the superclass's
        // injected fields are filled as well.
        supertype = (Binding<CISBaseActivity>) linker.requestBinding("members/ua.com.britetro.mariupol.base.CISBaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mGeofenceDataController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        object.mGeofenceDataController = mGeofenceDataController.get();
        // The local field is set first, and then the superclass binding fills the inherited
        // members of the same object.
        supertype.injectMembers(object);
    }

}
