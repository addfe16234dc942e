/*
 * Handles geofence transition intents from Google Play services location and posts at most one
 * notification per intent. onHandleIntent parses the GeofencingEvent and maps each triggering
 * geofence's request ID to a stored GeofenceModel. It picks the model nearest the triggering
 * location and gates it on a per-model shown flag and a counter in CISPrefs capped at 15.
 * Injection runs inside onHandleIntent after the error check, so the controller field is only set
 * from that point on. On Android O and higher, onCreate first puts the service in the foreground.
 * Each triggered, rejected or shown outcome is also sent as an analytics event.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import eu.livotov.labs.android.robotools.location.RTLocation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.com.britetro.mariupol.App;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.base.Injector;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.data.GeofenceDataController;
import ua.com.britetro.mariupol.utils.CISNotificationManager;
import ua.com.britetro.mariupol.utils.Logger;

/**
 * As an IntentService, each intent is handled on a single worker thread, one at a time, and the
 * service stops itself once the queue is empty.
 */
@Deprecated
public class ReceiveTransitionsService extends IntentService {
    /**
     * This action is set on the CatalogDetailsActivity intent built in processGeofence; KEY_ID
     * carries the company ID as a string.
     */
    public static final String INTENT_ACTION_RATING = "action_rating";
    public static final String KEY_ID = "key_id";
    /**
     * This name is passed to IntentService as the name of its worker thread.
     */
    public static final String TRANSITION_INTENT_SERVICE = "TransitionsService";
    private static final String CHANNEL_ID = "CIS-Channel";

    /**
     * Filled by Injector.inject in onHandleIntent through the inject adapter; it is null before
     * that call.
     */
    @Inject @Named("GeofenceDataController") GeofenceDataController mGeofenceDataController;

    /**
     * Sets an identifier for this class' background thread
     */
    public ReceiveTransitionsService() {
        super(TRANSITION_INTENT_SERVICE);
    }

    @Override public void onCreate() {
        super.onCreate();
        // On O and higher the service goes into the foreground as soon as it is created, before
        // any intent is handled.
        if (isOreoAndHigher()) {
            showForegroundNotification();
        }
    }

    @Override protected void onHandleIntent(Intent intent) {
        // Вызов функции fromIntent для извлечения объекта события
        final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Обработка событий возникающих при проверке геозон
        if (geofencingEvent.hasError()) {
            // On error the code is only logged and the intent is dropped, without injection or a
            // notification.
            final int errorCode = geofencingEvent.getErrorCode();
            Logger.d("Geonotifications. Location Services error: " + errorCode);
        } else {
            Injector.inject(this);
            // Геозона введена, выведена из активного состояния или убрана в режим ожидания
            // Возврат IDs найденных геозон
            final int transitionType = geofencingEvent.getGeofenceTransition();
            // Request IDs are parsed with Long.valueOf, so a non-numeric ID throws
            // NumberFormatException. Geofences with no stored model are skipped, though they are
            // still logged with a null model.
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            ArrayList<GeofenceModel> modelsReadyToNotify = new ArrayList<>();
            for (Geofence geofence : triggeringGeofences) {
                GeofenceModel geofenceModel = mGeofenceDataController.findModel(Long.valueOf(geofence.getRequestId()));
                if (geofenceModel != null) {
                    modelsReadyToNotify.add(geofenceModel);
                    sendGAEvent("triggered_points", "Android/catalog_geofences", String.valueOf(geofenceModel.getCompanyID()));
                }
                Logger.d("Geonotifications. Triggered model -> Request ID: " + geofence.getRequestId() + "\n" + geofenceModel);
            }
            // If no triggering geofence maps to a stored model, nothing is shown and no counter
            // changes.
            if (modelsReadyToNotify.size() == 0) {
                Logger.d("Geonotifications. Triggered models not found");
                return;
            }

            // The first model seeds the minimum, and the loop below rechecks it harmlessly.
            // Because the test is a strict less-than, ties keep the earlier model. For example,
            // distances of 120, 40 and 75 select the second model.
            double minimalDistance = RTLocation.findDistance(modelsReadyToNotify.get(0).getLatitude(),
                    modelsReadyToNotify.get(0).getLongtitude(),
                    geofencingEvent.getTriggeringLocation().getLatitude(),
                    geofencingEvent.getTriggeringLocation().getLongitude());

            GeofenceModel modelToShowNotification = modelsReadyToNotify.get(0);

            for (GeofenceModel model : modelsReadyToNotify) {
                double currentDistance = RTLocation.findDistance(model.getLatitude(), model.getLongtitude(),
                        geofencingEvent.getTriggeringLocation().getLatitude(),
                        geofencingEvent.getTriggeringLocation().getLongitude());
                if (currentDistance < minimalDistance) {
                    minimalDistance = currentDistance;
                    modelToShowNotification = model;
                }
            }

            Logger.d("Geonotifications. Nearest company " + modelToShowNotification);

            // The shown flag is set on every model of a company in processGeofence, so any later
            // trigger for that company lands in the rejected_just_shown branch.
            if (!modelToShowNotification.isShown()) {
                CISPrefs prefs = CISPrefs.getInstance(getBaseContext());
                int countOfShownPoints = prefs.getGeofenceCountOfShownPoint();
                // The counter is checked first and then incremented before notifying. For example,
                // a stored 14 becomes 15 and the notification is shown, while the next eligible
                // company sees 15 and is rejected.
                if (countOfShownPoints >= 15) {
                    Logger.d("Geonotifications. Notification rejected.\nCount of shown companies: " + countOfShownPoints + "; Limit: " + 15);
                    sendGAEvent("rejected_out_of_limit", "Android/catalog_geofences", String.valueOf(modelToShowNotification.getCompanyID()));
                } else {
                    countOfShownPoints++;
                    prefs.setGeofenceCountOfShownPoint(countOfShownPoints);
                    Logger.d("Geonotifications. Count of shown companies: " + countOfShownPoints + "; Limit: " + 15);
                    processGeofence(modelToShowNotification, transitionType);
                }
            } else {
                Logger.d("Geonotifications. Company just has shown.  " + modelToShowNotification);
                sendGAEvent("rejected_just_shown", "Android/catalog_geofences", String.valueOf(modelToShowNotification.getCompanyID()));
            }
        }
    }

    /**
     * Shows the notification for the company and marks all of its geofences as shown.
     */
    private void processGeofence(GeofenceModel model, int transitionType) {
        // The transition string is used only in the log line below.
        String transitionString = getTransitionTypeString(transitionType);
        Intent intent = new Intent(this, CatalogDetailsActivity.class);
        intent.setAction(INTENT_ACTION_RATING);
        intent.putExtra(KEY_ID, String.valueOf(model.getCompanyID()));

        // The company name is passed to send, and the intent opens CatalogDetailsActivity with the
        // company ID.
        CISNotificationManager.with(getBaseContext()).type(CISNotificationManager.Type.GEONOTIFICATION)
                .intent(intent).send(model.getCompanyName());

        Logger.d("Geonotifications. Notification built:%d %s", model.getCompanyID(), transitionString);
        sendGAEvent("notification_shown", "Android/catalog_geofences", String.valueOf(model.getCompanyID()));
        // Every model sharing this company ID is marked shown and persisted, not just the
        // triggering one, so the company's other geofences are rejected later.
        for (GeofenceModel geofenceModel : mGeofenceDataController.findByID(model.getCompanyID())) {
            geofenceModel.setShown(true);
            mGeofenceDataController.updateModel(geofenceModel);
        }
    }

    /**
     * Null arguments are skipped, so the event goes out without that field. It is sent through the
     * shared tracker from App.
     */
    private void sendGAEvent(String action, String category, String label) {
        HitBuilders.EventBuilder tracker = new HitBuilders.EventBuilder();
        if (category != null) {
            tracker.setCategory(category);
        }
        if (action != null) {
            tracker.setAction(action);
        }
        if (label != null) {
            tracker.setLabel(label);
        }

        App.getTracker().send(tracker.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O) private void showForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getBaseContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher));
        // Android requires a nonzero ID for startForeground.
        startForeground(1, builder.build());
    }

    public static boolean isOreoAndHigher() { return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O; }

    /**
     * Maps the Geofence transition constants to log labels; any other value gives "unknown".
     */
    private String getTransitionTypeString(int transitionType) {
        // Проверка на типы перехода
        switch (transitionType) {
        // Пользователь вошел в геозону
        case Geofence.GEOFENCE_TRANSITION_ENTER:
            return "enter";
        // Пользователь вышел из геозоны
        case Geofence.GEOFENCE_TRANSITION_EXIT:
            return "exit";
        case Geofence.GEOFENCE_TRANSITION_DWELL:
            return "dwell";
        // Ошибочный тип
        default:
            return "unknown";
        }
    }
}
