/*
 * Drives SettingsActivity under Robolectric and checks what its controls store and set off. The
 * switch test taps each row, reads the matching CISPrefs getter, reopens the screen to see the
 * stored values shown, then picks the use_default menu item and checks the defaults and the
 * auto-update alarm. The period test picks an item of the MaterialDialog list and checks the
 * stored period and the alarm that ShadowAlarmManager records. The push test starts the portal on
 * a temporary copy of the sample data and waits for a subscription record to appear and go as the
 * important-notification switch is tapped.
 */
package ua.com.britetro.mariupol.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
import java.util.concurrent.Callable;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.data.CISPrefs;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;
import ua.com.britetro.mariupol.widget.SettingsItemViewCheckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private final Context context = RuntimeEnvironment.getApplication();
    private final CISPrefs prefs = CISPrefs.getInstance(context);

    /** Opens the settings as the drawer's item does. */
    private Activity openSettings() throws Exception {
        Host.installProviders();
        return Host.start(new Intent(context, SettingsActivity.class)).get();
    }

    /**
     * Reads the switch inside the row's own widget, what the user sees, so it can be checked
     * against the pref.
     */
    private static boolean shown(Activity settings, int row) {
        return ((SettingsItemViewCheckbox) settings.findViewById(row)).getSwitchView().isChecked();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void eachSwitchIsKeptAndUseDefaultResetsThem() throws Exception {
        // Each getter is a Callable so the pref is read at each check, after the taps, not once
        // here; the LinkedHashMap keeps the rows in the order they are put.
        Map<Integer, Callable<Boolean>> rows = new LinkedHashMap<>();
        rows.put(R.id.settings_update_auto, prefs::isUpdateAuto);
        rows.put(R.id.settings_notify_auto, prefs::isGetAutoUpdateNotify);
        rows.put(R.id.settings_notify_vibrate, prefs::isNotificationVibrateEnabled);
        rows.put(R.id.settings_notify_signal, prefs::isNotificationSoundEnabled);
        rows.put(R.id.settings_comments, prefs::isShowNewsComments);

        Activity settings = openSettings();
        Map<Integer, Boolean> chosen = new LinkedHashMap<>();
        for (Map.Entry<Integer, Callable<Boolean>> row : rows.entrySet()) {
            boolean before = row.getValue().call();
            assertEquals(before, shown(settings, row.getKey()));
            settings.findViewById(row.getKey()).performClick();
            // The assertion comes straight after the click, so the stored value must flip without
            // the looper being run.
            assertEquals(!before, row.getValue().call());
            chosen.put(row.getKey(), !before);
        }
        // Finishing and starting a new activity makes the second look read the switches from the
        // prefs, not from the same views.
        settings.finish();

        Activity again = openSettings();
        for (Map.Entry<Integer, Boolean> row : chosen.entrySet()) {
            assertEquals("kept", row.getValue(), shown(again, row.getKey()));
        }

        shadowOf(again).clickMenuItem(R.id.use_default);
        for (Map.Entry<Integer, Callable<Boolean>> row : rows.entrySet()) {
            assertEquals(row.getValue().call(), shown(again, row.getKey()));
        }
        // The defaults: every switch on except the auto-update notification, and the reset
        // schedules the auto-update alarm with a half-hour interval.
        assertTrue(prefs.isUpdateAuto() && prefs.isNotificationVibrateEnabled() && prefs.isNotificationSoundEnabled()
                && prefs.isShowNewsComments() && !prefs.isGetAutoUpdateNotify());
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms().getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void theUpdatePeriodReschedulesTheAutoUpdateAlarm() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.settings_update_period).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView periods = dialog.getRecyclerView();
        // The dialog's list binds its rows in a later layout pass, so the holder at position 3 is
        // null until the main looper has run.
        Host.waitFor("the periods", 5000, () -> periods.findViewHolderForAdapterPosition(3) != null);
        periods.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.waitFor("the choice", 5000, () -> true);

        assertEquals("3 часа", ((TextView) settings.findViewById(R.id.spinner_text)).getText().toString());
        // The period is kept in milliseconds: three hours is 3 * 3,600,000 = 10,800,000.
        assertEquals(3 * AlarmManager.INTERVAL_HOUR, prefs.getUpdateAutoPeriod());
        // Only one alarm is scheduled, so the new period's alarm is the one that stands.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(3 * AlarmManager.INTERVAL_HOUR, alarms().getNextScheduledAlarm().getIntervalMs());

        // with auto update off no alarm is left
        settings.findViewById(R.id.settings_update_auto).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void importantNotificationsSubscribeAndUnsubscribePush() throws Exception {
        Portal portal = PortalData.startWithSample(folder.getRoot());
        Activity settings = openSettings();
        // Important notifications start on, so the first tap turns them off and the second turns
        // them on again, which is what subscribes.
        assertTrue(shown(settings, R.id.settings_notify_alarm));

        settings.findViewById(R.id.settings_notify_alarm).performClick();
        assertFalse(prefs.isGetImportantNotify());
        settings.findViewById(R.id.settings_notify_alarm).performClick();
        assertTrue(prefs.isGetImportantNotify());
        // The request reaches the portal off the main thread, so this polls its records for up to
        // ten seconds of real time.
        Host.waitFor("the subscription", 10000, () -> portal.records("subscriptions").size() == 1);
        assertEquals("1", portal.records("subscriptions").get(0).get("os_type").getAsString());

        // the app keeps the id the portal accepted, to cancel it later
        Host.waitFor("the kept registration", 10000, () -> context.getSharedPreferences("GcmController",
                Context.MODE_PRIVATE).contains("registration_id"));

        settings.findViewById(R.id.settings_notify_alarm).performClick();
        // The third tap turns them off, and the subscription record must leave the portal.
        Host.waitFor("the subscription to go", 10000, () -> portal.records("subscriptions").isEmpty());
    }
}
