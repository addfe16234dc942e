/*
 * Drives NewsUpdateService the way Android would and checks what it leaves behind: notifications,
 * the stored news table, the news screens and the home-screen widget. Each test serves a two-item
 * news feed from a portal under a temporary folder, then calls runService. runService binds a
 * placeholder widget, runs one handleIntent pass and drains the main looper, so queued work is
 * done before the assertions. The first test follows the alarm's intent to its notification, then
 * into the news section after the portal has been emptied. The second starts the service from the
 * widget and checks the started and finished broadcasts, the widget's views, and that neither run
 * posts a news notification.
 */
package ua.com.britetro.mariupol.news;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.ciswidget.CisWidgetProvider;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.britetro.mariupol.news.NewsScreens.news;

@RunWith(RobolectricTestRunner.class)
public class NewsUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * Two items as a JSON array. The first has the larger date_show_unix, so it is the newer. Only
     * the second has a subject_id, which its details screen later shows as a subject strip.
     */
    private static final String NEWS = "[" + news("1501", "Свет отключат в Приморском районе", "1", "\"date_show_unix\":1715800000")
            + "," + news("1502", "Вчерашняя новость", "1", "\"date_show_unix\":1715700000,\"subject_id\":[\"5\"]") + "]";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the service as Android does for a started IntentService. Its runs tell the widget
     * provider when they finish, with widget id 0 when no widget asked; Android ignores updates of
     * an id it has no widget for, where Robolectric's widget manager fails, so id 0 gets a record.
     */
    private static void runService(Intent intent) {
        shadowOf(AppWidgetManager.getInstance(app())).addBoundWidget(0, new AppWidgetProviderInfo());
        // create, handleIntent and destroy run on this thread in turn, so onHandleIntent has
        // finished by the time this returns.
        Robolectric.buildIntentService(NewsUpdateService.class, intent).create().handleIntent().destroy();
        // Drains the main looper so work the service posted there runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Counts only notifications that carry a content intent, the same filter the first test uses
     * to find the news notification.
     */
    private static int newsNotifications() {
        int count = 0;
        for (Notification notification : notifications()) {
            if (notification.contentIntent != null) count++;
        }
        return count;
    }

    @Test
    public void theAlarmStoresTheLatestNewsAndItsNotificationOpensTheNewsSection() throws Exception {
        Portal portal = PortalData.start(folder.getRoot(), "news", NEWS);
        // Update notifications are switched on before the service runs; the second test shows that
        // with this off nothing is posted.
        CISPrefs.getInstance(app()).setGetAutoUpdateNotify(true);
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Unwraps the PendingIntent of the next scheduled alarm into the Intent it carries, so the
        // service runs with exactly what the alarm would deliver. Some earlier step must already
        // have scheduled that alarm.
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NewsUpdateService.class.getName(), alarm.getComponent().getClassName());
        runService(alarm);

        List<Notification> shown = new ArrayList<>();
        for (Notification notification : notifications()) {
            if (notification.contentIntent != null) shown.add(notification);
        }
        // Two items are served but exactly one notification is expected, and it names the item
        // with the larger date_show_unix.
        assertEquals(1, shown.size());
        assertEquals("Свет отключат в Приморском районе", shadowOf(shown.get(0)).getContentText().toString());

        // the portal is gone now: what the news section shows comes from the stored table
        portal.records("news").clear();
        Host.installProviders();
        // The notification's own saved intent starts the main screen, so this checks where tapping
        // it leads.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity main = Host.start(open).get();
        Host.waitFor("the news section", 10000, () -> ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof NewsRootFragment);
        View last = NewsScreens.page(main, NewsLastFragment.class).getView();
        // The older item was never notified, so finding it here shows the service stored the whole
        // feed, not only the newest item.
        Host.waitFor("the stored news", 10000, () -> Host.texts(last).contains("Вчерашняя новость"));

        // a stored item keeps its subjects: its details end with the subject strip
        Host.tapRow(last, "Вчерашняя новость");
        // The row tap only records the intent it starts; launching that intent here gives the
        // details activity.
        Activity details = Host.start(Host.started(main)).get();
        RecyclerView rows = details.findViewById(R.id.recycler_view);
        // Two rows: the item itself and, last, the subject strip produced by its subject_id.
        Host.waitFor("the rows", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // RecyclerView binds holders only for laid-out positions, so row 1 is scrolled into view
        // before its holder is looked up.
        rows.scrollToPosition(1);
        Host.waitFor("the subject strip", 5000, () -> rows.findViewHolderForAdapterPosition(1) != null
                && Host.texts(rows.findViewHolderForAdapterPosition(1).itemView).contains(details.getString(R.string.news_by_subject_title)));
    }

    @Test
    public void theWidgetsRefreshRunsWithAutoUpdateOffAndNeitherItNorASilencedAlarmNotifies() throws Exception {
        Portal portal = PortalData.start(folder.getRoot(), "news", NEWS);
        // Auto-update is off while notify is on. The widget refresh must still run, and must still
        // not notify.
        CISPrefs.getInstance(app()).setUpdateAuto(false);
        CISPrefs.getInstance(app()).setGetAutoUpdateNotify(true);
        int widget = shadowOf(AppWidgetManager.getInstance(app())).createWidget(CisWidgetProvider.class, R.layout.widget_layout);
        // Uses the widget's action and id rather than the alarm's plain intent, so the service
        // takes its widget path.
        runService(new Intent(app(), NewsUpdateService.class).setAction(CisWidgetProvider.ACTION_UPDATE_FROM_WIDGET)
                .putExtra(CisWidgetProvider.EXTRA_WIDGET_ID, widget));

        List<String> told = new ArrayList<>();
        // Keeps, in the order sent, the actions of broadcasts addressed to the widget provider;
        // each of them must name this widget.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (broadcast.getComponent() != null && broadcast.getComponent().getClassName().equals(CisWidgetProvider.class.getName())) {
                told.add(broadcast.getAction());
                assertEquals(widget, broadcast.getIntExtra(CisWidgetProvider.EXTRA_WIDGET_ID, 0));
            }
        }
        // STARTED must come first; FINISHED only needs to be among the rest.
        assertEquals(CisWidgetProvider.ACTION_UPDATE_FROM_WIDGET_STARTED, told.get(0));
        assertTrue(told.contains(CisWidgetProvider.ACTION_UPDATE_FROM_WIDGET_FINISHED));
        View shown = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget);
        // Once the refresh has finished, the widget hides its progress view and shows its refresh
        // button again.
        assertEquals(View.GONE, shown.findViewById(R.id.refresh_progress).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.refresh).getVisibility());
        assertEquals(0, newsNotifications());

        // a newer news item, but the notification setting is off
        portal.records("news").add(0, new com.google.gson.JsonParser().parse(news("1503", "Ещё новее", "1",
                "\"date_show_unix\":1715900000")).getAsJsonObject());
        // Auto-update is back on but notify is off. The plain intent carries no widget id, so the
        // run reports to the placeholder id 0 bound in runService.
        CISPrefs.getInstance(app()).setUpdateAuto(true);
        CISPrefs.getInstance(app()).setGetAutoUpdateNotify(false);
        runService(new Intent(app(), NewsUpdateService.class));
        // A newer item, 1503, was added, yet no notification appears, so the setting silences the
        // alarm path.
        assertEquals(0, newsNotifications());
    }
}
