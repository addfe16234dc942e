/*
 * Robolectric tests of the event details screen for two shapes of afisha record. FILM has type "1"
 * and gets its sessions from separate cinema_sessions records; CONCERT has no type and embeds its
 * sessions with place, time and price. Each test seeds the portal, starts EventDetailsActivity
 * through openEvent, and waits for the expected texts. It then taps buttons and checks the intents
 * collected by Taps.started. Tests marked with a large-screen qualifier cover the tablet layout,
 * and FILM is package-visible so CinemaSessionsTest reuses the same record.
 */
package ua.com.britetro.mariupol.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.catalog.details.CatalogDetailsActivity;
import ua.com.britetro.mariupol.catalog.model.CatalogModel;
import ua.com.britetro.mariupol.common.GalleryActivity;
import ua.com.britetro.mariupol.events.details.CinemaSessionsActivity;
import ua.com.britetro.mariupol.events.details.EventDetailsActivity;
import ua.com.britetro.mariupol.events.model.EventSimpleModel;
import ua.com.britetro.mariupol.feedback.FeedbackListActivity;
import ua.com.britetro.mariupol.feedback.WriteFeedbackDialogActivity;
import ua.com.britetro.mariupol.feedback.models.PostFeedbackRequestForm;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.Host;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public AppProcess process = new AppProcess();

    /**
     * The film record the tests check against: its tickets field becomes the buy intent's data,
     * its name and url make the share text, and its two photos make the gallery's two images.
     */
    static final String FILM = "{\"id\":\"801\",\"type\":\"1\",\"cat_id\":\"1\",\"name\":\"Тихая гавань\","
            + "\"icon\":\"https://www.city-portal.example/img/photo3.png\",\"resume\":\"Драма\",\"start_date\":\"с 10 мая\","
            + "\"url\":\"https://www.city-portal.example/afisha/801\",\"commentCount\":4,"
            + "\"tickets\":\"https://www.city-portal.example/tickets/801\",\"whatisit\":\"драма\","
            + "\"rezhisser\":\"Ирина Петренко\",\"actery\":\"Олег Бондар\",\"description\":\"Смотритель маяка ждёт корабль.\","
            + "\"icon_blur\":\"https://www.city-portal.example/img/photo3.png\","
            + "\"photos\":[\"https://www.city-portal.example/img/photo3.png\",\"https://www.city-portal.example/img/photo4.png\"]}";

    /**
     * A non-film event with one embedded session at place 305; the place tests expect that id in
     * the catalog intent, and the name, time and price as shown texts.
     */
    private static final String CONCERT = "{\"id\":\"802\",\"cat_id\":\"2\",\"name\":\"Концерт оркестра\","
            + "\"icon\":\"https://www.city-portal.example/img/photo4.png\",\"resume\":\"Вивальди\",\"commentCount\":0,"
            + "\"description\":\"Вечер классической музыки.\",\"icon_blur\":\"https://www.city-portal.example/img/photo4.png\","
            + "\"seanses\":[{\"place_id\":\"305\",\"place_name\":\"Драмтеатр\",\"place_is_commented\":\"1\","
            + "\"when\":\"17 мая, 19:00\",\"price\":\"150 грн\"}]}";

    /**
     * Builds a comment on page afisha/801. created_at adds the numeric id to a fixed base, so
     * comments 61 to 64 get values one apart, and a non-numeric id would make parseInt throw. With
     * rates, the comment becomes feedback with one rate named "Впечатления" and an empty photo
     * list.
     */
    private static String feedback(String id, String text, boolean withRates) {
        return "{\"id\":\"" + id + "\",\"page_type\":\"afisha\",\"page_id\":\"801\",\"user_name\":\"Гость\",\"txt\":\"" + text
                + "\",\"date\":\"10.05.2024 22:10\",\"date_show\":\"10.05.2024 22:10\",\"created_at\":" + (1715368200 + Integer.parseInt(id))
                + (withRates ? ",\"is_feedback\":\"1\",\"user_rates\":[{\"rate_id\":\"3\",\"rate_name\":\"Впечатления\",\"rate\":9}],\"photos\":[]" : "")
                + "}";
    }

    private static Activity openEvent(String id, String type) throws Exception {
        Host.installProviders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("model_id", id).putExtra("event_type", type).putExtra("date", new Date());
        return Host.start(intent).get();
    }

    @Test
    public void aFilmShowsItsDetailsAndCommentsAndItsButtonsOpenTheirScreens() throws Exception {
        // Four comments, of which only the first carries a rate, so "Впечатления" can only come
        // from that comment.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + FILM + "]", "feedback", "["
                + feedback("61", "Прекрасный звук в зале.", true) + "," + feedback("62", "Пойду ещё раз.", false) + ","
                + feedback("63", "Слишком длинно.", false) + "," + feedback("64", "Красивые виды.", false) + "]");
        Activity details = openEvent("801", "1");
        Host.waitFor("the film", 15000, () -> Host.texts(details).contains("Тихая гавань"));
        // The comments are waited for separately from the film, after its name already shows.
        Host.waitFor("its comments", 10000, () -> Host.texts(details).contains("Прекрасный звук в зале."));
        List<String> texts = Host.texts(details);
        assertTrue(texts.contains("драма"));
        assertTrue(texts.contains("Ирина Петренко"));
        assertTrue(texts.contains("Смотритель маяка ждёт корабль."));
        assertTrue(texts.contains("Впечатления"));

        Taps.view(details, R.id.buy_tickets);
        // The buy button starts an intent whose data is exactly the record's tickets field.
        assertEquals("https://www.city-portal.example/tickets/801", Taps.started(details).getDataString());

        Taps.view(details, R.id.comment_write);
        Intent write = Taps.started(details);
        assertEquals(WriteFeedbackDialogActivity.class.getName(), write.getComponent().getClassName());
        // The write screen gets a parcelable form naming the page id and page type the comment
        // will belong to.
        PostFeedbackRequestForm form = write.getParcelableExtra("form");
        assertEquals("801", form.getPageId());
        assertEquals("afisha", form.getPageType());

        Taps.view(details, R.id.all_comments);
        Intent all = Taps.started(details);
        assertEquals(FeedbackListActivity.class.getName(), all.getComponent().getClassName());
        // The all-comments screen gets the same page id and type as plain string extras.
        assertEquals("801", all.getStringExtra("id"));
        assertEquals("afisha", all.getStringExtra("page_type"));

        Taps.action(details, R.id.sessions);
        Intent sessions = Taps.started(details);
        assertEquals(CinemaSessionsActivity.class.getName(), sessions.getComponent().getClassName());
        assertEquals("801", sessions.<EventSimpleModel>getParcelableExtra("event_short_model").getId());
        // The sessions screen gets a short model with the film's id and a date extra; only its
        // presence is checked here.
        assertNotNull(sessions.getSerializableExtra("date"));

        Taps.action(details, R.id.share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet is the latest dialog, and its entries are the first RecyclerView found
        // under its window.
        RecyclerView entries = Taps.all(sheet.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The entries are waited for until exactly two are laid out, and then the first is
        // clicked.
        Host.waitFor("the share entries", 5000, () -> entries.getChildCount() == 2);
        entries.getChildAt(0).performClick();
        Host.waitFor("the share", 5000, () -> true);
        Intent chooser = Taps.started(details);
        // The first entry starts a chooser that wraps the real share intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the event's name and its url joined by a newline.
        assertEquals("Тихая гавань\nhttps://www.city-portal.example/afisha/801", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherEventShowsPlaceTimeAndPriceAndItsPlaceOpensTheCompany() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + CONCERT + "]");
        // A null type gives the non-film layout, which lists the embedded session's place, time
        // and price.
        Activity details = openEvent("802", null);
        Host.waitFor("the concert", 15000, () -> Host.texts(details).contains("Концерт оркестра"));
        List<String> texts = Host.texts(details);
        assertTrue(texts.contains("Драмтеатр"));
        assertTrue(texts.contains("17 мая, 19:00"));
        assertTrue(texts.contains("150 грн"));

        // Tapping the place's name opens the catalog details of that place.
        Host.tapText(details.getWindow().getDecorView(), "Драмтеатр");
        Intent company = Taps.started(details);
        assertEquals(CatalogDetailsActivity.class.getName(), company.getComponent().getClassName());
        CatalogModel selected = company.getParcelableExtra("selected");
        assertEquals("305", selected.getId());
    }

    /**
     * The qualifier gives a 1024 by 768 dp screen, so the tablet layout loads.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletTheFilmShowsTheDaysSessionsAndItsPhotosOpenTheGallery() throws Exception {
        // One session record for the film dated today, with a single 3d session at 23:59 in place
        // 302.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + FILM + "]", "cinema_sessions",
                "[{\"event_id\":\"801\",\"place_name\":\"Кинотеатр «Октябрь»\",\"place_id\":\"302\",\"place_is_commented\":\"1\","
                        + "\"date\":\"" + LocalDate.now() + "\",\"seanses\":[{\"time\":\"23:59\",\"type\":\"3d\"}]}]");
        Activity details = openEvent("801", "1");
        // On a tablet the details screen itself lists the day's sessions, with no separate
        // sessions screen.
        Host.waitFor("the film's sessions", 15000, () -> Host.texts(details).contains("Кинотеатр «Октябрь»"));
        assertTrue(Host.texts(details).contains("23:59"));
        assertTrue(Host.texts(details).contains("Тихая гавань"));

        View photos = details.findViewById(R.id.photo_layout);
        // The first view under photo_layout that has a click listener is tapped; see
        // Taps.clickable for the depth-first order.
        Taps.firstClickable(photos);
        Intent gallery = Taps.started(details);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> images = gallery.getStringArrayListExtra("images");
        assertEquals(2, images.size());
        // The gallery gets both photo URLs and starts at index 0; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, gallery.getIntExtra("image_selected", -1));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onATabletAnotherEventShowsItsSessionAndItsPlaceButtonOpensTheCompany() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + CONCERT + "]");
        Activity details = openEvent("802", null);
        Host.waitFor("the concert", 15000, () -> Host.texts(details).contains("Концерт оркестра"));
        List<String> texts = Host.texts(details);
        assertTrue(texts.contains("17 мая, 19:00"));
        assertTrue(texts.contains("150 грн"));

        // On a tablet the place is opened through the btn_place button rather than by tapping the
        // place's name.
        Taps.view(details, R.id.btn_place);
        Intent company = Taps.started(details);
        assertEquals(CatalogDetailsActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("305", company.<CatalogModel>getParcelableExtra("selected").getId());
    }

    @Test
    public void anEventThePortalDoesNotHaveShowsTheEmptyScreen() throws Exception {
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + CONCERT + "]");
        // Id 899 is not among the seeded afisha records, so the screen must show its empty_error
        // text.
        Activity details = openEvent("899", null);
        Host.waitFor("the empty screen", 15000, () -> Host.texts(details).contains(details.getString(R.string.empty_error)));
    }

    @Test
    public void aSessionWithoutAPlaceLeavesTheOtherPlacesSessionsShown() throws Exception {
        // A session with no place_id or place_name is inserted before the concert's placed
        // session, and the placed session must still be listed.
        PortalData.startWithSample(folder.getRoot(), "afisha", "[" + CONCERT.replace("\"seanses\":[",
                "\"seanses\":[{\"when\":\"16 мая, 18:00\",\"price\":\"100 грн\"},") + "]");
        Activity details = openEvent("802", null);
        Host.waitFor("the concert", 15000, () -> Host.texts(details).contains("Концерт оркестра"));
        assertTrue(Host.texts(details).contains("Драмтеатр"));
        assertTrue(Host.texts(details).contains("17 мая, 19:00"));
    }
}
