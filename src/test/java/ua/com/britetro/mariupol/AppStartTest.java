/*
 * Robolectric tests of starting the app on sample portal data. They cover reaching the main feed,
 * where each navigation drawer item leads, how back is handled, the splash screen with and without
 * stored data, and rebuilding the auto-update alarm after boot. Rules give every test a temporary
 * folder and an AppProcess. The tests start screens through Host and use Host.waitFor, given a
 * description, a limit and a condition, for anything that happens asynchronously.
 */
package ua.com.britetro.mariupol;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import ua.com.britetro.mariupol.about.AboutActivity;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.settings.SettingsActivity;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * A single news item used as the news sample; its name is the text the first test waits to see
     * on the main screen.
     */
    private static final String NEWS = "[{\"id\":\"7001\",\"name\":\"Тестовая новость с portal\",\"cat_id\":\"1\","
            + "\"cat_name\":\"Город\",\"date_show\":\"15.05.2024 10:20\",\"date_show_unix\":1715757600,"
            + "\"commentCount\":0,\"description\":\"Коротко\",\"txt\":\"<p>Текст</p>\"}]";

    private static Fragment section(Activity main) {
        // The section shown in the main activity is the fragment in R.id.container; the cast
        // assumes the main activity is a FragmentActivity.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapDrawer(final Activity main, int itemId) throws Exception {
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the menu item's action as a tap would, without the drawer
        // being opened.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        // The condition is constantly true, so this wait succeeds at its first check.
        Host.waitFor("the drawer item", 5000, () -> true);
    }

    @Test
    public void startReachesTheMainFeedOfThePortalsData() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "news", NEWS);
        Activity main = Host.startApp(Host.Screens.NONE).get();
        assertTrue(main instanceof MainActivity);
        // The feed fills asynchronously, so the check polls until the item's name is among the
        // screen's texts.
        Host.waitFor("the news block", 10000, () -> Host.texts(main).contains("Тестовая новость с portal"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_main), main.getTitle().toString());
    }

    @Test
    public void eachDrawerItemOpensWhatTheSwitchSays() throws Exception {
        PortalData.startWithSample(folder.getRoot());
        Activity main = Host.startApp(Host.Screens.NONE).get();
        // LinkedHashMap keeps the taps in insertion order. R.id.main comes last, so the drawer
        // ends back on the main section after visiting the others. Each step compares only the
        // fragment's simple class name.
        Map<Integer, String> sections = new LinkedHashMap<>();
        sections.put(R.id.news, "NewsRootFragment");
        sections.put(R.id.company, "CatalogCategoriesRootFragment");
        sections.put(R.id.board, "FullBoardFragment");
        sections.put(R.id.job, "JobRootFragment");
        sections.put(R.id.leisure, "LeisureCategoriesRootFragment");
        sections.put(R.id.ref, "ReferenceRootFragment");
        sections.put(R.id.auto, "AutoFragment");
        sections.put(R.id.photo, "PhotoFragment");
        sections.put(R.id.weather, "WeatherRootFragment");
        sections.put(R.id.estate, "EstateFragment");
        sections.put(R.id.events, "EventsFragment");
        sections.put(R.id.main, "MainFragment");
        for (Map.Entry<Integer, String> item : sections.entrySet()) {
            tapDrawer(main, item.getKey());
            assertEquals(item.getValue(), section(main).getClass().getSimpleName());
        }

        // Settings, about and sign-in start separate activities instead of swapping the section,
        // so each is checked through the next started intent's component class.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.settings, SettingsActivity.class);
        screens.put(R.id.about, AboutActivity.class);
        screens.put(R.id.auth, AuthorizationActivity.class);
        for (Map.Entry<Integer, Class<?>> item : screens.entrySet()) {
            tapDrawer(main, item.getKey());
            final Intent[] started = new Intent[1];
            // The one-element array lets the lambda pass the intent it found out of the wait.
            Host.waitFor("the screen", 5000, () -> (started[0] = Host.nextStarted(main)) != null);
            assertEquals(item.getValue().getName(), started[0].getComponent().getClassName());
        }

        // offering news needs a signed-in user: the app asks to sign in first
        tapDrawer(main, R.id.offer_news);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(Host.texts(alert.getWindow().getDecorView())
                .contains(main.getString(R.string.only_auth_error)));
    }

    @Test
    public void backClosesTheDrawerThenAsksTwiceToLeave() throws Exception {
        PortalData.startWithSample(folder.getRoot());
        Activity main = Host.startApp(Host.Screens.NONE).get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        // Closing is animated, so frames are drawn on each poll until the drawer reports closed.
        Host.waitFor("the drawer to close", 5000, () -> {
            Host.drawFrame(main);
            return !drawer.isDrawerOpen(Gravity.START);
        });
        // The first back only closed the drawer.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertFalse("the first back only asks", main.isFinishing());
        main.onBackPressed();
        // A second press straight after the first finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashOffersRetryWhenNoUpdatesAreStoredAndGoesOnWhenTheyAre() throws Exception {
        // The portal starts from an empty folder, so this first run has no update data to store.
        PortalData.start(folder.newFolder("empty"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Host.start(launch).get();
        Host.waitFor("the retry alert", 30000, () -> {
            Host.endRenderThreadAnimations(splash.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        assertNull("the splash stays", Host.nextStarted(splash));

        // once the tables are filled, a failed update lets the app go on
        PortalData.startWithSample(folder.newFolder("sample"));
        // Starting the app once with the sample data fills the tables before the portal is
        // switched to another empty folder.
        Host.startApp(Host.Screens.NONE);
        PortalData.start(folder.newFolder("down"));
        // A last update request time of 0 places the previous request as far back as it can go
        // before the splash starts again.
        CISPrefs.getInstance(context).setLastUpdateRequestTime(0);
        Activity again = Host.start(launch).get();
        final Intent[] started = new Intent[1];
        Host.waitFor("the main screen", 30000, () -> {
            Host.endRenderThreadAnimations(again.getWindow().getDecorView());
            return (started[0] = Host.nextStarted(again)) != null;
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void bootRebuildsTheAutoUpdateAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        CISPrefs.getInstance(context).setUpdateAuto(true);
        CISPrefs.getInstance(context).setUpdateAutoPeriod(AlarmManager.INTERVAL_HOUR);
        // setPackage limits the broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // Idling the main looper delivers the broadcast before the alarms are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // A count of exactly one also shows that the boot broadcast scheduled no other alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.getNextScheduledAlarm().getIntervalMs());
    }
}
