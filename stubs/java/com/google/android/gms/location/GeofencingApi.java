// Stand-in for Google Play services' GeofencingApi: keeps the fences it is given, per
// PendingIntent; nothing here watches them (a test sends the transition broadcast itself).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {

    private final Map<PendingIntent, List<Geofence>> mGeofences = new LinkedHashMap<>();

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        List<Geofence> fences = mGeofences.get(pendingIntent);
        if (fences == null) {
            fences = new ArrayList<>();
            mGeofences.put(pendingIntent, fences);
        }
        fences.addAll(request.getGeofences());
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        mGeofences.remove(pendingIntent);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    /**
     * The fences now registered, for a test to read.
     */
    public List<Geofence> getGeofences() {
        List<Geofence> all = new ArrayList<>();
        for (List<Geofence> fences : mGeofences.values()) {
            all.addAll(fences);
        }
        return all;
    }
}
