/*
 * Checks that the app's geofencing service registers fences for the catalog companies, and that a
 * dwell event makes exactly one notification, which opens the nearest company's details and their
 * rating dialog. The test grants location permission and starts the app, then runs the started
 * CISGeofencingService and waits for two fences. registeredIntent takes the PendingIntent the
 * fences were registered with, dwell turns it into the location service's broadcast, and opening
 * keeps only the notifications that open a screen. The steps must run in that order, because dwell
 * needs a registered intent.
 */
package ua.com.britetro.mariupol.catalog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.geofence.CISGeofencingService;
import ua.com.britetro.mariupol.catalog.geofence.GeofenceReceiver;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GeofenceTest {

    /**
     * Gives each test its own directory, whose root is passed to PortalData as the portal's
     * storage.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The three companies share a category and longitude and lie 0.0004 to 0.0005 degrees of
     * latitude apart; the third is marked not commentable and not rateable, and the test expects
     * fences for only two of them.
     */
    private static final String COMPANIES = CatalogData.array(
            CatalogData.company("401", "Аптека Центральная", "101", 47.0971, 37.5434, "+380 62 111-11-11"),
            CatalogData.company("402", "Аптека Морская", "101", 47.0975, 37.5434, "+380 62 222-22-22"),
            CatalogData.company("403", "Аптека Закрытая", "101", 47.0980, 37.5434, "+380 62 333-33-33")
                    .replace("\"is_commented\":\"1\"", "\"is_commented\":\"0\",\"is_rate_available\":false"));

    /**
     * The PendingIntent the fences were registered with, as the location service keeps it.
     */
    private static PendingIntent registeredIntent() throws Exception {
        // The registered intents sit in a private map of the location API, reached by reflection;
        // next() takes the map's first key, so an empty map throws NoSuchElementException and with
        // several keys the pick follows the map's order.
        Field field = GeofencingApi.class.getDeclaredField("mGeofences");
        field.setAccessible(true);
        return ((Map<PendingIntent, ?>) field.get(LocationServices.GeofencingApi)).keySet().iterator().next();
    }

    /**
     * What the location service sends when the user has stayed inside the fences: the registered
     * intent with the event's extras, delivered as Android delivers a manifest receiver's broadcast,
     * to a receiver it creates for it in the running app (Robolectric creates the manifest's
     * receivers once, before the app's onCreate).
     */
    private static void dwell(ArrayList<String> requestIds, double lat, double lng) throws Exception {
        Location here = new Location("fused");
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Copies the Intent saved inside the PendingIntent and adds what GeofencingEvent reads
        // back: a DWELL transition, the given request ids and the triggering location.
        Intent broadcast = new Intent(shadowOf(registeredIntent()).getSavedIntent())
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_DWELL)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, requestIds)
                .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, here);
        // The target is checked before GeofenceReceiver is called by hand, so a change in the
        // registered intent's component fails here rather than passing unnoticed.
        assertEquals(GeofenceReceiver.class.getName(), broadcast.getComponent().getClassName());
        new GeofenceReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        Host.waitFor("the broadcast", 5000, () -> true);
    }

    /**
     * The notifications that open a screen (the geofencing service's foreground one opens none).
     */
    private static List<Notification> opening(NotificationManager manager) {
        List<Notification> result = new ArrayList<>();
        // Only notifications with a contentIntent count, which leaves out the service's own
        // foreground notification.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.contentIntent != null) {
                result.add(notification);
            }
        }
        return result;
    }

    @Test
    public void dailyPointsAreRegisteredAndADwellNotifiesTheNearestCompanyOnce() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "catalog", COMPANIES, "catalog_rates", CatalogDetailsTest.RATES);
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted before startApp, so the app already sees it when it launches.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.startApp(Host.Screens.NONE);

        // A one-element array lets the lambda store the intent it polls; each check consumes the
        // next started service, so services that are not the geofencing one are skipped and
        // dropped.
        Intent[] service = new Intent[1];
        Host.waitFor("the geofencing service", 10000, () -> (service[0] = shadowOf(app).getNextStartedService()) != null
                && service[0].getComponent().getClassName().equals(CISGeofencingService.class.getName()));
        // Robolectric does not run started services by itself; the service is built with the
        // captured intent and given onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(CISGeofencingService.class, service[0]).create().startCommand(0, 1);
        List<Geofence> fences = new ArrayList<>();
        // The list is refilled on each poll, so it holds exactly the two fences once the wait
        // ends.
        Host.waitFor("the registered fences", 5000, () -> {
            fences.clear();
            fences.addAll(LocationServices.GeofencingApi.getGeofences());
            return fences.size() == 2;
        });

        ArrayList<String> ids = new ArrayList<>();
        for (Geofence fence : fences) {
            ids.add(fence.getRequestId());
        }
        // 47.0976 is 0.0001 from the second company (47.0975), 0.0004 from the third and 0.0005
        // from the first, so the notification is expected for the second, id 402.
        dwell(ids, 47.0976, 37.5434);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = opening(notifications);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).extras.toString(), shown.get(0).extras.toString().contains("Аптека Морская"));
        // The notification's PendingIntent keeps its Intent, which must open
        // CatalogDetailsActivity with key_id "402".
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(CatalogDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("402", opens.getStringExtra("key_id"));

        // the company is rated once: a second stay shows nothing new
        dwell(ids, 47.0976, 37.5434);
        // The count stays at 1 because no new notification that opens a screen appears.
        assertEquals(1, opening(notifications).size());

        // The details screen is started from the notification's own intent, and a dialog with the
        // rating criteria from the sample rates is expected to appear over it.
        Activity details = Host.start(opens).get();
        Host.waitFor("the rating criteria", 10000, () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Обслуживание"));
        assertTrue(Host.texts(details).contains("Аптека Морская"));
    }
}
