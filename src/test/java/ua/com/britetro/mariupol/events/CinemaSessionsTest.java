/*
 * Robolectric tests of the cinema sessions screen that a film's details screen opens. Each test
 * seeds the portal with the shared film record and with per-place session records built by
 * place(). It then opens the film's details for a chosen day and taps the sessions action through
 * openSessions. Finally it checks which places and times the screen lists for that day, switching
 * days through the inline calendar. title() gives the expected day heading through the app's own
 * DateFormatter, so the assertions use whatever format the screen uses.
 */
package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.framework.utils.DateFormatter;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CinemaSessionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Tomorrow is used unless it falls in the next month, and then yesterday is used, so OTHER_DAY
     * always differs from TODAY within the same month; on a month's last day, for example, the day
     * before is used.
     */
    private static final LocalDate OTHER_DAY = TODAY.plusDays(1).getMonth() == TODAY.getMonth()
            ? TODAY.plusDays(1) : TODAY.minusDays(1);

    /**
     * Builds one cinema_sessions record for the film with event_id 801; each time becomes a
     * session of type "no". With no times, seanses is an empty array, which the last test relies
     * on.
     */
    private static String place(String id, String name, LocalDate day, String... times) {
        StringBuilder sessions = new StringBuilder();
        for (String time : times) {
            // A comma goes before every session except the first, so the times "10:00" and "21:15"
            // give two objects separated by one comma.
            sessions.append(sessions.length() > 0 ? "," : "").append("{\"time\":\"").append(time).append("\",\"type\":\"no\"}");
        }
        return "{\"event_id\":\"801\",\"place_name\":\"" + name + "\",\"place_id\":\"" + id + "\",\"place_is_commented\":\"1\","
                + "\"tickets\":\"от 90 грн\",\"date\":\"" + day + "\",\"seanses\":[" + sessions + "]}";
    }

    private static String title(LocalDate day) {
        // The day is turned into a Date at its start in the system zone, so the formatter sees the
        // same calendar day the intent's date extra carries.
        return DateFormatter.formatDateWithFullMonthNameAndYear(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()), null);
    }

    /**
     * The sessions screen as the film's details open it (menu "sessions") for the day.
     */
    private static Activity openSessions(LocalDate day) throws Exception {
        Host.installProviders();
        // Model id 801 and event type "1" match the FILM record; the date extra is the start of
        // the requested day, which decides the day the sessions screen first shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("model_id", "801").putExtra("event_type", "1")
                .putExtra("date", Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        Activity details = Host.start(intent).get();
        // The sessions action is only tapped after the film's name shows, so the details have
        // loaded; Taps.action also waits until the menu item exists and is visible.
        Host.waitFor("the film", 15000, () -> Host.texts(details).contains("Тихая гавань"));
        Taps.action(details, R.id.sessions);
        // The intent the details screen started is started for real here, and the returned
        // sessions activity is what the tests inspect.
        return Host.start(Taps.started(details)).get();
    }

    @Test
    public void theDaysPlacesShowTheirTimesAndAnotherDayReloads() throws Exception {
        // Two places on different days: 302 with two times today and 307 with one time on
        // OTHER_DAY.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + EventDetailsTest.FILM + "]", "cinema_sessions", "["
                + place("302", "Кинотеатр «Октябрь»", TODAY, "10:00", "21:15") + ","
                + place("307", "Кинозал «Маяк»", OTHER_DAY, "12:00") + "]");
        Activity sessions = openSessions(TODAY);
        Host.waitFor("the day's sessions", 15000, () -> Host.texts(sessions).contains("Кинотеатр «Октябрь»"));
        List<String> texts = Host.texts(sessions);
        assertTrue(texts.contains("10:00"));
        assertTrue(texts.contains("21:15"));
        assertTrue(texts.contains(title(TODAY)));
        // A place whose record is dated another day must not appear under today's sessions.
        assertFalse(texts.contains("Кинозал «Маяк»"));

        Taps.action(sessions, R.id.calendar);
        // The calendar opened by the action lies inside calendar_container, where Taps.calendarDay
        // finds the month and taps the day cell.
        Taps.calendarDay(sessions.findViewById(R.id.calendar_container), OTHER_DAY);
        Host.waitFor("the other day's sessions", 10000, () -> Host.texts(sessions).contains("Кинозал «Маяк»"));
        texts = Host.texts(sessions);
        assertTrue(texts.contains("12:00"));
        assertTrue(texts.contains(title(OTHER_DAY)));
        // After the switch, only the other day's place remains listed.
        assertFalse(texts.contains("Кинотеатр «Октябрь»"));

        Host.tapText(sessions.getWindow().getDecorView(), "Кинозал «Маяк»");
        Intent company = Taps.started(sessions);
        assertEquals(CatalogDetailsActivity.class.getName(), company.getComponent().getClassName());
        // Tapping a place opens its company in the catalog, and the selected model carries the
        // place's id, 307 here.
        assertEquals("307", company.<CatalogModel>getParcelableExtra("selected").getId());
    }

    @Test
    public void aDayWithoutSessionsSaysSo() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + EventDetailsTest.FILM + "]", "cinema_sessions",
                "[" + place("302", "Кинотеатр «Октябрь»", TODAY, "10:00") + "]");
        // The only session record is for today, so opening the screen on OTHER_DAY must give the
        // screen's no-sessions text.
        Activity sessions = openSessions(OTHER_DAY);
        Host.waitFor("the empty day", 15000, () -> Host.texts(sessions).contains(sessions.getString(R.string.no_sessions_2)));
    }

    @Test
    public void aPlaceWithoutTimesOnAnotherDayShowsNoneOfTheFirstPlacesTimes() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + EventDetailsTest.FILM + "]", "cinema_sessions", "["
                + place("302", "Кинотеатр «Октябрь»", TODAY, "10:00") + "," + place("307", "Кинозал «Маяк»", OTHER_DAY) + "]");
        Activity sessions = openSessions(TODAY);
        Host.waitFor("the day's sessions", 15000, () -> Host.texts(sessions).contains("10:00"));
        Taps.action(sessions, R.id.calendar);
        Taps.calendarDay(sessions.findViewById(R.id.calendar_container), OTHER_DAY);
        Host.waitFor("the other day's place", 10000, () -> Host.texts(sessions).contains("Кинозал «Маяк»"));
        // Once the other day's place shows, no times from today's place may remain on screen, even
        // though the new place has none of its own.
        assertFalse(Host.texts(sessions).contains("10:00"));
    }
}
