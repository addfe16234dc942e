package ua.com.britetro.mariupol.catalog.geofence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.data.GeofenceDataController;

/**
 * Adapter implementation for member injection into {@link GeofenceReceiver}.
 *
 * @see GeofenceReceiver
 * @see dagger.internal.Binding
 */
public final class GeofenceReceiver$$InjectAdapter extends Binding<GeofenceReceiver>
        implements Provider<GeofenceReceiver>, MembersInjector<GeofenceReceiver> {
    private Binding<GeofenceDataController> mGeofenceDataController;

    /**
     * Creates a new injection adapter for a GeofenceReceiver instance
     * and sets up the link information.
     */
    public GeofenceReceiver$$InjectAdapter() {
        // The second key is the members-injection key. false marks the binding as not a singleton,
        // so get() builds a new receiver every time.
        super("ua.com.britetro.mariupol.catalog.geofence.GeofenceReceiver",
                "members/ua.com.britetro.mariupol.catalog.geofence.GeofenceReceiver",
                false, GeofenceReceiver.class);
    }

    /**
     * Links this adapter with the required binding dependencies.
     *
     * @param linker the mechanism to link the required dependencies
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        // This key must match the @Named("GeofenceDataController") qualifier on the field. If it
        // doesn't, linking resolves a different binding or fails.
        mGeofenceDataController = (Binding<GeofenceDataController>) linker.requestBinding("@javax.inject.Named(value=GeofenceDataController)/ua.com.britetro.mariupol.data.GeofenceDataController", GeofenceReceiver.class, getClass().getClassLoader());
    }

    /**
     * Collects all bindings required by this binding.
     *
     * @param getBindings a set receiving bindings required by this binding
     * @param injectionBindings a set receiving injection bindings required by this binding
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectionBindings) {
        // The controller is needed only for field injection, so it goes into injectionBindings and
        // not getBindings.
        injectionBindings.add(mGeofenceDataController);
    }

    /**
     * Returns the corresponding GeofenceReceiver instance.
     *
     * @return the corresponding GeofenceReceiver instance.
     * @see Provider#get()
     * @see #injectMembers(GeofenceReceiver)
     * @see GeofenceReceiver
     */
    @Override
    public GeofenceReceiver get() {
        // A new receiver per call. Its fields are filled by injectMembers below.
        final GeofenceReceiver result = new GeofenceReceiver();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of the given object.
     *
     * @param object the object into which to inject dependencies
     * @see MembersInjector#injectMembers(Object)
     * @see #get()
     * @see GeofenceReceiver
     */
    @Override
    public void injectMembers(final GeofenceReceiver object) {
        // attach must have run first, or the binding is still null and this throws.
        object.mGeofenceDataController = mGeofenceDataController.get();
    }

}
