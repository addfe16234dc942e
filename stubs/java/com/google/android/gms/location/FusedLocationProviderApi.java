// Stand-in for Google Play services' FusedLocationProviderApi: locations come from Android's
// LocationManager (GPS and network providers), which a Robolectric run can feed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    /**
     * The newer of the GPS and network providers' last known locations, or null when neither has
     * one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        // No check is made here that the client is connected, while the library throws
        // IllegalStateException when it is not.
        LocationManager manager = getLocationManager(client);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        return last;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        LocationManager manager = getLocationManager(client);
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                // The request's priority is ignored, and updates always come on the main looper,
                // while the library delivers them on the calling thread's looper.
                manager.requestLocationUpdates(provider, request.getInterval(), 0, platformListener, Looper.getMainLooper());
            }
        }
        mListeners.put(listener, platformListener);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            getLocationManager(client).removeUpdates(platformListener);
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
