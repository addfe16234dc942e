/*
 * Robolectric tests of the afisha list that the main screen's drawer opens. openEvents starts the
 * app with no screen and selects the events drawer entry. The tests cover the day filter, the
 * category submenu, the calendar (inline on phones, a dialog on tablets), the tablet banner,
 * paging and pull to refresh, the sign-in gate before offering an event, and a picked day that has
 * no events. event() builds the seeded records, and the Taps helpers perform the taps and read the
 * screens those taps start.
 */
package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.authorization.AuthorizationActivity;
import ua.com.britetro.mariupol.banners.BannersTest;
import ua.com.britetro.mariupol.banners.model.Banner;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.framework.widgets.WowRecyclerView;
import ua.com.britetro.mariupol.offer.OfferActivity;
import ua.com.britetro.mariupol.offer.OfferType;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * TODAY is read once when the class loads, and every seeded record and expected date derives
     * from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Another day of this month, which the calendar shows first.
     */
    private static final LocalDate OTHER_DAY = TODAY.plusDays(1).getMonth() == TODAY.getMonth()
            ? TODAY.plusDays(1) : TODAY.minusDays(1);

    /**
     * Builds an afisha record whose start_date and date are both the given day. The type key is
     * left out when type is null. The resume is "Коротко о " followed by the id, so event 502
     * shows "Коротко о 502", which the first test checks.
     */
    static String event(String id, String type, String category, String name, LocalDate day) {
        return "{\"id\":\"" + id + "\"," + (type != null ? "\"type\":\"" + type + "\"," : "") + "\"cat_id\":\"" + category
                + "\",\"name\":\"" + name + "\",\"resume\":\"Коротко о " + id + "\",\"start_date\":\"" + day
                + "\",\"commentCount\":2,\"date\":\"" + day + "\"}";
    }

    private static Activity openEvents() throws Exception {
        // Screens.NONE is passed to startApp, and the afisha is then reached only through the
        // drawer action that follows.
        Activity main = Host.startApp(Host.Screens.NONE).get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.events, 0);
        return main;
    }

    @Test
    public void drawerShowsTheDaysAfishaAndATapOpensTheEvent() throws Exception {
        // Two events today and one tomorrow; the list opened on today must not show tomorrow's
        // event.
        PortalData.startWithSample(folder.getRoot(), "afisha", "["
                + event("501", "1", "1", "Фильм дня", TODAY) + ","
                + event("502", null, "2", "Концерт дня", TODAY) + ","
                + event("503", null, "2", "Концерт завтра", TODAY.plusDays(1)) + "]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Концерт дня"));
        List<String> texts = Host.texts(main);
        assertTrue(texts.contains("Фильм дня"));
        assertTrue(texts.contains("Коротко о 502"));
        // Tomorrow's concert stays hidden because the list starts on today.
        assertFalse(texts.contains("Концерт завтра"));

        Taps.row(main, "Фильм дня");
        Intent details = Taps.started(main);
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row's intent carries the event's id and its type as strings; the film was seeded
        // with type "1".
        assertEquals("501", details.getStringExtra("model_id"));
        assertEquals("1", details.getStringExtra("event_type"));
        Date date = (Date) details.getSerializableExtra("date");
        // The date extra is compared as a calendar day in the system zone, so only the day must be
        // today, not the exact time.
        assertEquals(TODAY, date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void aCategoryThenADayOfTheCalendarInTheLayoutFilterTheAfisha() throws Exception {
        // Two categories crossed with two days, so each filter step leaves exactly one of the four
        // events expected.
        PortalData.startWithSample(folder.getRoot(), "afisha", "["
                + event("511", null, "1", "Фильм дня", TODAY) + ","
                + event("512", null, "2", "Концерт дня", TODAY) + ","
                + event("513", null, "1", "Фильм другого дня", OTHER_DAY) + ","
                + event("514", null, "2", "Концерт другого дня", OTHER_DAY) + "]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Фильм дня"));

        // the categories are the ones the splash stored from "updates" (afishacat)
        Taps.subMenuEntry(main, "Концерты");
        // The concerts filter counts as applied once the film disappears, and only then is the
        // remaining concert checked.
        Host.waitFor("the concerts", 10000, () -> !Host.texts(main).contains("Фильм дня"));
        assertTrue(Host.texts(main).contains("Концерт дня"));

        Taps.action(main, R.id.calendar);
        // On a phone the calendar shows inside sub_container, not in a dialog.
        View calendar = main.findViewById(R.id.sub_container);
        Taps.calendarDay(calendar, OTHER_DAY);
        Host.waitFor("the other day's concert", 10000, () -> Host.texts(main).contains("Концерт другого дня"));
        List<String> texts = Host.texts(main);
        assertFalse(texts.contains("Концерт дня"));
        // Day and category filters combine: the other day's film stays hidden under the concerts
        // category.
        assertFalse(texts.contains("Фильм другого дня"));

        // the afisha opened again starts from today and all categories
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.news, 0);
        drawer.getMenu().performIdentifierAction(R.id.events, 0);
        // Today's film shows again, which needs both the day and the category to have been reset.
        Host.waitFor("today's afisha again", 10000, () -> Host.texts(main).contains("Фильм дня"));
        assertFalse(Host.texts(main).contains("Концерт другого дня"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletTheCalendarIsADialog() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "["
                + event("521", null, "2", "Концерт дня", TODAY) + ","
                + event("522", null, "2", "Концерт другого дня", OTHER_DAY) + "]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Концерт дня"));

        Taps.action(main, R.id.calendar);
        // On a tablet the calendar action opens a dialog, taken as the latest one shown.
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        Taps.calendarDay(calendar.getWindow().getDecorView(), OTHER_DAY);
        Host.waitFor("the other day's concert", 10000, () -> Host.texts(main).contains("Концерт другого дня"));
        // Picking a day closes the calendar dialog.
        assertFalse(calendar.isShowing());
        assertFalse(Host.texts(main).contains("Концерт дня"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletTheListShowsTheTabletBanner() throws Exception {
        // One banner for the phone placement and one for the tablet placement; on this screen size
        // only id 36 may show.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + event("521", null, "2", "Концерт дня", TODAY) + "]",
                "banners", "[{\"id\":35,\"place\":\"EVENT\",\"picture\":\"https://www.city-portal.example/img/banner1.png\"},"
                + "{\"id\":36,\"place\":\"EVENT_TABLET\",\"picture\":\"https://www.city-portal.example/img/banner2.png\"}]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Концерт дня"));
        View[] banner = new View[1];
        // The one-element array lets the lambda hand the found banner page back to the test.
        Host.waitFor("the banner", 15000, () -> (banner[0] = BannersTest.bannerPage(main, Banner.class)) != null);
        assertEquals(36, ((Banner) banner[0].getTag()).getId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingReloads() throws Exception {
        StringBuilder events = new StringBuilder("[");
        // Sixteen events, ids 601 to 616, named "Событие 1" to "Событие 16", all today.
        for (int i = 1; i <= 16; i++) {
            events.append(i > 1 ? "," : "").append(event(Integer.toString(600 + i), null, "1", "Событие " + i, TODAY));
        }
        // The returned portal lets the test add a record after the list has loaded.
        Portal portal = PortalData.startWithSample(folder.getRoot(), "afisha", events.append("]").toString());
        Activity main = openEvents();
        Host.waitFor("the first page", 15000, () -> Host.texts(main).contains("Событие 1"));

        WowRecyclerView list = Taps.all(main.getWindow().getDecorView(), WowRecyclerView.class).get(0);
        Host.waitFor("the 16th event", 10000, () -> {
            // Each poll scrolls to the current last item, so further pages can load until the
            // sixteenth event shows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(list).contains("Событие 16");
        });

        // a new event on the portal shows after a pull at the top of the list
        portal.records("afisha").add(0, JsonParser.parseString(event("700", null, "1", "Новое событие", TODAY)).getAsJsonObject());
        list.scrollToPosition(0);
        // The pull is only made after the first event shows again, so the list is at its top.
        Host.waitFor("the top", 5000, () -> Host.texts(list).contains("Событие 1"));
        Host.pullToRefresh(main, main.findViewById(R.id.swipe_refresh_layout));
        Host.waitFor("the new event", 10000, () -> {
            // Each poll draws a frame before reading the list's texts.
            Host.drawFrame(main);
            return Host.texts(list).contains("Новое событие");
        });
    }

    @Test
    public void offeringAnEventAsksAGuestToSignInFirstThenOpensTheOffer() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + event("531", null, "2", "Концерт дня", TODAY) + "]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Концерт дня"));

        Taps.action(main, R.id.offer_event);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A guest offering an event first gets a dialog with the only_auth_error text.
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains(main.getString(R.string.only_auth_error)));
        // Its positive button starts the authorization screen.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent signIn = Taps.started(main);
        assertEquals(AuthorizationActivity.class.getName(), signIn.getComponent().getClassName());

        PortalData.signIn("1", "Ольга Коваленко", "b7d41e0c9a2f4c1e8d3a5f6b0c2e4a19");
        // After signing in, the sign-in screen's OK result comes back to the main activity, which
        // then starts the offer screen.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        Intent offer = Taps.started(main);
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        // The offer screen is told through its extra_type extra to offer an event.
        assertEquals(OfferType.EVENT, offer.getSerializableExtra("extra_type"));
    }

    @Test
    public void aDayWithoutEventsLeavesTheShownEventsOnTheirOwnDay() throws Exception {
        // Only today has an event, so picking OTHER_DAY finds nothing.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + event("521", null, "2", "Концерт дня", TODAY) + "]");
        Activity main = openEvents();
        Host.waitFor("the afisha", 15000, () -> Host.texts(main).contains("Концерт дня"));
        Taps.action(main, R.id.calendar);
        Taps.calendarDay(main.findViewById(R.id.sub_container), OTHER_DAY);
        // Picking the empty day is answered with a dialog, which is dismissed before going on.
        Host.waitFor("the answer", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Taps.row(main, "Концерт дня");
        Date date = (Date) Taps.started(main).getSerializableExtra("date");
        // The row still shown opens with today's date, so the empty day picked earlier was not
        // carried into the intent.
        assertEquals(TODAY, date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
