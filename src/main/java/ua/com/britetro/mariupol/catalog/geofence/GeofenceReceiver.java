/*
 * Handles geofence transition broadcasts and turns one into at most one notification. It reads the
 * geofencing event, maps each triggering fence's request id to a stored GeofenceModel through the
 * injected controller, and picks the model nearest to the triggering location. A shared counter in
 * CISPrefs caps the number of shown notifications at 15, and a per-model shown flag blocks
 * repeats. processGeofence then builds the notification that opens CatalogDetailsActivity and
 * marks every model of that company as shown. Every accept and reject outcome is also reported as
 * an analytics event.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.data.GeofenceDataController;
import ua.com.britetro.mariupol.utils.CISNotificationManager;
import ua.com.britetro.mariupol.utils.Logger;

public class GeofenceReceiver extends BroadcastReceiver {
    @Inject
    @Named("GeofenceDataController")
    GeofenceDataController mGeofenceDataController;

    /**
     * Injection runs in the constructor, so mGeofenceDataController is expected to be set before
     * onReceive uses it.
     */
    public GeofenceReceiver() {
        super();
        Injector.inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // If the event has an error, only the error code is logged and nothing else is processed.
        if (event.hasError()) {
            Logger.d("Geonotifications. Location Services error: " + event.getErrorCode());
        } else {
            // Get the transition type.
            int geofenceTransition = event.getGeofenceTransition();

            // Get the geofences that were triggered. A single event can trigger
            // multiple geofences.
            List<Geofence> triggeringFences = event.getTriggeringGeofences();
            ArrayList<GeofenceModel> triggeredModels = new ArrayList<GeofenceModel>();
            for (Geofence triggeringFence : triggeringFences) {
                GeofenceModel triggeredModel =
                        mGeofenceDataController.findModel(Long.valueOf(triggeringFence.getRequestId()));
                if (triggeredModel != null) {
                    triggeredModels.add(triggeredModel);
                    sendGAEvent("triggered_points", "Android/catalog_geofences", String.valueOf(triggeredModel.getCompanyID()));
                }
                // This log line runs for each fence, including unmatched ones, which log a null
                // model.
                Logger.d("Geonotifications. Triggered model -> Request ID: " + triggeringFence.getRequestId() + "\n" + triggeredModel);
            }
            // Reached when every triggering fence lacked a stored model, so there is nothing to
            // choose from.
            if (triggeredModels.size() == 0) {
                Logger.d("Geonotifications. Triggered models not found");
            } else {

                // The first model seeds the minimum, and the loop compares it again. Because the
                // test is strict, ties keep the earlier model: at distances 120, 80 and 80 metres,
                // the second model wins.
                double minDistance = getDistance(triggeredModels.get(0).getLocation(), event.getTriggeringLocation());
                GeofenceModel nearestModel = triggeredModels.get(0);
                for (GeofenceModel triggeredModel : triggeredModels) {
                    double distance = getDistance(triggeredModel.getLocation(), event.getTriggeringLocation());
                    if (distance < minDistance) {
                        minDistance = distance;
                        nearestModel = triggeredModel;
                    }
                }
                Logger.d("Geonotifications. Nearest company " + nearestModel);

                // The shown flag is checked before the limit, so a repeat never uses up one of the
                // 15 slots.
                if (!nearestModel.isShown()) {
                    CISPrefs prefs = CISPrefs.getInstance(context);
                    int count = prefs.getGeofenceCountOfShownPoint();
                    // The counter is stored before the notification is sent. At a stored value of
                    // 14 it becomes 15 and the notification goes out; at 15 every later nearest
                    // model is rejected.
                    if (count < 15) {
                        count++;
                        prefs.setGeofenceCountOfShownPoint(count);
                        Logger.d("Geonotifications. Count of shown companies: " + count + "; Limit: 15");
                        processGeofence(nearestModel, geofenceTransition, context);
                    } else {
                        Logger.d("Geonotifications. Notification rejected.\nCount of shown companies: " + count + "; Limit: 15");
                        sendGAEvent("rejected_out_of_limit", "Android/catalog_geofences", String.valueOf(nearestModel.getCompanyID()));
                    }
                } else {
                    Logger.d("Geonotifications. Company just has shown.  " + nearestModel);
                    sendGAEvent("rejected_just_shown", "Android/catalog_geofences", String.valueOf(nearestModel.getCompanyID()));
                }
            }
        }
    }

    private void processGeofence(GeofenceModel triggeringFence, int geofenceTransition, Context context) {
        // The transition name is used only in the log line below; the notification itself is the
        // same for enter, exit and dwell.
        String transitionType = getTransitionTypeString(geofenceTransition);
        final Intent intent = new Intent(context, CatalogDetailsActivity.class);
        intent.setAction("ua.com.britetro.ACTION_RATING");
        // The company id is passed as a string extra under key_id, together with the rating
        // action, for the details screen to read.
        intent.putExtra("key_id", String.valueOf(triggeringFence.getCompanyID()));
        CISNotificationManager.with(context)
                .type(CISNotificationManager.Type.GEONOTIFICATION)
                .intent(intent)
                .send(triggeringFence.getCompanyName());
        Logger.d("Geonotifications. Notification built:%d %s", triggeringFence.getCompanyID(), transitionType);
        sendGAEvent("notification_shown", "Android/catalog_geofences", String.valueOf(triggeringFence.getCompanyID()));
        //need to set shown flag to true
        for (GeofenceModel model : mGeofenceDataController.findByID(triggeringFence.getCompanyID())) {
            model.setShown(true);
            mGeofenceDataController.updateModel(model);
        }
    }

    /**
     * Null arguments are skipped, so the builder keeps its defaults for those fields.
     */
    private void sendGAEvent(String action, String category, String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if (category != null) {
            eventBuilder.setCategory(category);
        }
        if (action != null) {
            eventBuilder.setAction(action);
        }
        if (label != null) {
            eventBuilder.setLabel(label);
        }
        App.getTracker().send(eventBuilder.build());
    }

    private float getDistance(Location target, Location current) {
        // Location.distanceTo yields metres between the two points; the result is compared only to
        // choose the nearest model.
        return Math.abs(target.distanceTo(current));
    }

    /**
     * Unrecognised transition codes map to unknown instead of throwing.
     */
    private String getTransitionTypeString(int geofenceTransition) {
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "enter";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "exit";
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return "dwell";
            default:
                return "unknown";
        }
    }

}
