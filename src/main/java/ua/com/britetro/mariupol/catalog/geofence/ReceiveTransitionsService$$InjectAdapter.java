/*
 * Binds ReceiveTransitionsService into a Dagger 1 object graph. attach asks the linker for the
 * named GeofenceDataController binding, and getDependencies reports it as a field dependency. get
 * and injectMembers then copy that binding's value into the service's field. attach must run
 * before get or injectMembers, because mGeofenceDataController stays null until then.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.data.GeofenceDataController;

public final class ReceiveTransitionsService$$InjectAdapter extends Binding<ReceiveTransitionsService> implements Provider<ReceiveTransitionsService>, MembersInjector<ReceiveTransitionsService> {
  private Binding<GeofenceDataController> mGeofenceDataController;

  public ReceiveTransitionsService$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members. The false flag
    // marks the binding as not a singleton, so each get builds a fresh service.
    super("ua.com.britetro.mariupol.catalog.geofence.ReceiveTransitionsService", "members/ua.com.britetro.mariupol.catalog.geofence.ReceiveTransitionsService", false, ReceiveTransitionsService.class);
  }

  @Override public void attach(Linker linker) {
    // The key string must match the @Named("GeofenceDataController") qualifier on the field
    // exactly, or the linker resolves a different binding.
    mGeofenceDataController = (Binding<GeofenceDataController>) linker.requestBinding("@javax.inject.Named(value=GeofenceDataController)/ua.com.britetro.mariupol.data.GeofenceDataController", ReceiveTransitionsService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The controller is registered only as a members-injection dependency, because it is set on a
    // field and not passed to the constructor.
    injectMembersBindings.add(mGeofenceDataController);
  }

  @Override public ReceiveTransitionsService get() {
    ReceiveTransitionsService result = new ReceiveTransitionsService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReceiveTransitionsService object) {
    object.mGeofenceDataController = mGeofenceDataController.get();
  }
}
