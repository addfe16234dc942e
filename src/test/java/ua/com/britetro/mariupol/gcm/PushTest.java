/*
 * Robolectric tests of push notifications: registering the device with the portal when the app
 * starts, and turning an incoming GCM message into a notification that opens the news it names.
 * deliver runs the delivery path Android would take, from receiver to started service to
 * notification manager. It returns the texts of all notifications shown so far. The second test
 * turns off important notifications in the prefs before the app starts, then checks that no
 * subscription is recorded and that a push of another kind shows nothing.
 */
package ua.com.britetro.mariupol.gcm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.news.details.NewsDetailsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * One news item, id 7301, which the news push names and the details screen must load.
     */
    private static final String NEWS = "[{\"id\":\"7301\",\"name\":\"Перекрытие проспекта Мира\",\"cat_id\":\"1\","
            + "\"cat_name\":\"Город\",\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,"
            + "\"commentCount\":0,\"description\":\"Коротко\",\"txt\":\"<p>Текст</p>\","
            + "\"content\":[{\"type\":\"text\",\"value\":\"<p>Проспект закрыт до вечера.</p>\"}]}]";

    /**
     * Builds a message in the form GCM delivers it: the RECEIVE action, with the push's action, id
     * and message as extras. deliver adds the category.
     */
    private static Intent push(String action, String id, String message) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("action", action).putExtra("id", id).putExtra("message", message);
    }

    /**
     * Sends a push as GCM does and runs the service the receiver started; the notifications shown.
     * Android addresses a push to the receiver whose filter takes RECEIVE with the app's own package
     * as category; Robolectric's sendBroadcast ignores categories, so the receiver is resolved that
     * way first and the push sent to it. (Robolectric does not read the receiver's android:permission
     * from the manifest, and a broadcast sent with a permission reaches only receivers whose app holds
     * it; so the push is sent plain.)
     */
    private static List<String> deliver(Intent push) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        push.addCategory(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        // Exactly one receiver must match, so the explicit component set next is the app's push
        // receiver.
        assertEquals("receivers of the app's push", 1, receivers.size());
        app.sendBroadcast(push.setClassName(app, receivers.get(0).activityInfo.name));
        // Idling the main looper runs the receiver's onReceive, which starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records startService without running it, so the service is built from the
        // recorded intent and started here with flags 0 and start id 1.
        Service service = Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1).get();
        // Handling is done once the service stops itself.
        Host.waitFor("the push to be handled", 10000, () -> shadowOf(service).isStoppedBySelf());
        List<String> texts = new ArrayList<>();
        for (Notification notification : shown()) {
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            // Notifications without body text are skipped, so the list holds only texts.
            if (text != null) {
                texts.add(text.toString());
            }
        }
        return texts;
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, including those from earlier deliveries in the
        // same test.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void theTokenIsRegisteredAndANewsAlarmOpensTheNews() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        // Starts the app without a screen, then waits for the token registration to appear as a
        // portal record.
        Host.startApp(Host.Screens.NONE);
        Host.waitFor("the subscription", 10000, () -> !portal.records("subscriptions").isEmpty());
        JsonObject subscription = portal.records("subscriptions").get(0);
        assertEquals("1", subscription.get("os_type").getAsString());
        assertEquals("2.5.0", subscription.get("version_app").getAsString());

        // Exactly one notification with text is expected, and its text is the push's message.
        assertEquals(Collections.singletonList("Срочно: перекрытие проспекта"),
                deliver(push("news_alarm", "7301", "Срочно: перекрытие проспекта")));
        // The last notification that has a content intent is the one to tap; notifications without
        // one are skipped.
        Notification notification = null;
        for (Notification shown : shown()) {
            if (shown.contentIntent != null) {
                notification = shown;
            }
        }

        // The PendingIntent's saved intent is what a tap would start. It must open the news
        // details, which then loads item 7301 from the portal.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailsActivity.class.getName(), tap.getComponent().getClassName());
        Activity details = Host.start(tap).get();
        Host.waitFor("the news", 15000, () -> Host.texts(details).contains("Перекрытие проспекта Мира"));
    }

    @Test
    public void noTokenWithoutImportantNotificationsAndOtherPushesShowNothing() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        // The pref is set before the app starts, so the start already sees it turned off.
        CISPrefs.getInstance(RuntimeEnvironment.getApplication()).setGetImportantNotify(false);
        Host.startApp(Host.Screens.NONE);

        // A push with an action the app does not show gives an empty list of texts.
        assertEquals(Collections.emptyList(), deliver(push("promo", "7301", "Скидки недели")));
        // With important notifications off, no token is registered.
        assertTrue(portal.records("subscriptions").isEmpty());
    }
}
